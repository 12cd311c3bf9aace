/*
 * Runs one timed LE search: doStart arms a timeout on the scanner's own handler thread, tells the
 * listener the search started, and starts the scan with scanCallback, which sorts each result by
 * serviceId. When the timeout fires it calls stop() and then reports onScanFinished, so a started
 * search ends on that thread after SCAN_PERIOD.
 */
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.bluetooth3.BluetoothManager;
import app.bluetooth.BluetoothScanner;
import app.device.DeviceHandler;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.util.BleUtils;

import java.util.List;
import java.util.UUID;

/**
 * Scans for LE devices during a fixed window, keeping only those that advertise serviceId when
 * one is given.
 */
public class BleScanner extends BluetoothScanner {
    private static final String TAG = BleScanner.class.getSimpleName();
    /** Scan window in milliseconds; when it ends the scan stops and the search is reported finished. */
    private static final long SCAN_PERIOD = 800;

    private final UUID serviceId;
    private final Handler handler;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Without a service filter each result goes straight to the listener's handle,
            // bypassing addDevice.
            if (serviceId == null) {
                getListener().handle(device);
                return;
            }
            // Filtered results are kept only when the UUIDs parsed from the advertisement record
            // include serviceId.
            List<UUID> uuids = BleUtils.parseUuids(scanRecord);
            if (uuids.contains(serviceId)) {
                addDevice(device);
            }
        }
    };

    public BleScanner(Context context, DeviceHandler listener, UUID serviceId) {
        super(context, listener);
        this.serviceId = serviceId;
        // Timeouts run on this dedicated thread, not on the caller's thread or the main thread.
        HandlerThread thread = new HandlerThread("bleScanThread");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    @Override
    protected synchronized ErrorCode doStart() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null) {
            return ErrorCode.UNABLE_TO_USE;
        }
        // Clears a timeout left by an earlier start, so a restart gets a full 800 ms window
        // instead of being stopped early.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stop();
                getListener().onScanFinished();
            }
        }, SCAN_PERIOD);
        // Reported before startLeScan, so the listener hears of the start even when FAILURE is
        // returned; the timeout posted above still fires in that case.
        getListener().onScanStarted();
        if (!adapter.startLeScan(scanCallback)) {
            return ErrorCode.FAILURE;
        }
        return ErrorCode.SUCCESS;
    }

    @Override
    protected ErrorCode doStop() {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null) {
            return ErrorCode.UNABLE_TO_USE;
        }
        adapter.stopLeScan(scanCallback);
        return ErrorCode.SUCCESS;
    }

    @Override
    protected BluetoothAdapter getAdapter() {
        return BluetoothManager.getInstance().getAdapter();
    }
}
