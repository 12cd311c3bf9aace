/*
 * Adapts the generic finder callbacks to Bluetooth. onDeviceFound casts the Object to
 * BluetoothDevice and hands it to onBluetoothDeviceFound, the one method subclasses must write.
 * The other callbacks return fixed status codes unless overridden.
 */
package com.galtarix.library.communication.devicefinder.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.galtarix.library.communication.devicefinder.DeviceFinderEventHandlerInterface;
import com.galtarix.library.communication.devicefinder.ErrorCode;

public abstract class BluetoothDeviceFinderEventHandler implements DeviceFinderEventHandlerInterface {
	public BluetoothDeviceFinderEventHandler() {

	}

	@Override
	public ErrorCode onDeviceSearchingStarted() {
		return ErrorCode.UNSUPPORTED;
	}

	@Override
	public ErrorCode onDeviceSearchingFinished() {
		return ErrorCode.NOT_YET_IMPLEMENTED;
	}

	@Override
	public ErrorCode onDeviceFound(Object device) {
		// The cast throws ClassCastException for anything other than a BluetoothDevice;
		// BluetoothDeviceFinder only ever passes BluetoothDevice objects.
		return onBluetoothDeviceFound((BluetoothDevice)device);
	}

	@Override
	public ErrorCode onStopSearchingRequested() {
		return ErrorCode.NOT_YET_IMPLEMENTED;
	}

	public abstract ErrorCode onBluetoothDeviceFound(BluetoothDevice device);
}
