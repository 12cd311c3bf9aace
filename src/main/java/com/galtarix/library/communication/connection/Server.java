/*
 * Contract for a server endpoint: start and stop, listening control, the set of connected targets,
 * session event handlers, and registration of ServerDeviceEventHandler listeners.
 */
package com.galtarix.library.communication.connection;

import com.galtarix.library.communication.device.ServerDeviceEventHandler;

import java.util.Set;

public interface Server {

    int start();
    int stop();

    boolean isListening();

    int stopListening();

    Set<ConnectionInfo> getConnectedConnectionInfoList();

    void handleConnected(Session session, Object userData);
    void handleDisconnected(Session session);
    void handleConnectionFailed(int resultCode);

    void registerEventHandler(ServerDeviceEventHandler serverDeviceEventHandler);
    void unregisterEventHandler(ServerDeviceEventHandler serverDeviceEventHandler);

}
