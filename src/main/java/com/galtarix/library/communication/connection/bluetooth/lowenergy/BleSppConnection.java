/*
 * Runs a BLE client link that sends and receives bytes over one configured GATT characteristic,
 * using the shared manager from BleManagerRegistry. The constructor registers an anonymous
 * BleCallback, and finalize removes it. Connecting goes through that callback: the manager
 * connects by address, service discovery follows, then prepareTransmission finds the configured
 * service and characteristic and enables notifications. The result of the descriptor write then
 * reports success or failure to ClientConnection. Writes go to the same characteristic through the
 * manager, and write outcomes and read values come back through the callback as data-sent and
 * data-received events.
 */
package com.galtarix.library.communication.connection.bluetooth.lowenergy;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.galtarix.library.communication.connection.ClientConnection;
import com.galtarix.library.communication.connection.ConnectionDataEventHandler;
import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.ConnectionStateEventHandler;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import bluetooth.le.BleCallback;
import bluetooth.le.BleManagerRegistry;
import com.galtarix.library.util.ByteArrayConverter;

import java.util.List;

public class BleSppConnection extends ClientConnection {

    private static final String TAG = BleSppConnection.class.getSimpleName();

    /**
     * It is declared above the fields it writes but registered only in the constructor body, after
     * all field initializers have run. So their null defaults cannot overwrite values that an
     * early event has set.
     */
    private BleCallback m_callback = new BleCallback() {

        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        }

        @Override
        public void onConnected(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice) {
            // Stored so that prepareTransmission can look up the service later. Discovery must
            // finish before that, so it is started here instead of reporting success.
            m_ConnectedBluetoothGatt = bluetoothGatt;
            m_ConnectedBluetoothDeviceInfo = bluetoothDevice;
            BleManagerRegistry.getManager().discoverServices();
        }

        @Override
        public void onDisconnected(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice) {
            // The GATT handle is closed and cleared before the handler is told. The Session passed
            // on is the one from the last completed preparation.
            bluetoothGatt.close();
            m_ConnectedBluetoothGatt = null;
            m_ConnectedBluetoothDeviceInfo = null;
            onDisconnectedToServer();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, List<BluetoothGattService> list) {
            // Finished discovery counts as connected to the server, and characteristic preparation
            // follows at once.
            m_ConnectedDeviceServices = list;
            onConnectedToServer();
        }

        // Both only log and take no part in the connection flow.
        public void characteristicForService(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, List<BluetoothGattCharacteristic> list) {
            Log.d(TAG, "characteristicForService " + bluetoothGattService + "\nchars\n" + list);
        }

        public void characteristicsDetails(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
            Log.d(TAG, "characteristicsDetails " + bluetoothGattCharacteristic.getUuid());
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacteristic, String strValue, int intValue, byte[] rawValue, String timeStamp) {
            Log.d(TAG, "newValueForCharacteristic " + bluetoothGattCharacteristic.getUuid() +
                    "\nintValue=" + intValue + "\nstrData=" + strValue + "\nrawValue=" +
                    ByteArrayConverter.byteArrayToHex(rawValue, 10, true));
            // Read results are the receive path: rawValue goes to the data handler with the
            // current Session.
            onDataReceived(rawValue);
        }

        @Override
        public void onRemoteRssi(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, int rssi) {

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
            Log.d(TAG, "gotNotification uuid= " + bluetoothGattCharacteristic.getUuid());
            // Empty notifications are dropped. Non-empty ones go back to the manager for dispatch
            // and are not delivered here directly.
            if (bluetoothGattCharacteristic.getValue().length > 0) {
                BleManagerRegistry.getManager().dispatchCharacteristicData(bluetoothGattCharacteristic);
            }
        }

        @Override
        public void onCharacteristicWriteSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacteristic, String characteristicName) {
            Log.d(TAG, "successfulWrite " + bluetoothGattCharacteristic.getUuid());
            // A confirmed write is reported as SUCCESS. A failed one passes its GATT status code
            // through unchanged.
            onDataSent(ErrorCode.SUCCESS.getCode());
        }

        @Override
        public void onCharacteristicWriteError(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacteristic, String characteristicName, int statusCode) {
            Log.w(TAG, "failedWrite " + bluetoothGattCharacteristic.getUuid() + "\nDescription=" + characteristicName);
            onDataSent(statusCode);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int status) {
            // Any successful descriptor write completes preparation and creates the Session.
            // During connecting, the notification enable in prepareTransmission is what triggers
            // one. A failed write reports connection failure.
            if (BluetoothGatt.GATT_SUCCESS == status) {
                Log.d(TAG, "onDescriptorWrite success");
                onTransmissionPrepareCompleted();
            } else {
                Log.d(TAG, "onDescriptorWrite failed=" + status);
                onConnectionFailed();
            }
        }
    };

    /**
     * Both are set on connect and cleared on disconnect by the callback. prepareTransmission needs
     * the GATT handle, so it depends on onConnected having run first.
     */
    private BluetoothGatt m_ConnectedBluetoothGatt = null;
    private BluetoothDevice m_ConnectedBluetoothDeviceInfo = null;

    private List<BluetoothGattService> m_ConnectedDeviceServices = null;

    private boolean m_IsSecure = false;

    public BleSppConnection(
            ConnectionInfo connectionInfo,
            ConnectionStateEventHandler connectionStateEventHandler,
            ConnectionDataEventHandler connectionDataEventHandler) {
        // Defaults to a non-secure connection.
        this(connectionInfo, connectionStateEventHandler, connectionDataEventHandler, false);
    }

    public BleSppConnection(
            ConnectionInfo connectionInfo,
            ConnectionStateEventHandler connectionStateEventHandler,
            ConnectionDataEventHandler connectionDataEventHandler,
            boolean secure) {
        super(connectionInfo, connectionStateEventHandler, connectionDataEventHandler);
        // The callback stays registered until this object is finalized.
        BleManagerRegistry.addListener(m_callback);
        m_IsSecure = secure;
    }

    @Override
    protected int startConnecting(int timeout) {
        // The timeout is not used. Success only means the manager accepted the connect request.
        // The real outcome arrives later through the callback.
        boolean result =
                BleManagerRegistry.getManager().connect(getInfo().address);

        if (result) {
            return ClientConnectionError.SUCCESS.getRawValue();
        } else {
            return ClientConnectionError.CONNECT_TRIAL_FAILED.getRawValue();
        }
    }

    @Override
    protected int prepareTransmission(int timeout) {
        BluetoothGattService bleservice = null;
        // Needs a connected GATT handle, and the UUIDs come from ConnectionInfo. A missing service
        // or characteristic returns 31, which makes onConnectedToServer report failure.
        bleservice = m_ConnectedBluetoothGatt.getService(getInfo().bleServiceId);
        if (null == bleservice) {
            Log.w(TAG, "no service objects " + getInfo().bleServiceId.toString());
            return ClientConnectionError.CONNECT_TRIAL_FAILED.getRawValue();
        }

        BluetoothGattCharacteristic blecharacteristic = bleservice.getCharacteristic(getInfo().bleSppCharacteristicId);
        if (null == blecharacteristic) {
            Log.w(TAG, "no characteristic objects " + getInfo().bleSppCharacteristicId);
            return ClientConnectionError.CONNECT_TRIAL_FAILED.getRawValue();
        }

        // SUCCESS here only means notifications were requested. Completion is awaited in
        // onDescriptorWrite.
        BleManagerRegistry.getManager().setNotification(blecharacteristic, true);
        return ClientConnectionError.SUCCESS.getRawValue();
    }

    @Override
    protected int startDisconnecting(int timeout) {
        // Always returns SUCCESS. The handler learns of the disconnection only when the callback's
        // onDisconnected runs.
        BleManagerRegistry.getManager().disconnect();
        return ClientConnectionError.SUCCESS.getRawValue();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Removes the callback that the constructor registered.
        BleManagerRegistry.removeListener(m_callback);
    }

    @Override
    public int write(byte[] data) {
        boolean result = BleManagerRegistry.getManager().
                writeToServiceCharacteristic(
                        getInfo().bleServiceId,
                        getInfo().bleSppCharacteristicId,
                        data);
        // Returns SUCCESS only when the manipulator accepted a non-empty array. An empty array or a
        // refused write gives FAILURE. Delivery is confirmed later through onDataSent.
        if (result) {
            if (data.length > 0) {
                return ErrorCode.SUCCESS.getCode();
            } else {
                return ErrorCode.FAILURE.getCode();
            }
        } else {
            Log.e(TAG, "Write failed");
            return ErrorCode.FAILURE.getCode();
        }
    }

    @Override
    public int write(int id, Object data) {
        // The id is ignored, and data must be a byte array or the cast throws ClassCastException.
        return write((byte[]) data);
    }
}
