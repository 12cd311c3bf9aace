/*
 * Listener contract for connect, connect failure with a result code, and disconnect events.
 */
package com.galtarix.library.communication.connection;

public interface ConnectionEventHandler {

    void onConnected();
    void onConnectionFailed(int resultCode);
    void onDisconnected();
}
