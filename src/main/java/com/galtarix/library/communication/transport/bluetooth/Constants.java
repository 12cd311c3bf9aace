package com.galtarix.library.communication.transport.bluetooth;

public interface Constants
{
    // Message types sent from the BluetoothService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;

    public static final String DEVICE = "device";
}
