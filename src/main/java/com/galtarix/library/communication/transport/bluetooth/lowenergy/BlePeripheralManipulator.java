/*
 * Runs the phone as a BLE peripheral: a GATT server plus a separate BleAdvertiserService. Callers
 * get the single instance, call initGattServer and then addBluetoothService, and call startService
 * to begin advertising. stopService tears down connections, the server, the user callbacks and the
 * advertiser. The internal server callback records successfully connected peers in
 * m_ConnectedDevices and mirrors each connect or disconnect into the manager from
 * BleManagerRegistry. It then forwards the event to the user callbacks. sendResponse finds its
 * target by address in that set, so it only reaches peers that the callback recorded.
 */
package com.galtarix.library.communication.transport.bluetooth.lowenergy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.transport.bluetooth.BluetoothManipulator;
import com.galtarix.library.util.ByteArrayConverter;

import bluetooth.le.BleManagerRegistry;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BlePeripheralManipulator {

    private static final String TAG = BlePeripheralManipulator.class.getSimpleName();

    private static BlePeripheralManipulator s_Instance = null;
    /**
     * Controls only the per-request logs in the read and write callbacks; connection changes and
     * sendResponse are logged regardless.
     */
    private static boolean s_Log = false;

    /**
     * Created by initGattServer; the callback, sendResponse and releaseGattServer all rely on
     * initGattServer having run first.
     */
    private HashSet<BluetoothDevice> m_ConnectedDevices;
    private BluetoothGattServer m_GattServer;
    private int m_TimeOffset;

    /**
     * Only connection changes, characteristic reads and characteristic writes are overridden, so
     * those are the only server events that user callbacks ever receive.
     */
    private BluetoothGattServerCallback m_InternalGattServerCallback = new BluetoothGattServerCallback() {

        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            Log.i(TAG, "onConnectionStateChange " + DeviceProfile.getStatusDescription(status) + " " + DeviceProfile.getStateDescription(newState));
            // Rebuilds the device from its address through the default adapter. BluetoothDevice
            // equality is based on the address, so a later remove matches the entry added here.
            BluetoothDevice newDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress());
            // Only a successful connect is recorded, but a disconnect is handled whatever the
            // status, so failed links are still removed. Other states, such as connecting, are
            // only forwarded.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                m_ConnectedDevices.add(newDevice);
                // The result of the server connect is only logged; if it fails, the device stays
                // in the set.
                boolean gattServerConnectResult = m_GattServer.connect(newDevice, false);
                Log.d(TAG, "gattServerConnectResult=" + gattServerConnectResult);

                // Asks the manager from BleManagerRegistry to connect to the same address, so each
                // peer that connects here also gets an outgoing link.
                BleManagerRegistry.getManager().connect(newDevice.getAddress());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                m_ConnectedDevices.remove(newDevice);
                m_GattServer.cancelConnection(newDevice);

                // The disconnect takes no address, so when any peer drops, the registry manager's
                // current link is closed.
                BleManagerRegistry.getManager().disconnect();
            }

            // Forwarding happens after the bookkeeping above, so user callbacks already see the
            // device added to or removed from m_ConnectedDevices.
            List<BluetoothGattServerCallback> list = m_UserGattServerCallbacks.retrieveElementsList();
            for (BluetoothGattServerCallback callback: list) {
                callback.onConnectionStateChange(device, status, newState);
            }
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
            if (s_Log) {
                Log.i(TAG, "onCharacteristicReadRequest " + characteristic.getUuid().toString() + " requestId=" + requestId + " offset=" + offset);
            }
            List<BluetoothGattServerCallback> list = m_UserGattServerCallbacks.retrieveElementsList();
            for (BluetoothGattServerCallback callback: list) {
                // Nothing here answers the request. A read is only answered if some user callback
                // calls sendResponse with this requestId.
                callback.onCharacteristicReadRequest(device, requestId, offset, characteristic);
            }
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            if (s_Log) {
                Log.d(TAG, "onCharacteristicWriteRequest " + characteristic.getUuid().toString() + ByteArrayConverter.byteArrayToHex(value, 20, true));
            }
            List<BluetoothGattServerCallback> list = m_UserGattServerCallbacks.retrieveElementsList();
            for (BluetoothGattServerCallback callback: list) {
                // Likewise, when responseNeeded is true, a user callback has to send the response
                // with this requestId.
                callback.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
            }
        }
    };

    /**
     * These callbacks outlive initGattServer re-runs and are only emptied by stopService.
     */
    Manager<BluetoothGattServerCallback> m_UserGattServerCallbacks = new Manager<BluetoothGattServerCallback>();

    public static synchronized BlePeripheralManipulator getInstance() {
        if (s_Instance == null) s_Instance = new BlePeripheralManipulator();
        return s_Instance;
    }

    public ErrorCode startService() {
        Log.d(TAG, "startService - advertising");
        // Advertising requires the adapter to be connectable and discoverable. An adapter that is
        // only connectable, or off, gets UNABLE_TO_USE, and the advertiser is not started.
        if (BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE != BluetoothManipulator.getInstance().getBluetoothAdapter().getScanMode()) {
            return ErrorCode.UNABLE_TO_USE;
        }

        ErrorCode startAdvertisementResult = startAdvertisement();
        Log.d(TAG, "startAdvertisementResult=" + startAdvertisementResult);
        return startAdvertisementResult;
    }

    public ErrorCode stopService() {
        Log.d(TAG, "stopService");
        final BluetoothManager bluetoothManager = BluetoothManipulator.getInstance().getBluetoothManager();
        // Only peers connected to the GATT server are disconnected here. Devices connected to this
        // phone as GATT clients are logged below but left connected.
        List<BluetoothDevice> connectedServerDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
        for (BluetoothDevice device : connectedServerDevices) {
            Log.d(TAG, " connectedServerDevice " + device.getName() + " " + device.getAddress());
            m_GattServer.cancelConnection(device);
        }
        List<BluetoothDevice> connectedClientDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        for (BluetoothDevice device : connectedClientDevices) {
            Log.d(TAG, " connectedClientDevice " + device.getName() + " " + device.getAddress());
        }

        BleManagerRegistry.getManager().disconnect();

        // The server is released before the user callbacks are cleared. Events that were already
        // in flight can still reach the callbacks until clearElementList runs.
        releaseGattServer();
        m_UserGattServerCallbacks.clearElementList();
        // The caller's result depends only on stopping the advertiser. FAILURE means stopService
        // reported that no running service was stopped, even if the teardown above completed.
        return stopAdvertisement();
    }

    public ErrorCode startAdvertisement() {
        final Context context = GlobalContextHolder.getApplicationContext();
        // Returns SUCCESS as soon as the start request is accepted; the advertising itself happens
        // inside BleAdvertiserService. A null ComponentName means the service could not be found
        // or started.
        ComponentName componentName = context.startService(new Intent(context, BleAdvertiserService.class));
        if (componentName == null) return ErrorCode.UNABLE_TO_USE_SERVICE;

        return ErrorCode.SUCCESS;
    }

    public ErrorCode stopAdvertisement() {
        final Context context = GlobalContextHolder.getApplicationContext();
        boolean result = context.stopService(new Intent(context, BleAdvertiserService.class));
        if (result) return ErrorCode.SUCCESS;

        return ErrorCode.FAILURE;
    }

    public ErrorCode initGattServer() {
        Log.d(TAG, "setGattServer");
        // Re-initializing first closes any existing server with its services and clears the old
        // set. The previous connections are not carried over.
        releaseGattServer();
        m_ConnectedDevices = new HashSet<BluetoothDevice>();
        final BluetoothManager bluetoothManager = BluetoothManipulator.getInstance().getBluetoothManager();
        if (bluetoothManager != null) {
            m_GattServer = bluetoothManager.openGattServer(GlobalContextHolder.getApplicationContext(), m_InternalGattServerCallback);
            return ErrorCode.SUCCESS;
        }

        Log.e(TAG, "setGattServer bluetoothManager null");
        return ErrorCode.FAILURE;
    }

    private void releaseGattServer() {
        if (m_GattServer == null) return;
        // Services are cleared before close so that none stay registered with the closed server.
        m_GattServer.clearServices();
        m_GattServer.close();
        m_GattServer = null;
        // No disconnect callbacks arrive for these devices, so they are dropped from the set
        // directly.
        m_ConnectedDevices.clear();
    }

    public ErrorCode addBluetoothService(BluetoothGattService service) {
        boolean result;
        Log.d(TAG, "addBluetoothService");
        if (m_GattServer != null) {
            result = m_GattServer.addService(service);
            if (result) return ErrorCode.SUCCESS;
            return ErrorCode.FAILURE;
        }
        // INVALID_STATE means initGattServer has not run or the server was released, as opposed to
        // FAILURE, which means the server refused the service.
        return ErrorCode.INVALID_STATE;
    }

    public ErrorCode sendResponse(String address, int requestId, int status, int offset, byte[] value) {
        Log.d(TAG, "sendResponse requestId=" + requestId + " status=" + status + " offset=" + offset);
        if (value != null) {
            Log.d(TAG, "value=" + ByteArrayConverter.byteArrayToHex(value, 20, false));
        }
        // The address match is an exact, case-sensitive String.equals, so "aa:bb:cc:dd:ee:ff" does
        // not find a device stored as "AA:BB:CC:DD:EE:FF" and returns DEVICE_IS_NOT_CONNECTED.
        Iterator<BluetoothDevice> iterator = m_ConnectedDevices.iterator();
        BluetoothDevice connectedDevice = null;
        while (iterator.hasNext()) {
            BluetoothDevice device = iterator.next();
            if (device.getAddress().equals(address)) {
                connectedDevice = device;
                break;
            }
        }
        if (connectedDevice != null) {
            boolean result = m_GattServer.sendResponse(connectedDevice, requestId, status, offset, value);
            if (result) return ErrorCode.SUCCESS;
            Log.w(TAG, "sendResponse failed");
            return ErrorCode.FAILURE;
        } else {
            Log.w(TAG, "sendResponse not connected");
            return ErrorCode.DEVICE_IS_NOT_CONNECTED;
        }
    }

    private void notifyConnectedDevices() {
        for (BluetoothDevice device : m_ConnectedDevices) {
        }
    }

    public boolean isAdvertisementSupported() {
        // For this one model and manufacturer pair, support is judged by whether an LE advertiser
        // object exists. All other devices use isMultipleAdvertisementSupported.
        if (android.os.Build.MODEL.equals("QUBER_QR1G_M110S") && android.os.Build.MANUFACTURER.equals("Quber")) {
            return null != BluetoothManipulator.getInstance().getBluetoothAdapter().getBluetoothLeAdvertiser();
        } else {
            return BluetoothManipulator.getInstance().getBluetoothAdapter().isMultipleAdvertisementSupported();
        }
    }

    public boolean registerGattServerCallback(BluetoothGattServerCallback callback) {
        Log.d(TAG, "registerGattServerCallback");
        // The result is whatever the Manager reports for the registration, for example false if it
        // refuses the element.
        return m_UserGattServerCallbacks.registerElement(callback);
    }

    public boolean unregisterGattServerCallback(BluetoothGattServerCallback callback) {
        Log.d(TAG, "unregisterGattServerCallback");
        return m_UserGattServerCallbacks.unregisterElement(callback);
    }

}
