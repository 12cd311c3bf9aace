/*
 * Finder settings for Bluetooth: adds the link kind and the application context that
 * getBluetoothFinder hands to the subclass it builds.
 */
package com.galtarix.library.communication.devicefinder.bluetooth;

import android.content.Context;

import com.galtarix.library.communication.devicefinder.DeviceConnectionType;
import com.galtarix.library.communication.devicefinder.DeviceFinderEventHandlerInterface;
import com.galtarix.library.communication.devicefinder.DeviceFinderInfo;

public class BluetoothDeviceFinderInfo extends DeviceFinderInfo {
	/**
	 * Not set by the constructor; getBluetoothFinder switches on it, so it must be assigned before
	 * that call.
	 */
	protected BluetoothConnectionType bluetoothConnectionType;
	public Context applicationContext = null;

	public BluetoothDeviceFinderInfo(DeviceConnectionType deviceConnectionType,
			DeviceFinderEventHandlerInterface finderHandler,
                                     final Context applicationContext) {
		// The deviceConnectionType argument is not used; the parent always records BLUETOOTH.
		super(DeviceConnectionType.BLUETOOTH, finderHandler);
        this.applicationContext = applicationContext;
	}
}
