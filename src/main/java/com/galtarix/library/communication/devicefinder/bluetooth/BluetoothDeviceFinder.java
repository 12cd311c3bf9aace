/*
 * Common base for Bluetooth finders. The static getBluetoothFinder picks a Low Energy or classic
 * subclass from the connection type, and subclasses supply the adapter and the real start, stop
 * and teardown steps. searchDevices clears the found set and starts a search. Subclasses report
 * results through onDeviceFound, which drops repeats and passes each new device to the handler
 * once. stopSearchingDevices adds a Bluetooth-on check and a handler notice around the subclass
 * stop, and uninitialize always stops before tearing down.
 */
package com.galtarix.library.communication.devicefinder.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.communication.devicefinder.DeviceFinderEventHandlerInterface;
import com.galtarix.library.communication.devicefinder.DeviceFinderInterface;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.devicefinder.bluetooth.classic.BluetoothClassicDeviceFinder;
import com.galtarix.library.communication.devicefinder.bluetooth.lowenergy.BluetoothLowEnergyDeviceFinder;

import java.util.HashSet;
import java.util.Set;

public abstract class BluetoothDeviceFinder implements DeviceFinderInterface {
    private static final String LOG_TAG = BluetoothDeviceFinder.class.getSimpleName();

	//=============================================================================
	// Fields
	//=============================================================================
	private BluetoothConnectionType bluetoothConnectionType;
	private DeviceFinderEventHandlerInterface handler = null;
	/**
	 * Devices already reported in the current search; changed only while holding this object's
	 * lock.
	 */
	private Set<BluetoothDevice> m_foundDeviceList = new HashSet<>();
    private Context applicationContext = null;


	//=============================================================================
	// Constructors
	//=============================================================================
	public BluetoothDeviceFinder(final Context applicationContext, final DeviceFinderEventHandlerInterface finderHandler) {
		handler = finderHandler;
        this.applicationContext = applicationContext;
	}


	//=============================================================================
	// Getters and Setters
	//=============================================================================
    public DeviceFinderEventHandlerInterface getHandler() {
		return handler;
	}

    /**
     * Null unless the finder came from getBluetoothFinder, which sets it after construction.
     */
    public BluetoothConnectionType getBluetoothConnectionType() {
		return bluetoothConnectionType;
	}

	public Context getApplicationContext() {
        return applicationContext;
    }


	//=============================================================================
	// Public APIs
	//=============================================================================
	public ErrorCode isBluetoothEnabled() {
		// A null adapter means the device has no Bluetooth, so the result is
		// BLUETOOTH_UNSUPPORTED; the adapter is fetched again for the enabled check.
		if (retrieveBluetoothAdapter() == null) {
			return ErrorCode.BLUETOOTH_UNSUPPORTED;
		}

		if (retrieveBluetoothAdapter().isEnabled()) {
			return ErrorCode.BLUETOOTH_ON;
		}

		return ErrorCode.BLUETOOTH_OFF;
	}

	/**
	 * Returns null, not an empty set, when there is no adapter, or when BLUETOOTH_CONNECT is
	 * missing on API 31 and above.
	 */
	public Set<BluetoothDevice> getBondedDevices() {
		Log.d(LOG_TAG, "getBondedDevices()");

		BluetoothAdapter bluetoothAdapter = retrieveBluetoothAdapter();
		if (bluetoothAdapter != null) {
			// On API 31 and above, reading bonded devices needs BLUETOOTH_CONNECT; the check uses
			// GlobalContextHolder's context, not the context given to this finder.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
				if (ActivityCompat.checkSelfPermission(GlobalContextHolder.getApplicationContext(), android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
					Log.w(LOG_TAG, "no BLUETOOTH_CONNECT permission");
					return null;
				}
			}

			Set<BluetoothDevice> bondedDevicesSet = bluetoothAdapter.getBondedDevices();
			Log.d(LOG_TAG, "bondedDevicesSet list is " + bondedDevicesSet.size());

			return bondedDevicesSet;
		}

		Log.d(LOG_TAG, "bluetooth adapter is null");

		return null;
	}

	/**
	 * Stopping first lets the subclass end any running search before uninitializeInternal runs.
	 */
	public void uninitialize() {
		Log.i(LOG_TAG, "uninitialize");
		stopSearchingDevices();
		uninitializeInternal();
	}

	/**
	 * The default branch returns null, though all four BluetoothConnectionType values are handled
	 * above it. The type is copied onto the finder afterwards because the subclass constructors
	 * take only the context and handler.
	 */
	public static BluetoothDeviceFinder getBluetoothFinder(
			BluetoothDeviceFinderInfo deviceFinderInfo) {
		BluetoothDeviceFinder deviceFinder = null;

		Log.d(LOG_TAG, "getBluetoothFinder() connectionType= " + deviceFinderInfo.bluetoothConnectionType);
		switch (deviceFinderInfo.bluetoothConnectionType) {
		case LOW_ENERGY:
			deviceFinder = new BluetoothLowEnergyDeviceFinder(deviceFinderInfo.applicationContext, deviceFinderInfo.mFinderHandler);
			break;
		case SPP_INSECURE:
		case SPP:
		case A2DP:
			deviceFinder = new BluetoothClassicDeviceFinder(deviceFinderInfo.applicationContext, deviceFinderInfo.mFinderHandler);
			break;
		default:
			Log.e(LOG_TAG, "code must have not reached here : " + deviceFinderInfo.bluetoothConnectionType);
			break;
		}
		
		if (deviceFinder != null) {
			deviceFinder.bluetoothConnectionType = deviceFinderInfo.bluetoothConnectionType;
		}
		return deviceFinder;
	}

	/**
	 * Shares this object's lock with the clear in searchDevices, so the set is never changed by
	 * both at once. Returns false for a repeat: a device seen twice in one search reaches the
	 * handler only on the first call. The handler runs while the lock is held, and its return code
	 * is ignored.
	 */
	protected synchronized boolean onDeviceFound(BluetoothDevice device) {
		if (m_foundDeviceList.contains(device)) {
			return false;
		}

		m_foundDeviceList.add(device);
		getHandler().onDeviceFound(device);

		return true;
	}

	@Override
	public ErrorCode searchDevices() {
		// Clearing before each new search means devices from the previous search are reported
		// again.
		synchronized (this) {
			m_foundDeviceList.clear();
		}
		return searchDevicesInternal();
	}

	@Override
	public ErrorCode stopSearchingDevices() {
		// With Bluetooth off or absent, this returns SUCCESS without notifying the handler or
		// calling the subclass.
		if (this.isBluetoothEnabled() != ErrorCode.BLUETOOTH_ON) {
			return ErrorCode.SUCCESS;
		}

		// The handler hears of the stop before the subclass carries it out.
		getHandler().onStopSearchingRequested();
		return stopSearchingDevicesInternal();
	}


	//=============================================================================
	// Abstract Protected Functions - must be override
	//=============================================================================
	protected abstract ErrorCode searchDevicesInternal();

	protected abstract ErrorCode stopSearchingDevicesInternal();

	protected abstract void uninitializeInternal();

	/**
	 * A null result means there is no Bluetooth hardware; isBluetoothEnabled and getBondedDevices
	 * both rely on that.
	 */
	protected abstract BluetoothAdapter retrieveBluetoothAdapter();
}
