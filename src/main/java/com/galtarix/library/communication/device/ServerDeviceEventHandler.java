/*
 * Server-side device event callbacks: subclasses must handle each newly connected client, while
 * generic device events are ignored unless overridden.
 */
package com.galtarix.library.communication.device;

public abstract class ServerDeviceEventHandler extends DeviceEventHandler {
    public abstract void onClientConnected(RemoteDevice remoteDevice);

    /**
     * {@inheritDoc }
     * <p>Server 입장에서는 별다른 구현이 없다.</p>
     */
    @Override
    public void onEventReceived(DeviceEvent deviceEvent, byte[] message) {
    }
}
