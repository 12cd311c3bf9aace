/*
 * Do-nothing Connection. Every getter returns null, and write, connect and disconnect return 0
 * with no effect, so callers must cope with null info and handlers.
 */
package com.galtarix.library.communication.connection;

public class NullConnection implements Connection {

    @Override
    public ConnectionInfo getInfo() {
        return null;
    }

    @Override
    public ConnectionStateEventHandler getStateEventHandler() {
        return null;
    }

    @Override
    public ConnectionDataEventHandler getDataEventHandler() {
        return null;
    }

    @Override
    public int write(int id, Object data) {
        return 0;
    }

    @Override
    public int connect(int timeout) {
        return 0;
    }

    @Override
    public int disconnect(int timeout) {
        return 0;
    }
}
