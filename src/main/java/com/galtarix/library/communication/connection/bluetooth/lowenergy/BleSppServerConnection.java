/*
 * Server-side BLE connection whose writes are sent as GATT responses, through the
 * BlePeripheralManipulator singleton, to the address captured at construction. Listening,
 * connecting and disconnecting do nothing and return 0.
 */
package com.galtarix.library.communication.connection.bluetooth.lowenergy;

import android.bluetooth.BluetoothGatt;

import com.galtarix.library.communication.connection.ConnectionDataEventHandler;
import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.ConnectionStateEventHandler;
import com.galtarix.library.communication.connection.ServerConnection;
import com.galtarix.library.communication.transport.bluetooth.lowenergy.BlePeripheralManipulator;

public class BleSppServerConnection extends ServerConnection {

    private boolean m_Secure = false;

    private ConnectionInfo m_ConnectionInfo = null;

    public BleSppServerConnection(
            ConnectionInfo connectionInfo,
            ConnectionStateEventHandler connectionStateEventHandler,
            ConnectionDataEventHandler connectionDataEventHandler,
            boolean secure) {
        super(connectionInfo, connectionStateEventHandler, connectionDataEventHandler);
        // Keeps a private copy of the description, so reassigning fields in the caller's
        // ConnectionInfo later does not change where responses go. The inherited getInfo still
        // returns the caller's object.
        m_ConnectionInfo = new ConnectionInfo(connectionInfo);
        m_Secure = secure;
    }

    @Override
    public int write(int id, Object data) {
        // The id is ignored. Each response uses the fixed arguments 0, GATT_SUCCESS and 0, data
        // must be a byte array, and the code of the returned result is passed back.
        return BlePeripheralManipulator.getInstance()
                .sendResponse(
                        m_ConnectionInfo.address,
                        0,
                        BluetoothGatt.GATT_SUCCESS,
                        0,
                        (byte[]) data
                ).getCode();
    }

    @Override
    public int startListening() {
        return 0;
    }

    @Override
    public int stopListening() {
        return 0;
    }
}
