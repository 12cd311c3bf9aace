/*
 * Pairs a connection type with the handler that receives search callbacks; both fields are public,
 * and BluetoothDeviceFinderInfo extends it with Bluetooth settings.
 */
package com.galtarix.library.communication.devicefinder;

public class DeviceFinderInfo {
	public DeviceConnectionType mDeviceConnectionType;
	public DeviceFinderEventHandlerInterface mFinderHandler;
	
	public DeviceFinderInfo(DeviceConnectionType deviceConnectionType,
			DeviceFinderEventHandlerInterface finderHandler) {
		mDeviceConnectionType = deviceConnectionType;
		mFinderHandler = finderHandler;
	}
}
