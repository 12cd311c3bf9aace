/*
 * Accepts incoming clients through one server connection chosen in the constructor, and tracks
 * each client as a RemoteDevice keyed by its Session. The connection reports back through the two
 * internal handler fields. Connect and disconnect events reach handleConnected and
 * handleDisconnected, which keep the device map and the ConnectionInfo set in step. Received bytes
 * go to the RemoteDevice of their session, or to the registered ServerDeviceEventHandler when no
 * session is given. start checks that the radio is usable before startListening.
 */
package com.galtarix.library.communication.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.galtarix.library.communication.connection.CommunicationType;
import com.galtarix.library.communication.connection.ConnectionDataEventHandler;
import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.ConnectionStateEventHandler;
import com.galtarix.library.communication.connection.ConnectionType;
import com.galtarix.library.communication.connection.Server;
import com.galtarix.library.communication.connection.ServerConnection;
import com.galtarix.library.communication.connection.Session;
import com.galtarix.library.communication.connection.classic.BluetoothClassicSppServerConnection;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.message.MessageParser;
import com.galtarix.library.communication.message.ProtocolMessage;
import com.galtarix.library.communication.transport.bluetooth.BluetoothManipulator;
import com.galtarix.library.util.WifiUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

public class ServerBase implements Server, MessageHandling {
    private static final String TAG = ServerBase.class.getSimpleName();

    /**
     * Entries are written by handleConnected and removed by handleDisconnected; received looks
     * sessions up here, so a session must arrive through a connect event before its data can be
     * dispatched.
     */
    protected Map<Session, RemoteDevice> m_ConnectedDeviceMap = new HashMap<>();
    /**
     * Only one handler is held at a time; it may be null, and each notification path checks for
     * that first.
     */
    private ServerDeviceEventHandler m_ServerDeviceEventHandler = null;

    private ServerConnection m_ServerConnection = null;

    /**
     * Holds the Session info object of every connected client; getConnectedConnectionInfoList
     * returns this set itself, so callers see later connects and disconnects.
     */
    @Deprecated
    private Set<ConnectionInfo> m_ConnectionInfoSet = new HashSet<>();

    /**
     * Only BLUETOOTH_CLASSIC with SPP_INSECURE yields a server connection. SPP_SECURE and A2DP
     * only log a warning. Any other connection type skips the switch entirely. In those cases
     * m_ServerConnection stays null, and start() and stop() return UNSUPPORTED.
     */
    public ServerBase(ConnectionInfo connectionInfo, ServerDeviceEventHandler serverDeviceEventHandler) throws Exception {
        super();

        ConnectionType connectionType = connectionInfo.connectionType;
        CommunicationType communicationType = connectionInfo.communicationType;

        ServerConnection serverConnection = null;

        if (connectionType == ConnectionType.BLUETOOTH_CLASSIC) {
            switch (communicationType) {
                case SPP_INSECURE:
                    // The internal handler fields are already set here even though they are
                    // declared further down, because Java runs field initializers before the
                    // constructor body.
                    serverConnection = new BluetoothClassicSppServerConnection(connectionInfo, m_InternalConnectionStateEventHandler, m_InternalConnectionDataEventHandler, false);
                    break;
                case SPP_SECURE:
                case A2DP:
                    Log.w(TAG, "Not Supported. communicationType=" + communicationType);
                    break;
                // Under BLUETOOTH_CLASSIC any communication type other than the three listed
                // throws, so no ServerBase is built.
                default:
                    throw new Exception("Invalid communicationType=" + communicationType);
            }
        }

        m_ServerConnection = serverConnection;
        m_ServerDeviceEventHandler = serverDeviceEventHandler;
    }

    /**
     * Returns the map's live values view, not a copy, so its contents change as clients connect
     * and disconnect.
     */
    public Collection<RemoteDevice> getConnectedDeviceList() {
        return m_ConnectedDeviceMap.values();
    }

    @Override
    public void handleConnected(Session session, Object obj) {
        Log.d(TAG, "handleConnected " + session.getId());
        DeviceInfo deviceInfo = new DeviceInfo();

        // The type of obj depends on the connection type. Classic and LE pass a BluetoothDevice,
        // and LE uses its address, so an LE client's name is its hardware address. Any other type
        // passes a String name, and a mismatched type throws ClassCastException.
        if (session.getInfo().connectionType == ConnectionType.BLUETOOTH_CLASSIC ) {
            deviceInfo.name = ((BluetoothDevice)obj).getName();
        }
        else if( session.getInfo().connectionType == ConnectionType.BLUETOOTH_LOW_ENERGY) {
            deviceInfo.name = ((BluetoothDevice)obj).getAddress();
        }
        else {
            deviceInfo.name = (String)obj;
        }
        deviceInfo.type = DeviceType.SCOREBOARD_CONTROLLER;
        deviceInfo.connectionInfo = new ConnectionInfo(session.getInfo());

        Log.d(TAG, "name= " + deviceInfo.name);
        Log.d(TAG, "type= " + deviceInfo.type);
        Log.d(TAG, "conn type= " + deviceInfo.connectionInfo.connectionType);
        Log.d(TAG, "comm type= " + deviceInfo.connectionInfo.communicationType);
        Log.d(TAG, "address= " + deviceInfo.connectionInfo.address);

        // The set stores the session's own info object, not the new ConnectionInfo built above, so
        // handleDisconnected can remove that same object.
        m_ConnectionInfoSet.add(session.getInfo());
        RemoteDevice connectedClientDevice = createClientDevice(session, deviceInfo);
        // The device is in the map before the handler is told, so onClientConnected already sees
        // it in getConnectedDeviceList. With no handler registered, the notification is skipped.
        m_ConnectedDeviceMap.put(session, connectedClientDevice);
        Log.d(TAG, "connectedClientDevice=" + connectedClientDevice);
        if( m_ServerDeviceEventHandler != null ) {
            m_ServerDeviceEventHandler.onClientConnected(connectedClientDevice);
        }
    }

    @Override
    public void handleDisconnected(Session session) {
        Log.d(TAG, "handleDisconnected sessionId=" + session.getId());
        // The device is told of the disconnect before its entry is dropped. A session never added
        // by handleConnected makes get return null, which throws NullPointerException before
        // anything is removed. No ServerDeviceEventHandler callback is made for disconnects.
        m_ConnectedDeviceMap.get(session).handleDisconnected();
        m_ConnectedDeviceMap.remove(session);
        m_ConnectionInfoSet.remove(session.getInfo());
    }

    /**
     * Public entry point that only forwards to handleConnectionFailed, which logs the code.
     */
    public void handleConnectionFailedInternal(int errorCode) {
        handleConnectionFailed(errorCode);
    }

    @Override
    public int start() {
        // Checks run in order, and the first failure is returned without listening. For Bluetooth
        // types, the radio being off gives BLUETOOTH_OFF; with Bluetooth on but the scan mode only
        // connectable, the result is UNABLE_TO_USE. IOTIVITY needs Wi-Fi; other types go straight
        // to startListening, whose code is returned.
        if( m_ServerConnection == null ) {
            return ErrorCode.UNSUPPORTED.getCode();
        }
        if( m_ServerConnection.getInfo().connectionType == ConnectionType.BLUETOOTH_CLASSIC ||
                m_ServerConnection.getInfo().connectionType == ConnectionType.BLUETOOTH_LOW_ENERGY ) {
            if( !BluetoothManipulator.getInstance().isBluetoothEnabled() ) {
                return ErrorCode.BLUETOOTH_OFF.getCode();
            }

            // Listening requires the adapter to be connectable and discoverable
            if( BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE != BluetoothManipulator.getInstance().getBluetoothAdapter().getScanMode() ) {
                return ErrorCode.UNABLE_TO_USE.getCode();
            }
        }
        else if( m_ServerConnection.getInfo().connectionType == ConnectionType.IOTIVITY ) {
            if( !WifiUtils.isWifiEnabled() ) {
                return ErrorCode.WIFI_OFF.getCode();
            }
        }

        return m_ServerConnection.startListening();
    }

    @Override
    public int stop() {
        // The result of stopListening is not checked; stop() reports SUCCESS whenever a server
        // connection exists.
        if( m_ServerConnection == null ) {
            return ErrorCode.UNSUPPORTED.getCode();
        }
        m_ServerConnection.stopListening();
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public Set<ConnectionInfo> getConnectedConnectionInfoList() {
        return m_ConnectionInfoSet;
    }

    @Override
    public void registerEventHandler(ServerDeviceEventHandler serverDeviceEventHandler) {
        // Replaces any earlier handler; only one is kept.
        m_ServerDeviceEventHandler = serverDeviceEventHandler;
    }

    @Override
    public void unregisterEventHandler(ServerDeviceEventHandler serverDeviceEventHandler) {
        // Clears the handler whatever argument is passed, even one other than the registered
        // handler.
        m_ServerDeviceEventHandler = null;
    }

    /**
     * Passed to the server connection in the constructor; each callback logs and then forwards to
     * the matching ServerBase method.
     */
    protected ConnectionStateEventHandler m_InternalConnectionStateEventHandler = new ConnectionStateEventHandler() {
        @Override
        public void connected(Session session, Object obj) {
            Log.d(TAG, "connected");
            handleConnected(session, obj);
        }

        @Override
        public void disconnected(Session session) {
            Log.d(TAG, "disconnected");
            handleDisconnected(session);
        }

        @Override
        public void connectionFailed(int reason) {
            Log.d(TAG, "connectionFailed");
            handleConnectionFailed(reason);
        }
    };

    protected ConnectionDataEventHandler m_InternalConnectionDataEventHandler = new ConnectionDataEventHandler() {
        @Override
        public int received(Session session, byte[] receivedData) {
            // Null data is rejected with INVALID_PARAMETER before any lookup.
            if( receivedData == null ) {
                return ErrorCode.INVALID_PARAMETER.getCode();
            }
            else {
                // Data without a session belongs to the server device itself
                if (session == null) {
                    onServerDeviceDataReceived(receivedData);
                    return ErrorCode.SUCCESS.getCode();
                }

                // The device's handleDataReceived code is returned; a session missing from the map
                // makes get return null, so this throws NullPointerException.
                return m_ConnectedDeviceMap.get(session).handleDataReceived(receivedData);
            }
        }

        @Override
        public int sent(Session session, int sentByteSize) {
            // Sent notices are only logged, and SUCCESS is returned for any size.
            Log.d(TAG, "Server data sent= " + sentByteSize);
            return ErrorCode.SUCCESS.getCode();
        }
    };

    /**
     * Builds a plain RemoteDevice from the info and session, without a manager interface.
     */
    private RemoteDevice createClientDevice(Session session, DeviceInfo deviceInfo) {
        return new RemoteDevice(deviceInfo, session);
    }

    /**
     * Static and acting on the local Bluetooth adapter, so it renames this device for every
     * ServerBase; it returns the adapter's setName result.
     */
    public static boolean changeName(String name) {
        return BluetoothManipulator.getInstance().getBluetoothAdapter().setName(name);
    }

    /**
     * Only an SPP server connection can report listening; with no connection or any other kind,
     * the answer is false.
     */
    public boolean isListening() {
        if( m_ServerConnection instanceof BluetoothClassicSppServerConnection) {
            return ((BluetoothClassicSppServerConnection)m_ServerConnection).isListening();
        }
        else {
            return false;
        }
    }

    /**
     * Reached from the internal state handler and from handleConnectionFailedInternal; it only
     * logs the reason code.
     */
    public void handleConnectionFailed(int reason) {
        Log.w(TAG, "Incoming connection failed " + reason);
    }

    @Override
    public void onMessageReceived(ProtocolMessage message) {

    }

    @Override
    public void onMessageSent(int sentByteSize) {

    }

    @Override
    public int sendMessage(ProtocolMessage message) {
        return ErrorCode.NOT_YET_IMPLEMENTED.getCode();
    }

    @Override
    public int processData(byte[] receivedData) {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public void setMessageParser(MessageParser messageParser) {

    }

    @Override
    public int stopListening() {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    /**
     * Server-level data is passed on as DEVICE_DATA_RECEIVED. ServerDeviceEventHandler's own
     * onEventReceived is empty, so this has effect only when the registered handler overrides it.
     */
    public void onServerDeviceDataReceived(byte[] receivedData) {
        if( m_ServerDeviceEventHandler != null ) {
            m_ServerDeviceEventHandler.onEventReceived(DeviceEventHandler.DeviceEvent.DEVICE_DATA_RECEIVED, receivedData);
        }
    }

    @Override
    public void addObserver(Observer observer) {

    }

    @Override
    public int countObservers() {
        return 0;
    }

    @Override
    public void deleteObserver(Observer observer) {

    }

    @Override
    public void deleteObservers() {

    }

    @Override
    public boolean hasChanged() {
        return false;
    }

    @Override
    public void notifyObservers() {

    }

    @Override
    public void notifyObservers(Object data) {

    }
}
