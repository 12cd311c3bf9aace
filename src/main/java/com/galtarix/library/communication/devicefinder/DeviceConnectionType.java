/*
 * Kinds of link a finder targets; BluetoothDeviceFinderInfo always records BLUETOOTH.
 */
package com.galtarix.library.communication.devicefinder;

public enum DeviceConnectionType {
    BLUETOOTH,
    UART
}
