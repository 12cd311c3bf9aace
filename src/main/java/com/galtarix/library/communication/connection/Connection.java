/*
 * Common contract for connections and sessions: target info, event handlers, writes addressed by
 * id, and connect/disconnect returning integer codes.
 */
package com.galtarix.library.communication.connection;

public interface Connection {

    ConnectionInfo getInfo();
    ConnectionStateEventHandler getStateEventHandler();
    ConnectionDataEventHandler getDataEventHandler();

    int write(int id, Object data);

    int connect(int timeout);
    int disconnect(int timeout);

}
