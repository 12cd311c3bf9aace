/*
 * Keeps one process-wide BleManager in a static field and wires it to a dispatcher that forwards
 * each event to every registered listener. The manager is created lazily on the first getManager
 * call. If initialize() fails, the field is left null so the next call retries. Listeners can be
 * added or removed at any time, and they only get events once a manager exists and emits them.
 */
package bluetooth.le;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import app.resources.ContextHolder;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BleManagerRegistry {
	/**
	 * Stays null until getManager succeeds, and again after a failed initialization.
	 */
	private static BleManager manager = null;
	/**
	 * CopyOnWriteArraySet iterates over a snapshot. A listener added or removed during a dispatch
	 * is not seen by that loop, and no ConcurrentModificationException is thrown. Adding the same
	 * listener twice keeps one entry, so it still gets each event once.
	 */
	private static Set<BleCallback> listeners = new CopyOnWriteArraySet<BleCallback>();
	
	/**
	 * Passed to the manager as its only callback. Each event goes to every listener in
	 * registration order.
	 */
	static BleCallback dispatcher = new BleCallback() {
		@Override
		public void onDisconnected( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice ) {
			// If a listener throws, later listeners miss the event and the exception propagates
			// into the manager's platform callback. The same holds for every loop below.
			for ( BleCallback listener : listeners ) {
				listener.onDisconnected( bluetoothGatt, bluetoothDevice );
			}
		}
		
		@Override
		public void onCharacteristicWriteError( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacterisctic, String characteristicName, int statusCode ) {
			for ( BleCallback listener : listeners ) {
				listener.onCharacteristicWriteError( bluetoothGatt, bluetoothDevice, bluetoothGattService, bluetoothGattCharacterisctic, characteristicName, statusCode );
			}
		}

		@Override
		public void onCharacteristicChanged( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacteristic ) {
			for ( BleCallback listener : listeners ) {
				listener.onCharacteristicChanged( bluetoothGatt, bluetoothDevice, bluetoothGattService, bluetoothGattCharacteristic );
			}
		}

		@Override
		public void onDescriptorWrite( BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status ) {
			for ( BleCallback listener : listeners ) {
				listener.onDescriptorWrite( gatt, descriptor, status );
			}
		}

		@Override
		public void onLeScan( BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord ) {
			for ( BleCallback listener : listeners ) {
				listener.onLeScan( bluetoothDevice, rssi, scanRecord );
			}
		}

		@Override
		public void onCharacteristicWriteSuccess( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacterisctic, String characteristicName ) {
			for ( BleCallback listener : listeners ) {
				listener.onCharacteristicWriteSuccess( bluetoothGatt, bluetoothDevice, bluetoothGattService, bluetoothGattCharacterisctic, characteristicName );
			}
		}

		@Override
		public void onCharacteristicRead( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacterisctic, String strValue, int intValue, byte[] value, String timeStamp ) {
			for ( BleCallback listener : listeners ) {
				listener.onCharacteristicRead( bluetoothGatt, bluetoothDevice, bluetoothGattService, bluetoothGattCharacterisctic, strValue, intValue, value, timeStamp );
			}
		}

		@Override
		public void onServicesDiscovered( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, List<BluetoothGattService> bluetoothGattServices ) {
			for ( BleCallback listener : listeners ) {
				listener.onServicesDiscovered( bluetoothGatt, bluetoothDevice, bluetoothGattServices );
			}
		}

		@Override
		public void onRemoteRssi( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, int rssi ) {
			for ( BleCallback listener : listeners ) {
				listener.onRemoteRssi( bluetoothGatt, bluetoothDevice, rssi );
			}
		}

		@Override
		public void onConnected( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice ) {
			for ( BleCallback listener : listeners ) {
				listener.onConnected( bluetoothGatt, bluetoothDevice );
			}
		}
	};

	/**
	 * Synchronized on the class so concurrent first calls cannot build two managers. Callers must
	 * handle a null return when Bluetooth could not be initialized.
	 */
	public synchronized static BleManager getManager(){
		if ( manager == null ) {
			manager = new BleManager( ContextHolder.getContext(), dispatcher );
			if ( !manager.initialize() ) {
				manager = null;
			}
		}

		return manager;
	}
	
	public static void addListener( BleCallback listener ){
		// Does not create the manager; register before or after getManager.
		listeners.add(listener);
	}
	
	public static void removeListener( BleCallback listener ){
		// Removing a listener that was never added has no effect.
		listeners.remove(listener);
	}
}
