/*
 * Runs a Bluetooth Low Energy scan that stops itself after a fixed window and reports the found
 * devices. Optionally, devices are filtered by one service UUID taken from their advertisement
 * record. A dedicated HandlerThread runs the delayed stop. When the delay passes, it calls the
 * base class's stopSearchingDevices and then reports the end of searching to the event handler.
 * uninitializeInternal releases the adapter and quits that thread.
 */
package com.galtarix.library.communication.devicefinder.bluetooth.lowenergy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.galtarix.library.communication.devicefinder.DeviceFinderEventHandlerInterface;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.devicefinder.bluetooth.BluetoothDeviceFinder;
import com.galtarix.library.util.BleUtils;

import java.util.List;
import java.util.UUID;

public class BluetoothLowEnergyDeviceFinder extends BluetoothDeviceFinder {
    private static final String LOG_TAG = BluetoothLowEnergyDeviceFinder.class.getSimpleName();
    /**
     * Scan window in milliseconds, used as the postDelayed delay that ends each search.
     */
    private static final long LE_SCAN_PERIOD = 800;

    private BluetoothAdapter adapter;

    /**
     * Background thread whose looper backs mHandler; the timed stop runs on it, not on the
     * caller's thread.
     */
    private HandlerThread bleHandlerThread = null;
    private Handler mHandler = null;

    /**
     * Set after initialize. A null value turns off the service filter, so every scan result is
     * reported.
     */
    private UUID m_ServiceId = null;

    public BluetoothLowEnergyDeviceFinder(Context context, DeviceFinderEventHandlerInterface handler, UUID serviceId) {
        super(context, handler);

        this.initialize();

        m_ServiceId = serviceId;
    }

    public BluetoothLowEnergyDeviceFinder(Context context, DeviceFinderEventHandlerInterface handler) {
        this(context, handler,  null);
    }

    private void initialize() {
        Log.i(LOG_TAG, "initialize");
        BluetoothManager bluetoothManager = (BluetoothManager) getApplicationContext().getSystemService(
                Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();

        if(bleHandlerThread == null) {
            bleHandlerThread = new HandlerThread("bleHandlerThread");
        }
        // Starting an already started thread throws IllegalThreadStateException. It is caught and
        // logged, so mHandler is still built on the thread's looper.
        try{
            bleHandlerThread.start();
        } catch (IllegalThreadStateException e){
            Log.w(LOG_TAG, "", e);
        }

        mHandler = new Handler(bleHandlerThread.getLooper());
    }

    @Override
    protected BluetoothAdapter retrieveBluetoothAdapter() {
        return adapter;
    }

    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            if(m_ServiceId == null) {
                // Without a service ID, each result goes directly to the event handler's
                // onDeviceFound.
                getHandler().onDeviceFound(device);
                return;
            }

            // Filter based upon service uuid
            final List<UUID> uuids = BleUtils.parseUuids(scanRecord);
            if (uuids.contains(m_ServiceId)) {
                onDeviceFound(device);
            }
        }
    };

    @Override
    public synchronized ErrorCode searchDevicesInternal() {
        Log.d(LOG_TAG, "searchDevicesInternal()");

        if (adapter == null) {
            return ErrorCode.UNABLE_TO_USE;
        }

        // Drops a stop still pending from an earlier search, so a new call restarts the window.
        // For example, searching at 0 ms and again at 500 ms ends the scan at 1300 ms, not 800 ms.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSearchingDevices();
                getHandler().onDeviceSearchingFinished();
            }
        }, LE_SCAN_PERIOD);

        // Searching started is reported before startLeScan. If the scan then fails and FAILURE is
        // returned, the posted stop still runs and reports the end.
        getHandler().onDeviceSearchingStarted();

        if (!adapter.startLeScan(leScanCallback)) {
            return ErrorCode.FAILURE;
        }

        return ErrorCode.SUCCESS;
    }

    @Override
    public ErrorCode stopSearchingDevicesInternal() {
        Log.d(LOG_TAG, "stopSearchingDevices()");
        if (adapter != null) {
            // stopLeScan must receive the same callback instance that was passed to startLeScan.
            adapter.stopLeScan(leScanCallback);
            return ErrorCode.SUCCESS;
        }

        return ErrorCode.UNABLE_TO_USE;
    }

    @Override
    protected void uninitializeInternal() {
        adapter = null;

        // quitSafely runs messages already due and drops delayed ones, so a pending timed stop
        // does not fire after this.
        bleHandlerThread.quitSafely();
        bleHandlerThread = null;
        mHandler = null;
    }

    @Override
    public List<Object> getSearchedDevices() {
        return null;
    }
}
