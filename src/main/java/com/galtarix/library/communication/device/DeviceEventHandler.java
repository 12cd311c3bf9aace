/*
 * Base for receivers of device events. One abstract method gets the event kind and a byte payload.
 */
package com.galtarix.library.communication.device;

/**
 * Abstract class for device event handler
 */
public abstract class DeviceEventHandler
{
    public enum DeviceEvent
    {
        DEVICE_CONNECTED,
        DEVICE_DISCONNECTED,
        DEVICE_CONNECTION_TRIAL_FAILED,
        DEVICE_DATA_RECEIVED,
        DEVICE_DATA_SENT
    }

    public abstract void onEventReceived(DeviceEvent event, byte[] data);
}
