/*
 * Runs a classic Bluetooth discovery and reports its start, each found device and its end to the
 * event handler through broadcasts. searchDevicesInternal registers one receiver for four actions
 * and then starts discovery. The receiver unregisters itself once its own discovery finishes.
 * m_DiscoveryStarted is shared between the search call and the receiver. It lets a finish
 * broadcast from a cancelled earlier discovery be ignored. stopSearchingDevicesInternal only
 * cancels discovery. The receiver stays registered until the finish broadcast arrives, or until
 * uninitializeInternal runs.
 */
package com.galtarix.library.communication.devicefinder.bluetooth.classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.galtarix.library.communication.devicefinder.DeviceFinderEventHandlerInterface;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.devicefinder.bluetooth.BluetoothDeviceFinder;

import java.util.List;

public class BluetoothClassicDeviceFinder extends BluetoothDeviceFinder {
	private static final String LOG_TAG = BluetoothClassicDeviceFinder.class.getSimpleName();

	// member variables
    private BluetoothAdapter m_BluetoothAdapter;
	/**
	 * Ensures the receiver is registered at most once and unregistered only while registered.
	 * Calling unregisterReceiver on a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	private boolean m_ReceiverRegistered;
	/**
	 * Cleared just before each startDiscovery and set only by the STARTED broadcast. A FINISHED
	 * broadcast seen while it is still false belongs to a discovery cancelled by
	 * searchDevicesInternal.
	 */
	private boolean m_DiscoveryStarted;

	// received broadcast intent when the device searching started, found a bluetooth device, finished.
	private final BroadcastReceiver m_BroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
				Log.d(LOG_TAG, "classic bluetooth device search - ACTION_DISCOVERY_STARTED");
				m_DiscoveryStarted = true;
				getHandler().onDeviceSearchingStarted();
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// The found device travels in EXTRA_DEVICE and is handed to the base class's
				// onDeviceFound rather than straight to the handler.
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.v(LOG_TAG, "classic bluetooth device search - ACTION_FOUND "
						+ device.getName() + ' ' + device.getAddress());
				onDeviceFound(device);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				Log.d(LOG_TAG, "classic bluetooth device search - ACTION_DISCOVERY_FINISHED");
				if (!m_DiscoveryStarted) {
					// end of a discovery cancelled by this search, which is still running.
					return;
				}

				// NOTE: the broadcast receiver is registered when the on searching of device started,
				// unregistered it when the searching is finished.
				unregisterBroadcastReceivers();
				// The handler is told only after unregistering, so no later broadcast from this
				// search reaches the receiver once the handler has been told.
				getHandler().onDeviceSearchingFinished();

			} else if (BluetoothDevice.ACTION_NAME_CHANGED.equals(action)) {
				Log.d(LOG_TAG, "classic bluetooth device search - ACTION_NAME_CHANGED");
				// A name change is only logged; nothing is passed on to the handler.
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String oldName = device.getName();
				String newName = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
				Log.d(LOG_TAG, "old name=" + oldName + " new name=" + newName);
			}
		}
	};

	public BluetoothClassicDeviceFinder(Context context, DeviceFinderEventHandlerInterface handler) {
		super(context, handler);

		initialize();
	}
	
	private void initialize() {
		m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	public List<Object> getSearchedDevices() {
		// No list of devices is kept here, so this always returns null; found devices are only
		// forwarded as they arrive.
		return null;
	}

	// start searching devices; found devices are reported through onDeviceFound.
	@Override
	public ErrorCode searchDevicesInternal() {
		// When Bluetooth is disabled, it returns BLUETOOTH_OFF before any receiver is registered.
		if (!m_BluetoothAdapter.isEnabled()) {
			return ErrorCode.BLUETOOTH_OFF;
		}

		// An ongoing discovery, possibly not started by this object, is cancelled first. A failed
		// cancel is reported as BLUETOOTH_OFF.
		if (m_BluetoothAdapter.isDiscovering()) {
			Log.w(LOG_TAG, "previous discovery is on processing - cancel it");
			if (!m_BluetoothAdapter.cancelDiscovery()) {
				return ErrorCode.BLUETOOTH_OFF;
			}
		}
		
		// Clearing the flag before registering means the cancelled discovery's FINISHED broadcast,
		// if delivered now, is skipped instead of ending this search.
		m_DiscoveryStarted = false;
		registerBroadcastReceivers();

		// If discovery does not start, the receiver is removed again, so a failed call leaves
		// nothing registered.
		if (!m_BluetoothAdapter.startDiscovery()) {
			Log.w(LOG_TAG, "startDiscovery failed - assumed as BT off");
			unregisterBroadcastReceivers();
			return ErrorCode.BLUETOOTH_OFF;
		}
		
		return ErrorCode.SUCCESS;
	}
	
	private void unregisterBroadcastReceivers() {
		if (m_ReceiverRegistered) {
			// The flag is cleared before the call, so a second call, for example from
			// uninitializeInternal after FINISHED, does nothing.
			m_ReceiverRegistered = false;
			getApplicationContext().unregisterReceiver(m_BroadcastReceiver);
		}
	}

	/**
	 * One receiver is registered once per action filter. A single unregisterReceiver call in
	 * unregisterBroadcastReceivers removes all four registrations.
	 */
	private void registerBroadcastReceivers() {
		if (m_ReceiverRegistered) {
			return;
		}
		m_ReceiverRegistered = true;
		final IntentFilter discoveryStartedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		getApplicationContext().registerReceiver(m_BroadcastReceiver, discoveryStartedFilter);

		final IntentFilter deviceFoundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		getApplicationContext().registerReceiver(m_BroadcastReceiver, deviceFoundFilter);

		final IntentFilter discoveryFinishedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		getApplicationContext().registerReceiver(m_BroadcastReceiver, discoveryFinishedFilter);

		final IntentFilter nameChangedFilter = new IntentFilter(BluetoothDevice.ACTION_NAME_CHANGED);
		getApplicationContext().registerReceiver(m_BroadcastReceiver, nameChangedFilter);
	}

	@Override
	public ErrorCode stopSearchingDevicesInternal() {
		// When nothing is discovering, this returns SUCCESS without action. After a successful
		// cancel, the FINISHED broadcast is what unregisters the receiver and notifies the
		// handler.
		if (m_BluetoothAdapter.isDiscovering()) {
			if (!m_BluetoothAdapter.cancelDiscovery()) {
				Log.w(LOG_TAG, "stopSearchingDevicesInternal cancelDiscovery failed");
				return ErrorCode.INTERNAL_REQUEST_FAILED;
			}
		}

		return ErrorCode.SUCCESS;
	}
	
	@Override
	protected void uninitializeInternal() {
		// The adapter reference is dropped and any remaining receiver registration is removed.
		m_BluetoothAdapter = null;
		unregisterBroadcastReceivers();
	}
	
	@Override
	protected BluetoothAdapter retrieveBluetoothAdapter() {
		return m_BluetoothAdapter;
	}
}
