/*
 * Runs a BLE GATT server that offers one primary service with one characteristic and turns each
 * connecting central into a numbered Session. The constructor checks the connection info. For
 * insecure SPP it builds the service and registers the callback with the shared
 * BlePeripheralManipulator; start and stop then start or stop that service. The callback keeps a
 * map from device to Session: a connect adds an entry, a disconnect removes it, and a write to the
 * characteristic goes to the RemoteDevice found for that session.
 */
package com.galtarix.library.communication.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.util.Log;

import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.ConnectionType;
import com.galtarix.library.communication.connection.Session;
import com.galtarix.library.communication.connection.bluetooth.lowenergy.BleSppServerConnection;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.transport.bluetooth.lowenergy.BlePeripheralManipulator;
import com.galtarix.library.scoreboard.ScoreboardUuids;

import java.util.HashMap;

// TODO : How to make lock for this class?


public class BleServer extends ServerBase
{
	private static final String TAG = BleServer.class.getSimpleName();

	/**
	 * Session id counter. It is pre-incremented, so the first connected device gets id 1 and the
	 * second gets 2. Ids are not reused after a disconnect.
	 */
	private int m_LastConnectionId = 0;

	/**
	 * Template for every session's connection info; each connect copies it and overrides only the
	 * address.
	 */
	private ConnectionInfo m_ServerConnectionInfo;
	private BluetoothGattService m_MtmDisplayService;
	private BluetoothGattCharacteristic m_MtmTxCharacteristic;
	/**
	 * An entry lives from the device's connected callback until its disconnected callback removes
	 * it.
	 */
	private HashMap<BluetoothDevice, Session> m_BluetoothDevice_SessionMap = new HashMap<>();
	
	private BluetoothGattServerCallback m_GattServerCallback = new BluetoothGattServerCallback() {

		@Override
		public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
			if (newState == BluetoothGatt.STATE_CONNECTED) {
				// Copied so that setting one peer's address leaves the template and other sessions
				// unchanged.
				ConnectionInfo connectionInfo = new ConnectionInfo(m_ServerConnectionInfo);
				connectionInfo.address = device.getAddress();

				BleSppServerConnection connection = new BleSppServerConnection(connectionInfo, m_InternalConnectionStateEventHandler, m_InternalConnectionDataEventHandler, false);

				Session session = new Session(++m_LastConnectionId, connection);

				m_BluetoothDevice_SessionMap.put(device, session);

				handleConnected(session, device);
			} else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
				// The removed session is null if no connected event was recorded for this device,
				// and that value is passed on as is.
				Session session = m_BluetoothDevice_SessionMap.remove(device);
				handleDisconnected(session);
			}
		}

		@Override
		public void onServiceAdded(int status, BluetoothGattService service)
		{
			
		}

		@Override
		public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
				BluetoothGattCharacteristic characteristic)
		{
			// The request is only logged; no response is sent from here.
			Log.d(TAG, "Read request " + characteristic + "device=" + device.getName() + " requestId=" + requestId + " offset=" + offset);			
		}

		@Override
		public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
				BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded,
				int offset, byte[] value)
		{
			Session session = m_BluetoothDevice_SessionMap.get(device);
			RemoteDevice remoteDevice = m_ConnectedDeviceMap.get(session);

			// Compared by reference against the characteristic built in setService; any other
			// characteristic gets the failure branch.
			if (characteristic == m_MtmTxCharacteristic)
			{
				// TODO : How to calculate Latency result
				remoteDevice.handleDataReceived(value);

				if (responseNeeded)
				{
					// Acknowledges with GATT_SUCCESS, echoing the request offset with no value,
					// only when the client asked for a response.
					BlePeripheralManipulator.getInstance().sendResponse(device.getAddress(), requestId, BluetoothGatt.GATT_SUCCESS, offset, null);
				}
			}
			else
			{
				Log.w(TAG, "Invalid characteristic on write request " + characteristic);
				
				if (responseNeeded)
				{
					// Same shape of response but with GATT_FAILURE, so the client learns the write
					// was not accepted.
					BlePeripheralManipulator.getInstance().sendResponse(device.getAddress(), requestId, BluetoothGatt.GATT_FAILURE, offset, null);
				}
			}
		}
	};

	public BleServer(ConnectionInfo info, ServerDeviceEventHandler serverDeviceEventHandler) throws Exception
	{
		super(info, serverDeviceEventHandler);
		Log.d(TAG, "BleServer");

		// Rejects anything but BLE, or BLE info lacking the service or characteristic id. The
		// message names only the connection type, even when a missing id is the cause.
		if (info.connectionType != ConnectionType.BLUETOOTH_LOW_ENERGY
				|| info.bleServiceId == null
				|| info.bleSppCharacteristicId == null)
		{
			throw new Exception("Invalid connection type " + info.connectionType);
		}

		m_ServerConnectionInfo = new ConnectionInfo(info);

		// Only SPP_INSECURE completes construction. SPP_SECURE and A2DP log a warning and then
		// fall through to default, which throws, as it does for any other type.
		switch (info.communicationType)
		{
		case SPP_INSECURE:
			if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
			{
				throw new Exception("Ble need KITKAT or higher");
			}
			
			setService();
			break;
		case SPP_SECURE:
		case A2DP:
			Log.w(TAG, "Not yet implemented. communicationType=" + info.communicationType);
		default:
			throw new Exception("Invalid communicationType=" + info.communicationType);
		}
	}

	/**
	 * Builds one primary service holding one characteristic with read and write properties but
	 * only write permission. It then initializes the GATT server, adds the service and registers
	 * the callback, in that order. Each result is only logged, so a failed step does not stop the
	 * constructor.
	 */
	private void setService()
	{
		Log.d(TAG,  "setService");
		
		m_MtmDisplayService = 
				new BluetoothGattService(ScoreboardUuids.SERVICE_ID_MTMDISPLAY,
											BluetoothGattService.SERVICE_TYPE_PRIMARY);
		m_MtmTxCharacteristic	= 
				new BluetoothGattCharacteristic(ScoreboardUuids.CHARACTERISTIC_ID_MTMDISPLAY_SPP_TX,
												BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
												BluetoothGattCharacteristic.PERMISSION_WRITE);
		boolean addingCharacteristicResult = m_MtmDisplayService.addCharacteristic(m_MtmTxCharacteristic);
		Log.d(TAG, "addingCharacteristicResult result=" + addingCharacteristicResult);
		
		ErrorCode setGattServerResult = BlePeripheralManipulator.getInstance().initGattServer();
		Log.d(TAG, "setGattServerResult=" + setGattServerResult);
		
		ErrorCode addBluetoothServiceResult = BlePeripheralManipulator.getInstance().addBluetoothService(m_MtmDisplayService);
		Log.d(TAG, "addBluetoothService result=" + addBluetoothServiceResult);
		
		boolean registerGattServerCallbackResult = BlePeripheralManipulator.getInstance().registerGattServerCallback(m_GattServerCallback);
		Log.d(TAG, "registerGattServerCallback result=" + registerGattServerCallbackResult);
		
	}
	
	@Override
	public int start()
	{
		// Returns the numeric code of the ErrorCode reported by the shared peripheral; stop works
		// the same way.
		return BlePeripheralManipulator.getInstance().startService().getCode();
	}

	@Override
	public int stop()
	{
		return BlePeripheralManipulator.getInstance().stopService().getCode();
	}
}
