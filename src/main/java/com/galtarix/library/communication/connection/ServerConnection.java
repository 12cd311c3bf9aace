/*
 * Base for server-side connections. connect and disconnect do nothing and return 0, leaving
 * subclasses to supply write and the deprecated listening methods.
 */
package com.galtarix.library.communication.connection;

public abstract class ServerConnection extends ConnectionBase {

    public ServerConnection(
            ConnectionInfo connectionInfo,
            ConnectionStateEventHandler connectionStateEventHandler,
            ConnectionDataEventHandler connectionDataEventHandler) {
        super(connectionInfo, connectionStateEventHandler, connectionDataEventHandler);
    }

    @Override
    public int connect(int timeout) {
        return 0;
    }

    @Override
    public int disconnect(int timeout) {
        return 0;
    }

    @Deprecated
    public abstract int startListening();

    @Deprecated
    public abstract int stopListening();
}
