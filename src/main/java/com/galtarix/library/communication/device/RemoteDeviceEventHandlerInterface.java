/*
 * Contract for attaching and detaching connection-event and data-event handlers on a remote
 * device, one at a time or all of one kind at once.
 */
package com.galtarix.library.communication.device;

import com.galtarix.library.communication.connection.ConnectionEventHandler;
import com.galtarix.library.communication.connection.DataEventHandler;

public interface RemoteDeviceEventHandlerInterface {
    boolean registerConnectionEventHandler(ConnectionEventHandler connectionEventHandler);
    boolean registerDataEventHandler(DataEventHandler dataEventHandler);
    boolean unregisterConnectionEventHandler(ConnectionEventHandler connectionEventHandler);
    boolean unregisterDataEventHandler(DataEventHandler dataEventHandler);
    void clearConnectionEventHandler();
    void clearDataEventHandler();
}
