package com.galtarix.library.communication.device;

/**
 * Null handler for device event
 */
public class DeviceEventNullHandler extends DeviceEventHandler
{
    /**
     * Discards every event, so callers can hold a handler without null checks.
     */
    @Override
    public void onEventReceived(DeviceEvent event, byte[] data)
    {

    }
}
