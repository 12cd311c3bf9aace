package app.bluetooth;

import android.bluetooth.BluetoothDevice;

import app.device.DeviceHandler;
import app.device.ResultCode;

/**
 * Adapts the untyped DeviceHandler callbacks to BluetoothDevice for subclasses.
 */
public abstract class DeviceScanner implements DeviceHandler {

    @Override
    public ResultCode handle(Object object) {
        // The cast is unchecked, so any other object type throws ClassCastException.
        return handleDevice((BluetoothDevice) object);
    }

    @Override
    public ResultCode unsupported() {
        return ResultCode.UNSUPPORTED;
    }

    @Override
    public ResultCode notImplemented() {
        return ResultCode.NOT_YET_IMPLEMENTED;
    }

    public abstract ResultCode handleDevice(BluetoothDevice object);
}
