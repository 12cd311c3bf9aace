/*
 * Runs a classic Bluetooth discovery on the platform adapter and turns its broadcasts into
 * DeviceHandler callbacks. doStart checks that the adapter is on, cancels any running discovery,
 * registers the receiver and starts discovery, while doStop only cancels. The receiver reports the
 * start, passes each found device to addDevice and, on the finish of a discovery it saw start,
 * unregisters itself before calling onScanFinished. The shared started and registered flags keep a
 * stale finish from ending the search and the receiver from being registered twice.
 */
package classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.bluetooth3.BluetoothManager;
import app.device.DeviceHandler;
import com.galtarix.library.communication.devicefinder.ErrorCode;

public class BluetoothScanner extends app.bluetooth.BluetoothScanner {
    private static final String TAG = BluetoothScanner.class.getSimpleName();
    /**
     * True from registerReceivers until unregisterReceivers, so a second doStart before the finish
     * does not register the receiver again.
     */
    private boolean registered;
    /**
     * Cleared by doStart and set on DISCOVERY_STARTED; only while it is true does
     * DISCOVERY_FINISHED end the search.
     */
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Log.d(TAG, "ACTION_DISCOVERY_STARTED");
                started = true;
                getListener().onScanStarted();
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.v(TAG, "ACTION_FOUND " + device.getName() + ' ' + device.getAddress());
                addDevice(device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.d(TAG, "ACTION_DISCOVERY_FINISHED");
                if (!started) {
                    // The end of a discovery cancelled by this search, which still runs.
                    return;
                }
                // Removed before the listener hears of the end, so it may start a new search at once.
                unregisterReceivers();
                getListener().onScanFinished();
            }
        }
    };

    public BluetoothScanner(Context context, DeviceHandler listener) {
        super(context, listener);
    }

    @Override
    protected ErrorCode doStart() {
        BluetoothAdapter adapter = getAdapter();
        if (!adapter.isEnabled()) {
            return ErrorCode.BLUETOOTH_OFF;
        }

        // A running discovery is cancelled first so startDiscovery begins a fresh one.
        if (adapter.isDiscovering()) {
            Log.w(TAG, "previous discovery is on processing - cancel it");
            // A discovery that cannot be cancelled leaves the search unstarted, reported as
            // BLUETOOTH_OFF.
            if (!adapter.cancelDiscovery()) {
                return ErrorCode.BLUETOOTH_OFF;
            }
        }

        // Cleared before registering, so a finish of the discovery just cancelled is ignored.
        started = false;
        registerReceivers();
        if (!adapter.startDiscovery()) {
            Log.w(TAG, "startDiscovery failed - assumed as BT off");
            // Resets registered, so a later doStart registers the receiver afresh.
            unregisterReceivers();
            return ErrorCode.BLUETOOTH_OFF;
        }

        return ErrorCode.SUCCESS;
    }

    @Override
    protected ErrorCode doStop() {
        // The receiver stays registered until DISCOVERY_FINISHED arrives.
        BluetoothAdapter adapter = getAdapter();
        // Only a running discovery is cancelled; onScanFinished then comes from the receiver, not
        // from here.
        if (adapter.isDiscovering() && !adapter.cancelDiscovery()) {
            Log.w(TAG, "cancelDiscovery failed");
            return ErrorCode.INTERNAL_REQUEST_FAILED;
        }
        return ErrorCode.SUCCESS;
    }

    @Override
    protected BluetoothAdapter getAdapter() {
        return BluetoothManager.getInstance().getAdapter();
    }

    private void registerReceivers() {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getContext().registerReceiver(receiver, filter);
    }

    private void unregisterReceivers() {
        registered = false;
        getContext().unregisterReceiver(receiver);
    }
}
