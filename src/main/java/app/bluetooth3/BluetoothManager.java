/*
 * Wraps the device's Bluetooth adapter in a lazily created singleton that turns the radio on or
 * off and reports the outcome once. A caller hands a BluetoothStateListener to enableAdapter,
 * disableAdapter or enableBluetooth, which also record in enableRequested which end state is
 * awaited. The receiver registered at construction calls that listener when the adapter reaches
 * the awaited state, then clears it. Methods that call the adapter check it for null first, so a
 * device without Bluetooth yields false, no action or an error code.
 */
package app.bluetooth3;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;
import app.resources.ContextHolder;
import app.resources.StringIds;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import app.util.UiUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class BluetoothManager {
    private static final String TAG = "b";
    private BluetoothAdapter adapter = null;
    private android.bluetooth.BluetoothManager manager = null;
    /**
     * Selects which terminal state the receiver reports: true waits for STATE_ON, false for
     * STATE_OFF. Each request method sets it together with listener.
     */
    private boolean enableRequested = true;
    /**
     * One-shot callback: the receiver nulls it after the first matching state, so a later request
     * has to pass a listener again.
     */
    private BluetoothStateListener listener = null;
    private static BluetoothManager instance = null;

    /**
     * Null when the device has no Bluetooth; SppConnectionManager takes its adapter from here.
     */
    public BluetoothAdapter getAdapter() {
        return adapter;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private BluetoothManager() {
        // From API 18 the adapter comes from the system BluetoothManager service; older releases
        // only offer the static default adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            manager = (android.bluetooth.BluetoothManager) ContextHolder.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = manager.getAdapter();
        } else {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (adapter == null) {
            Log.w(TAG, "No bluetoothAdapter supported !!");
        }

        // One receiver is registered for both actions, but onReceive acts only on
        // ACTION_STATE_CHANGED. stateReceiver is already assigned here because instance field
        // initializers run before the constructor body.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        IntentFilter filter_bonded = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);

        ContextHolder.getContext().registerReceiver(stateReceiver, filter);
        ContextHolder.getContext().registerReceiver(stateReceiver, filter_bonded);
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_STATE_CHANGED is sticky, so registering replays the last state at once;
            // skipping that replay keeps an old ON or OFF from completing a new request.
            if (isInitialStickyBroadcast()) {
                return;
            }

            if (listener == null) {
                return;
            }

            String action = intent.getAction();
            // TURNING_ON and TURNING_OFF, and the end state opposite to the request, fall through
            // and leave the listener armed.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == -1) {
                    // no state
                } else if (state == BluetoothAdapter.STATE_ON && enableRequested) {
                    listener.onStateChanged(true);
                    listener = null;
                } else if (state == BluetoothAdapter.STATE_OFF && !enableRequested) {
                    listener.onStateChanged(false);
                    listener = null;
                }
            }
        }
    };

    public interface BluetoothStateListener {
        void onStateChanged(boolean status);
    }

    /**
     * Synchronized so that concurrent first calls build, and register receivers for, only one
     * instance.
     */
    public static synchronized BluetoothManager getInstance() {
        if (instance == null) {
            instance = new BluetoothManager();
        }

        return instance;
    }

    /**
     * Always returns true: disable runs on a new thread, and its outcome is reported only later,
     * through the listener, when STATE_OFF arrives.
     */
    public boolean disableAdapter(BluetoothStateListener listener) {
        this.listener = listener;
        this.enableRequested = false;
        new Thread() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.disable();
                }
            }
        }.start();
        return true;
    }

    /**
     * Opens the system enable dialog with request code RESULT_FIRST_USER + 1 (1 + 1 = 2). Returns
     * false without storing the listener when the activity is gone or BLUETOOTH_CONNECT is
     * required and not granted.
     */
    public boolean enableBluetooth(BluetoothStateListener listener, WeakReference<Activity> activityWRef) {
        // A cleared reference, for example after the Activity was destroyed, returns false and
        // stores nothing.
        Activity activity = activityWRef.get();
        if (activity != null) {
            // Below Android 12 (API 31) no runtime permission is checked before asking to enable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                this.listener = listener;
                this.enableRequested = true;
                // The dialog's result is not read here; success reaches the listener through the
                // STATE_ON broadcast instead.
                activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_FIRST_USER + 1);
            } else {
                UiUtils.showShortToast(activity, activity.getString(StringIds.permissionNotGranted) + " : BLUETOOTH_CONNECT");
                return false;
            }
        } else {
            Log.w(TAG, "enableBluetooth activity is null");
            return false;
        }

        return true;
    }


    /**
     * Same flow as disableAdapter but awaiting STATE_ON; true only means the request thread was
     * started.
     */
    public boolean enableAdapter(BluetoothStateListener listener) {
        this.listener = listener;
        this.enableRequested = true;
        new Thread() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.enable();
                }
            }
        }.start();
        return true;
    }

    /**
     * Replaces the listener waiting for an enable or disable result; null detaches it.
     */
    public void setListener(BluetoothStateListener listener) {
        this.listener = listener;
    }

    /**
     * False when there is no adapter.
     */
    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean cancelDiscovery() {
        return adapter != null && adapter.cancelDiscovery();
    }

    /**
     * Returns INVALID_INTERNAL_RESOURCE without an adapter; otherwise the code depends on which
     * path the running API level takes.
     */
    public ErrorCode makeNotDiscoverable() {
        ErrorCode resultCode;

        if (adapter == null) {
            resultCode = ErrorCode.INVALID_INTERNAL_RESOURCE;
            return resultCode;
        }

        Log.d(TAG, "unsetBluetoothDiscoverableForce");

        // From Android 11 (API 30) the outcome comes from cancelDiscovery alone: true maps to
        // SUCCESS, false to FAILURE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (cancelDiscovery()) {
                resultCode = ErrorCode.SUCCESS;
            } else {
                resultCode = ErrorCode.FAILURE;
            }

            return resultCode;
        }

        try {
            // SCAN_MODE_NONE, no timeout; setScanMode is hidden, so it is called by reflection
            int mode = 20;
            int duration = 0;

            Class c = adapter.getClass();
            // getMethod throws when the signature is absent, and invoke can throw on access; both
            // land in the catch and give INTERNAL_REQUEST_FAILED.
            Method setScanMode = c.getMethod("setScanMode", Integer.TYPE, Integer.TYPE);
            Object callResult = setScanMode.invoke(adapter, mode, duration);
            // callResult is only logged; SUCCESS is returned whatever the invoked method returned.
            Log.d(TAG, "deactivating discoverable method invoke successfully callResult=" + callResult);
            resultCode = ErrorCode.SUCCESS;
        } catch (Exception e) {
            Log.e(TAG, "Reflection failed", e);
            resultCode = ErrorCode.INTERNAL_REQUEST_FAILED;
            return resultCode;
        }

        return resultCode;
    }
}
