/*
 * Contract for the client end of a link: its connection info, connect and disconnect, a connected
 * flag, and handlers the transport calls for each event.
 */
package com.galtarix.library.communication.connection;

public interface Remote {

    ConnectionInfo getConnectionInfo();

    int connect();
    int disconnect();

    boolean isConnected();

    void handleConnected(Object userData);

    int handleDataReceived(byte[] data);
    void handleDataSent(int size);

    void handleDisconnected();
    void handleConnectionFailed(int resultCode);

}
