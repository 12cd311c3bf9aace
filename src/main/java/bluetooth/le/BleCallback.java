/*
 * Defines the events that BleManager reports: scan results, connection changes, service discovery,
 * characteristic reads, writes and notifications, descriptor writes and RSSI readings. Apart from
 * scan results and descriptor writes, each event carries the manager's own GATT client and device.
 * BleManager falls back to NoOpBleCallback when it is built with a null callback, so it can call
 * any method here without a null check. BleManagerRegistry implements this interface once to fan
 * every event out to its listeners.
 */
package bluetooth.le;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.List;

public interface BleCallback {
		/**
		 * Fired after the manager has already set its connected flag to false.
		 */
		void onDisconnected( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice );
		
		/**
		 * characteristicName is a label of the form "Device: … Service: … Characteristic: …" with
		 * " STATUS = n" appended, and statusCode repeats that same raw GATT status n.
		 */
		void onCharacteristicWriteError( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, 
				BluetoothGattCharacteristic bluetoothGattCharacterisctic, String characteristicName, int statusCode );
		
		/**
		 * No decoding is done for notifications, so the new value must be taken from the
		 * characteristic object itself.
		 */
		void onCharacteristicChanged( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, 
				BluetoothGattCharacteristic bluetoothGattCharacteristic );
		
		/**
		 * gatt here is the instance the platform passed to its callback, not the manager's stored
		 * client.
		 */
		void onDescriptorWrite( BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status );

		/**
		 * The RSSI and the raw scan record are passed unchanged from the scan callback.
		 */
		void onLeScan( BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord );
		
		/**
		 * Also fired when the write status is GATT_INVALID_ATTRIBUTE_LENGTH, not only on
		 * GATT_SUCCESS; characteristicName is the same "Device: … Service: … Characteristic: …"
		 * label.
		 */
		void onCharacteristicWriteSuccess( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, 
				BluetoothGattCharacteristic bluetoothGattCharacterisctic, String characteristicName );
		
		/**
		 * strValue holds the hex text of the value, or null when empty. intValue is the
		 * little-endian integer from the first bytes, and timeStamp is the dispatch time.
		 */
		void onCharacteristicRead( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, 
				BluetoothGattCharacteristic bluetoothGattCharacterisctic, String strValue, int intValue, byte[] value, String timeStamp );
		
		/**
		 * The list can be null if no GATT client existed when services were loaded.
		 */
		void onServicesDiscovered( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, List<BluetoothGattService> bluetoothGattServices );
		
		/**
		 * Only successful RSSI reads reach this method; failed ones produce no call.
		 */
		void onRemoteRssi( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, int rssi );
		
		/**
		 * Fired after the manager has already set its connected flag to true.
		 */
		void onConnected( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice );
		
	
		
		/**
		 * Every method body is empty; the manager keeps one shared instance as its default
		 * callback.
		 */
		static class NoOpBleCallback implements BleCallback {
			@Override public void onDisconnected( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice ) { }
			@Override public void onCharacteristicWriteError( BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacterisctic, String characteristicName, int statusCode ) { }
			@Override public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacteristic ) { }
			@Override public void onDescriptorWrite( BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status ) { }
			@Override public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) { }
			@Override public void onCharacteristicWriteSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacterisctic, String characteristicName) { }
			@Override public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacterisctic, String strValue, int intValue, byte[] value, String timeStamp) { }
			@Override public void onServicesDiscovered(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, List<BluetoothGattService> bluetoothGattServices) { }
			@Override public void onRemoteRssi(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, int rssi) { }
			@Override public void onConnected(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice) { }
		}
	}
