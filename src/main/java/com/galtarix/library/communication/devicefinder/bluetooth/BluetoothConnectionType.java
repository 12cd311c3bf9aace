/*
 * Bluetooth link kinds; getBluetoothFinder maps LOW_ENERGY to the LE finder and the other three to
 * the classic finder.
 */
package com.galtarix.library.communication.devicefinder.bluetooth;

public enum BluetoothConnectionType {
	SPP,
	SPP_INSECURE,
	A2DP,
	LOW_ENERGY
}
