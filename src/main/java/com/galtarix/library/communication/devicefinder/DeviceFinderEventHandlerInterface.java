/*
 * Callbacks a finder raises while searching; BluetoothDeviceFinder passes each new device to
 * onDeviceFound as a plain Object.
 */
package com.galtarix.library.communication.devicefinder;

public interface DeviceFinderEventHandlerInterface {
	public ErrorCode onDeviceFound(Object device);
	public ErrorCode onDeviceSearchingStarted();
	public ErrorCode onDeviceSearchingFinished();
	public ErrorCode onStopSearchingRequested();
}
