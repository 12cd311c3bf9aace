/*
 * Turns Android Bluetooth profile-state and GATT-status integers into short log strings, falling
 * back to the raw number for any value it does not name.
 */
package com.galtarix.library.communication.transport.bluetooth.lowenergy;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

/**
 * Readable names for the GATT status and connection-state codes that BlePeripheralManipulator logs.
 */
public class DeviceProfile {

    public static String getStateDescription(int state) {
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                return "Connected";
            case BluetoothProfile.STATE_CONNECTING:
                return "Connecting";
            case BluetoothProfile.STATE_DISCONNECTED:
                return "Disconnected";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "Disconnecting";
            default:
                return "Unknown State " + state;
        }
    }

    /**
     * Only GATT_SUCCESS (0) gets a name. Every other status falls through with its number, e.g. 8
     * gives "Unknown Status 8".
     */
    public static String getStatusDescription(int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            return "SUCCESS";
        }
        return "Unknown Status " + status;
    }
}
