/*
 * Represents one peer device: its info, the Session used to reach it, a connected flag, and user
 * handlers for connection and data events. Connection events from the session enter through the
 * two handler fields and go to the handle methods. Those update the flag, register or unregister
 * the device with an optional manager, and fan out to user handlers. send writes bytes or encoded
 * protocol messages to the session. The first constructor picks a connection class from the
 * connection and communication types; the others take an existing session.
 */
package com.galtarix.library.communication.device;

import android.util.Log;

import com.galtarix.library.communication.connection.CommunicationType;
import com.galtarix.library.communication.connection.Connection;
import com.galtarix.library.communication.connection.ConnectionDataEventHandler;
import com.galtarix.library.communication.connection.ConnectionEventHandler;
import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.ConnectionStateEventHandler;
import com.galtarix.library.communication.connection.ConnectionType;
import com.galtarix.library.communication.connection.DataEventHandler;
import com.galtarix.library.communication.connection.NullConnection;
import com.galtarix.library.communication.connection.Remote;
import com.galtarix.library.communication.connection.Session;
import com.galtarix.library.communication.connection.bluetooth.lowenergy.BleSppConnection;
import com.galtarix.library.communication.connection.classic.BluetoothClassicSppConnection;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.message.ProtocolMessage;
import com.galtarix.library.communication.transmission.Transmission;

import java.util.TimeZone;

public class RemoteDevice implements Remote, Device, RemoteDeviceEventHandlerInterface, Transmission {

	private static final String TAG = RemoteDevice.class.getSimpleName();
	
	
	/**
	 * Always a copy made in a constructor, except when replaced through setDeviceInfo, which
	 * stores the given object.
	 */
	private DeviceInfo m_DeviceInfo				= null;
	private Session	   m_Session					= null;
	/**
	 * Changes only through handleConnected and handleDisconnected, not through connect or
	 * disconnect.
	 */
	private boolean    m_IsConnected				= false;
	/**
	 * Optional registry; this device is registered on connect and unregistered on disconnect when
	 * it is set.
	 */
	private ManagerInterface m_ManagerDelegator	= null;


	/**
	 * Managers reject duplicate handlers, so registering the same handler twice returns false and
	 * it is called once.
	 */
	private Manager<ConnectionEventHandler> m_UserConnectionCallbacks = new Manager<ConnectionEventHandler>();
	private Manager<DataEventHandler>m_UserDataCallbacks = new Manager<DataEventHandler>();

	/**
	 * Passed to connections built by the first constructor, and exposed by
	 * getConnectionStateHandler for sessions made elsewhere. The session argument is ignored.
	 */
	private ConnectionStateEventHandler m_ConnectionStateHandler = new ConnectionStateEventHandler() {

		@Override
		public void disconnected(Session session) {
			handleDisconnected();
		}

		@Override
		public void connectionFailed(int errorCode) {
			handleConnectionFailed(errorCode);
		}

		@Override
		public void connected(Session session, Object data)
		{
			handleConnected(data);
		}
	};
	
	/**
	 * Data callbacks from the connection. received returns the code from handleDataReceived, and
	 * sent always reports SUCCESS.
	 */
	private ConnectionDataEventHandler m_ConnectionDataHandler = new ConnectionDataEventHandler() {

		@Override
		public int received(Session session, byte[] data) {
			return handleDataReceived(data);
		}

		@Override
		public int sent(Session session, int size) {
			handleDataSent(size);

			return ErrorCode.SUCCESS.getCode();
		}
	};
	
	/**
	 * Builds its own connection. Classic SPP uses secure or insecure sockets by communication
	 * type. BLE needs both the service and characteristic ids and supports only insecure SPP.
	 * Every other case keeps the NullConnection.
	 */
	public RemoteDevice(DeviceInfo info)
	{
		Connection connection = new NullConnection();
		
		this.m_DeviceInfo = new DeviceInfo(info);
		ConnectionType connectionType = m_DeviceInfo.connectionInfo.connectionType;
		CommunicationType communicationType = m_DeviceInfo.connectionInfo.communicationType;
		
		if (connectionType == ConnectionType.BLUETOOTH_CLASSIC)
		{
			switch (communicationType)
			{
				case SPP_INSECURE:
					// The connection gets the caller's connectionInfo object, not the copy held in
					// m_DeviceInfo.
					connection = new BluetoothClassicSppConnection(info.connectionInfo, m_ConnectionStateHandler, m_ConnectionDataHandler, false);
					break;
				case SPP_SECURE:
					connection = new BluetoothClassicSppConnection(info.connectionInfo, m_ConnectionStateHandler, m_ConnectionDataHandler, true);
					break;
				default:
					Log.e(TAG, "Invalid communicationType=" + communicationType);
					break;
			}
		}
		else if	(connectionType == ConnectionType.BLUETOOTH_LOW_ENERGY
					&& info.connectionInfo.bleServiceId != null
					&& info.connectionInfo.bleSppCharacteristicId != null)
		{
			switch (communicationType)
			{
				case SPP_INSECURE:
					connection = new BleSppConnection(info.connectionInfo, m_ConnectionStateHandler, m_ConnectionDataHandler, false);
					break;
				default:
					Log.e(TAG, "Invalid communicationType=" + communicationType);
					break;
			}
		}
		
		// Sessions built here always get id 0.
		m_Session = new Session(0, connection);
	}

	/**
	 * The session is used as given. This device's handlers are not attached to it, so events
	 * arrive only if the owner routes them here, for example by calling the handle methods.
	 */
	public RemoteDevice(DeviceInfo info, Session session)
	{
		this.m_DeviceInfo = new DeviceInfo(info);
		this.m_Session	  = session;
	}
	
	public RemoteDevice(DeviceInfo info, Session session, ManagerInterface managerDelegator)
	{
		this(info, session);
		this.m_ManagerDelegator = managerDelegator;
	}
	
	public RemoteDevice(DeviceInfo info, ManagerInterface managerDelegator)
	{
		this(info);
		this.m_ManagerDelegator = managerDelegator;
	}
	
	/**
	 * Rebuilds a fresh connection from the source's info instead of sharing its session. User
	 * handlers and the connected flag are not copied.
	 */
	public RemoteDevice(RemoteDevice device)
	{
		this(device.getInfo(), device.m_ManagerDelegator);
	}
	
	
	//
	// Getter and Setter
	//
	
	/**
	 * Set the manager that handles this device
	 * @param managerDelegator
	 */
	public void registerManager(ManagerInterface managerDelegator)
	{
		this.m_ManagerDelegator = managerDelegator;
	}
	
	public Session getSession()
	{
		return m_Session;
	}
	
	/**
	 * Get detailed device connection information
	 * @return detailed device connection information
	 */
	@Override
	public ConnectionInfo getConnectionInfo()
	{
		// Comes from the session, which can differ from m_DeviceInfo.connectionInfo once a session
		// is supplied or replaced.
		return m_Session.getInfo();
	}
	
	@Override
	public int connect() {
		return getSession().connect(0);
	}

	@Override
	public int disconnect() {
		return getSession().disconnect(0);
	}

	@Override
	public boolean isConnected() {
		return m_IsConnected;
	}

	@Override
	public void handleConnected(Object connectionResult) {
		// connectionResult is not used. The flag is set before the manager and handlers run, so
		// they already see the device as connected.
		m_IsConnected = true;
		
		if (m_ManagerDelegator != null)
		{
			m_ManagerDelegator.registerElement(this);
		}

		for (ConnectionEventHandler handler : m_UserConnectionCallbacks.retrieveElementsList()) {
			handler.onConnected();
		}
	}

	@Override
	public void handleConnectionFailed(int errorCode) {

		// Only notifies handlers; the connected flag and the manager are left unchanged.
		for (ConnectionEventHandler handler : m_UserConnectionCallbacks.retrieveElementsList()) {
			handler.onConnectionFailed(errorCode);
		}
	}

	@Override
	public void handleDisconnected() {
		// Cleared before the manager removal and handler calls, mirroring handleConnected.
		m_IsConnected = false;
		
		if (m_ManagerDelegator != null)
		{
			m_ManagerDelegator.unregisterElement(this);
		}

		for (ConnectionEventHandler handler : m_UserConnectionCallbacks.retrieveElementsList()) {
			handler.onDisconnected();
		}
	}

	@Override
	public int handleDataReceived(byte[] data) {

		// Each data handler gets the same array, and the method returns SUCCESS whatever they do.
		for (DataEventHandler handler : m_UserDataCallbacks.retrieveElementsList()) {
			handler.received(data);
		}

		return ErrorCode.SUCCESS.getCode();
	}

	@Override
	public void handleDataSent(int size) {

		for (DataEventHandler handler : m_UserDataCallbacks.retrieveElementsList()) {
			handler.sent(size);
		}
	}

	@Override
	public int send(Object data) {
		byte[] sendData;
		
		// data must be a byte array or a ProtocolMessage. Any other type throws ClassCastException
		// at the cast. The session's write code is returned.
		if (data instanceof byte[])
		{
			sendData = (byte[])data;
			
			return m_Session.write(sendData);
		}
		else
		{
			ProtocolMessage message = (ProtocolMessage)data;
			
			sendData = message.encode();
			
			return m_Session.write(sendData);
		}
	}

	@Override
	public int receive() {
		
		// Pulling data is unsupported; received data arrives through handleDataReceived.
		return ErrorCode.UNSUPPORTED.getCode();
	}

	@Override
	public DeviceInfo getInfo() {
		return m_DeviceInfo;
	}

	@Override
	public int setSystemTime(long lCurrentTime, TimeZone timeZone) {
		// Setting the clock is unsupported for a generic remote device.
		return ErrorCode.UNSUPPORTED.getCode();
	}

	@Override
	public boolean registerConnectionEventHandler(ConnectionEventHandler handler)
	{
		return m_UserConnectionCallbacks.registerElement(handler);
	}

	@Override
	public boolean unregisterConnectionEventHandler(ConnectionEventHandler handler)
	{
		return m_UserConnectionCallbacks.unregisterElement(handler);
	}

	@Override
	public void clearConnectionEventHandler()
	{
		// Clearing sends no REMOVED events, because Manager.clearElementList notifies no one.
		m_UserConnectionCallbacks.clearElementList();
	}


	@Override
	public boolean registerDataEventHandler(DataEventHandler handler)
	{
		return m_UserDataCallbacks.registerElement(handler);
	}

	@Override
	public boolean unregisterDataEventHandler(DataEventHandler dataEventHandler)
	{
		return m_UserDataCallbacks.unregisterElement(dataEventHandler);
	}

	@Override
	public void clearDataEventHandler()
	{
		m_UserDataCallbacks.clearElementList();
	}

	public void setDeviceInfo(DeviceInfo deviceInfo)
	{
		// Stores the reference without copying, unlike the constructors.
		this.m_DeviceInfo = deviceInfo;
	}

	public void setSession(Session session)
	{
		// Later connect, disconnect, send and getConnectionInfo calls use the new session. This
		// device's handlers are not attached to it.
		this.m_Session = session;
	}

	public ConnectionStateEventHandler getConnectionStateHandler()
	{
		return m_ConnectionStateHandler;
	}

	public ConnectionDataEventHandler getConnectionDataHandler()
	{
		return m_ConnectionDataHandler;
	}
}
