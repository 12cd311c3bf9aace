/*
 * Drives an Android BLE GATT client for one remote device at a time and turns the platform's
 * callbacks into BleCallback events. initialize() must succeed first, because connect, reads,
 * writes and notifications all return early while the adapter is null. A typical order is connect,
 * then wait for onConnected, then discoverServices, and then read, write or subscribe. Results
 * arrive asynchronously through gattCallback, which reads and updates the shared fields gatt,
 * device, services and connected. Each outgoing event passes the manager's gatt field rather than
 * the platform's argument, except descriptor writes.
 */
package bluetooth.le;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.util.ByteArrayFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleManager {

	private static final String TAG = "a";
	
	/**
	 * One stateless no-op instance, shared by every manager built with a null callback.
	 */
	private static final BleCallback NO_OP_CALLBACK = new BleCallback.NoOpBleCallback();
	
	/**
	 * Never null once the constructor has run, so every event below is dispatched without a null
	 * check.
	 */
	private BleCallback callback = null;
	
	/**
	 * Forwards each scan result to the callback without filtering or copying.
	 */
	private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback(){
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			callback.onLeScan( device, rssi, scanRecord );
		}
	};

    /**
     * Receives the platform's GATT events and maps each one to at most one BleCallback call.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
    	
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic) {
        	byte[] data = characteristic.getValue();
            Log.d( "BleManipulator", "onCharacteristicChanged\n" + characteristic.getUuid() + "\n" + "received data= " + ByteArrayFormatter.toHexAll(data, 10, true) ); 
            
            // Unlike reads, notifications skip dispatchCharacteristicData, so no hex text, integer
            // or timestamp is derived here.
            callback.onCharacteristicChanged( BleManager.this.gatt, device, service, characteristic );
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] data = characteristic.getValue();
            Log.d( "BleManipulator", "onCharacteristicRead \n" + characteristic.getUuid()  + "\n" + "status= " + status + "\nread data= " + ByteArrayFormatter.toHexAll(data, 10, true) );
            
            // Failed reads and reads returning zero bytes are logged only; listeners get no
            // onCharacteristicRead for them.
            if ( status == BluetoothGatt.GATT_SUCCESS && data.length > 0 ) {
            	dispatchCharacteristicData( characteristic );
            }
        }

    	@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    		// Builds a readable label by looking up the lowercased service and characteristic UUID
    		// strings in GattUuidNames; listeners receive this label as characteristicName.
    		String sData = 
    			    "Device: " + gatt.getDevice().getName() + " Service: " + 
    			    GattUuidNames.getServiceName(characteristic.getService().getUuid().toString().toLowerCase(Locale.getDefault())) +   
    			    " Characteristic: " + 
    			    GattUuidNames.getCharacteristicName(characteristic.getUuid().toString().toLowerCase(Locale.getDefault()));
    		
    		Log.i ( "BleManipulator", "onCharacteristicWrite " +  sData );

			// GATT_SUCCESS and GATT_INVALID_ATTRIBUTE_LENGTH are both reported as success; any
			// other status goes to the error path with the status appended, e.g. status 5 gives "…
			// STATUS = 5".
			if ( status == BluetoothGatt.GATT_SUCCESS ) {
				// notify
				callback.onCharacteristicWriteSuccess( BleManager.this.gatt, device, service, characteristic, sData );
			} else {
				if ( status == BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH ) {
					callback.onCharacteristicWriteSuccess( BleManager.this.gatt, device, service, characteristic, sData );
				} else {
					callback.onCharacteristicWriteError( BleManager.this.gatt, device, service, characteristic, sData + " STATUS = " + status , status);
				}
			}
		}

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            
            // The flag is updated before listeners are notified; intermediate states such as
            // connecting or disconnecting are only logged.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                callback.onConnected( BleManager.this.gatt, device );
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                callback.onDisconnected( BleManager.this.gatt, device );
            } else {
            	Log.w( "BleManipulator", "Invalid state" );
            }
        }

        // Descriptor reads are ignored and produce no callback.
        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor, int status) {
          
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
        	
            // Passes the platform's gatt argument, unlike the other events, which pass the stored
            // client.
            callback.onDescriptorWrite( gatt, descriptor, status );
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi,
                                     int status) {
            
            // A failed RSSI read is dropped without notifying anyone.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onRemoteRssi( BleManager.this.gatt , device, rssi);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
          

            // Failed discovery produces no callback, so listeners waiting for services get
            // nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                loadServices();
            }
        }
    };
    
    private Context context = null;
    
    private boolean connected = false;
	/**
	 * Remembers the last address passed to connect, even when the connection then fails.
	 */
	private String address = "";
	
	private BluetoothManager bluetoothManager = null;
	private BluetoothAdapter bluetoothAdapter = null;
	private BluetoothDevice device = null;
	private BluetoothGatt gatt = null;
	private BluetoothGattService service = null;
	/**
	 * Filled by loadServices from the client after discovery and handed to listeners.
	 */
	private List<BluetoothGattService> services = null;
	
	private Handler handler = new Handler( Looper.getMainLooper() );
	
	private boolean scanning = false;
	
	/**
	 * Does not touch Bluetooth; initialize() must be called before connect or any GATT operation.
	 */
	protected BleManager( Context context, BleCallback callback ){
		this.context = context;
		
		this.callback = callback;
		if ( this.callback == null ) {
			this.callback = NO_OP_CALLBACK;
		}
	}
	
	/**
	 * Releases the GATT client and clears the reference, so later reads, writes and notifications
	 * return early. It leaves connected, device and services unchanged.
	 */
	public void close() {
		Log.d( TAG, "close" );

        if(gatt != null){
            gatt.close();
        }

        gatt = null;
	}
	
	/**
	 * 
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 * 
	 */
	public boolean connect( String address ) {
        // Returns false until initialize() has obtained an adapter.
        if ( bluetoothAdapter == null || address == null ) {
            return false;
        }
        
        this.address = address;
        
        // Previously connected device.  Try to reconnect.
        if ( this.gatt != null && this.gatt.getDevice().getAddress().equals(address) ) {
            // Same device as the current client: the existing client is reused and the platform's
            // reconnect result is returned.
            return this.gatt.connect();
        }

        // A different device: the old client is disconnected and closed before a new one is
        // opened.
        if ( this.gatt != null ) {
        	this.gatt.disconnect();
            close();
        }
        
        // Looks up the device object for the given address on the adapter; a null result aborts
        // the connect with false.
        device = bluetoothAdapter.getRemoteDevice( this.address );
        if ( device == null ) {
            Log.w( "BleManipulator", "we got wrong address - that device is not available! " + this.address );
            return false;
        }
        
        // We want to directly connect to the device, so we are setting the autoConnect parameter to false.
        this.gatt = device.connectGatt( context, false, gattCallback );
        
        // True only means the attempt was started; onConnected arrives later through gattCallback.
        return true;
    }
	
	/**
     * Disconnects an existing connection or cancels a pending connection, then closes the GATT client.
     */
    public void disconnect() {
    	Log.d( TAG, "disconnect" );
    	
        // The client is closed right after disconnect is requested, and the reference is cleared.
        if ( gatt != null ) {
            gatt.disconnect();
            close();
        } else {
        	Log.w( TAG, "disconnect bluetoothGatt null" );
        }
    }
    
    /**
     * Called for successful, non-empty reads and can also be called directly. It derives a hex
     * string, an integer and a timestamp and passes them, with the raw bytes, to
     * onCharacteristicRead.
     */
    public void dispatchCharacteristicData( BluetoothGattCharacteristic characteristic ) {
		if ( bluetoothAdapter == null || gatt == null || characteristic == null) {
			return;
		}
		
		byte[] data = characteristic.getValue();
		String sData = null;
		
		UUID uuid = characteristic.getUuid();
				
		// Only the first four bytes feed the integer, and an empty value leaves it at 0. Java
		// bytes are signed, so a byte of 0x80 or above is sign-extended before it is added. For
		// example, {0x34, 0x12} gives 0x34 + 0x1200 = 4660, but {0xFF, 0x01} gives -1 + 256 = 255.
		int intData = 0;
		if ( data.length > 0 ) {
			intData = data[0];
		}
		if ( data.length > 1 ) {
			intData = (data[1]<<8) + intData;
		}
		if ( data.length > 2 ) {
			intData = (data[2]<<16) + intData;
		}
		if ( data.length > 3 ) {
			intData = (data[3]<<24) + intData;
		}
				
		if ( data.length > 0 ) {
			StringBuilder stringBuilder = new StringBuilder(data.length);
				
			for ( byte byteChar : data ) {
				// "%x" prints a negative byte as its unsigned value, lowercase and without zero
				// padding, and each entry ends with a space. For example, {0x0A, 0xFF} becomes
				// "0xa 0xff ".
				stringBuilder.append( String.format("0x%x ", byteChar) );
			}
				
			sData = stringBuilder.toString();
		}

		// A new formatter is created on each call, using the default locale.
		String dateProcess = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS").format(new Date());
		
		callback.onCharacteristicRead( gatt, device, service, characteristic, sData, intData, data, dateProcess);
    }

    /**
     * Runs after successful discovery. The old list is cleared, then replaced with the client's
     * services when a client exists. With no client, listeners get the cleared list, or null if
     * none was ever loaded.
     */
    public void loadServices() {
        if ( services != null && services.size() > 0 ) {
        	services.clear();
		}
        if ( gatt != null ) {
        	services = gatt.getServices();
        }
        callback.onServicesDiscovered( gatt , device, services);
    }
	
	/**
     * Initializes a reference to the local Bluetooth adapter.
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
    	if ( bluetoothManager == null ) {
    		// Both the manager and the adapter are cached, so repeated calls succeed without
    		// fetching them again.
    		bluetoothManager = ( BluetoothManager ) context.getSystemService( Context.BLUETOOTH_SERVICE );
            if ( bluetoothManager == null ) {
                return false;
            }
    	}

    	if ( bluetoothAdapter == null ) {
    		bluetoothAdapter = bluetoothManager.getAdapter();
    	}
    	
    	if ( bluetoothAdapter == null ) {
            return false;
        }
        
        return true;
    }
    
    
	/**
	 * Enables or disables notification on a give characteristic.
	 * 
	 * @param characteristic
	 *            Characteristic to act on.
	 * @param enabled
	 *            If true, enable notification. False otherwise.
	 */
	public void setNotification( BluetoothGattCharacteristic characteristic, boolean enabled ) {
		Log.d( "BleManipulator", "setNotificationForCharacteristic ch=" + characteristic.getUuid() + " enable=" + enabled );
		if ( bluetoothAdapter == null || gatt == null ) {
			Log.w( "BleManipulator", "Invalid state" );
			return;
		}
		
		// The local flag only routes incoming notifications to gattCallback; the descriptor write
		// below is what asks the remote device to send them.
		if ( !gatt.setCharacteristicNotification(characteristic, enabled) ) {
			Log.e( "BleManipulator", "Seting proper notification status for characteristic failed!" );
			return;
		}

		// Client Characteristic Configuration descriptor
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor( UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
		// If the characteristic has no such descriptor, only the local flag is changed. When a
		// write is issued, its outcome comes back through onDescriptorWrite.
		if ( descriptor != null ) {
			// Uses the notification value, not the indication value.
			byte[] val = enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
			descriptor.setValue( val );
			gatt.writeDescriptor( descriptor );
		}
	}

	/**
	 * Returns false when there is no client, the data is null, or setValue fails. Otherwise it
	 * returns the platform's result for queueing the write; the real outcome comes later through
	 * onCharacteristicWrite.
	 */
	public boolean writeCharacteristicData( BluetoothGattCharacteristic ch, byte[] dataToWrite ){
		Log.d( "BleManipulator", "writeDataToCharacteristic ch=" + ch.getUuid() + "\ndata=" + ByteArrayFormatter.toHexAll(dataToWrite, 10, true) );
		if ( bluetoothAdapter == null || gatt == null ) {
			Log.w( "BleManipulator", "no usable objects" );
			return false;
		}
		
		if ( dataToWrite != null ) {
			if ( ch.setValue(dataToWrite) == false ) {
				Log.w( "BleManipulator", "setValue failed" );
				return false;
            }
			
			return gatt.writeCharacteristic( ch );
		} else {
			Log.w( "BleManipulator", "dataToWrite is null" );
			return false;
		}				
	}
	
	/**
	 * The lookup uses the client's discovered services, so it returns false until discovery has
	 * completed for this connection.
	 */
	public boolean writeToServiceCharacteristic( UUID serviceUUID, UUID characteristicUUID, byte[] dataToWrite ){
		if ( bluetoothAdapter == null || gatt == null ) {
			Log.w( "BleManipulator", "no usable objects" );
			return false;
		}

		// find services
		BluetoothGattService sv = gatt.getService( serviceUUID );
		if ( sv == null ){
			Log.w( "BleManipulator", "no service objects " + serviceUUID );
			return false;
		}

		BluetoothGattCharacteristic ch = sv.getCharacteristic( characteristicUUID );
		if ( ch == null ) {
			Log.w( "BleManipulator", "no characteristic objects " + characteristicUUID );
			return false;
		}
		
		return writeCharacteristicData( ch, dataToWrite );

	}

	/**
	 * Starts discovery and returns at once. The result flows through onServicesDiscovered, then
	 * loadServices, then the callback. Nothing happens when there is no client.
	 */
	public void discoverServices() {
		if ( gatt != null ) {
			gatt.discoverServices();
		}
	}
}
