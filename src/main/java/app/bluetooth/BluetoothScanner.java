/*
 * Base for Bluetooth discovery controllers that keeps track of which devices the listener has
 * already been told about. start() clears that record under the object's lock and then hands off
 * to the subclass's doStart(). While scanning, subclasses pass each found device to addDevice(),
 * which forwards only new ones to the DeviceHandler. stop() asks the subclass to stop, and warns
 * the listener first, only while the adapter reports enabled.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.device.BluetoothController;
import app.device.DeviceHandler;
import com.galtarix.library.communication.devicefinder.ErrorCode;

import java.util.HashSet;
import java.util.Set;

/**
 * Each device reaches the listener at most once per start() run; reportedDevices records the
 * devices already reported.
 */
public abstract class BluetoothScanner implements BluetoothController {
    private DeviceHandler listener = null;
    /**
     * Guarded by this object's monitor; start() and addDevice() both lock it, so a clear never
     * overlaps a check-then-add. Membership relies on BluetoothDevice equals/hashCode.
     */
    private Set<BluetoothDevice> reportedDevices = new HashSet();

    private Context context;

    public BluetoothScanner(Context context, DeviceHandler listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public ErrorCode start() {
        // The clear is locked but doStart() runs outside the lock, so a device reported during the
        // handoff is still counted once.
        synchronized (this) {
            reportedDevices.clear();
        }
        return doStart();
    }

    @Override
    public ErrorCode stop() {
        // With no adapter or Bluetooth off there is nothing to stop, so the call reports SUCCESS
        // without telling the listener or calling doStop().
        if (getBluetoothState() != ErrorCode.BLUETOOTH_ON) {
            return ErrorCode.SUCCESS;
        } else {
            getListener().onStopRequested();
        }
        return doStop();
    }

    protected abstract ErrorCode doStart();

    protected abstract ErrorCode doStop();

    protected abstract BluetoothAdapter getAdapter();

    public ErrorCode getBluetoothState() {
        // A null adapter means the device has no Bluetooth, so that case is checked before
        // isEnabled() is called on it.
        if (this.getAdapter() == null) {
            return ErrorCode.BLUETOOTH_UNSUPPORTED;
        } else if (this.getAdapter().isEnabled()) {
            return ErrorCode.BLUETOOTH_ON;
        } else {
            return ErrorCode.BLUETOOTH_OFF;
        }
    }

    /**
     * Returns false for a repeat device and true after a new one has been passed to the listener.
     * The listener runs while the lock is still held.
     */
    protected synchronized boolean addDevice(BluetoothDevice object) {
        if(!reportedDevices.contains(object)) {
            reportedDevices.add(object);
        } else {
            return false;
        }

        getListener().handle(object);

        return true;
    }

    public Context getContext() {
        return context;
    }

    public DeviceHandler getListener() {
        return listener;
    }
}
