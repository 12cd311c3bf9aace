/*
 * Adapts the generic DeviceHandler callbacks to Bluetooth devices: every object passed to handle()
 * is treated as a BluetoothDevice and goes to handleDevice(). Unless overridden, the start and
 * stop callbacks report UNSUPPORTED and NOT_YET_IMPLEMENTED.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

import app.device.DeviceHandler;
import com.galtarix.library.communication.devicefinder.ErrorCode;

public abstract class DeviceScanner implements DeviceHandler {

    @Override
    public ErrorCode handle(Object object) {
        // The cast throws ClassCastException if anything other than a BluetoothDevice is passed
        // in.
        return handleDevice((BluetoothDevice) object);
    }

    @Override
    public ErrorCode onScanStarted() {
        return ErrorCode.UNSUPPORTED;
    }

    @Override
    public ErrorCode onStopRequested() {
        return ErrorCode.NOT_YET_IMPLEMENTED;
    }

    public abstract ErrorCode handleDevice(BluetoothDevice object);
}
