/*
 * Runs a Bluetooth Classic SPP server for MT-series scoreboards that wraps each connecting remote
 * device in a ScoreBoardClient and hands it to user handlers. The constructor checks the model,
 * fills the DeviceInfo, and then builds a ServerBase. That ServerBase's connect callback creates
 * the client, tracks it, arranges its removal on disconnect and notifies every registered
 * ScoreBoardDisplayServerClientHandler. start and stop pass through to ServerBase, so clients
 * arrive only after start. retrieveConnectedControllerList reads the tracked clients, while
 * getConnectedDeviceList reads the raw devices that ServerBase reports.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.connection.CommunicationType;
import com.galtarix.library.communication.connection.ConnectionEventHandler;
import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.ConnectionType;
import com.galtarix.library.communication.connection.Server;
import com.galtarix.library.communication.connection.Session;
import com.galtarix.library.communication.device.Device;
import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.DeviceType;
import com.galtarix.library.communication.device.RemoteDevice;
import com.galtarix.library.communication.device.ServerBase;
import com.galtarix.library.communication.device.ServerDeviceEventHandler;
import com.galtarix.library.communication.device.server.ScoreBoardDisplayServer;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.profile.MT100HwProfile;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

@Deprecated
public class MultiScoreBoardDisplayServer implements Server, Device {
    private static final String TAG = MultiScoreBoardDisplayServer.class.getSimpleName();

    public final static UUID SERVICE_UUID = UUID.fromString("11223344-5566-7788-99AA-BBCCDDEEFF00");
    public final static UUID SPP_CHARACTERISTIC_UUID = UUID.fromString("11223344-5566-7788-99AA-BBCCDDEEFF00");

    /**
     * Copied from the first two entries of ALT_APP_NAME_PREFIX_MAGIC_CODES when the class is
     * initialised.
     */
    public static final byte SCORE_BOARD_DEVICE_NAME_MAGIC_CODE1 = ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES[0];
    public static final byte SCORE_BOARD_DEVICE_NAME_MAGIC_CODE2 = ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES[1];

    /**
     * The same object is returned by getInfo and handed to each new ScoreBoardClient when it is
     * created.
     */
    protected DeviceInfo m_DeviceInfo = new DeviceInfo();
    private ServerBase m_Delegator = null;

    /**
     * Clients are added in the connect callback and removed in their own onDisconnected callback.
     * Being a HashSet, it has no order and collapses clients that are equal.
     */
    private Set<ScoreBoardClient> m_ConnectedDeviceList = new HashSet<ScoreBoardClient>();

    /**
     * Holds only the handler given to the constructor. As a set, adding the same handler again
     * would not make it notified twice.
     */
    private Set<ScoreBoardDisplayServer.ScoreBoardDisplayServerClientHandler> m_UserConnectionEventHandlerSet = new HashSet<>();

    /**
     * Accepts only MT_100, MT_200, MT_300, MT_10 and MT_400 and throws for any other model id,
     * before any connection state is set up.
     */
    public MultiScoreBoardDisplayServer(DeviceModelId modelId, ScoreBoardDisplayServer.ScoreBoardDisplayServerClientHandler handler) throws Exception {
        switch (modelId) {
            case MT_100:
            case MT_200:
            case MT_300:
            case MT_10:
            case MT_400:
                break;
            default:
                throw new Exception("Invalid model id for MT series");
        }
        m_DeviceInfo.modelId = modelId;
        m_DeviceInfo.type = DeviceType.UNKNOWN_DEVICE_TYPE;

        m_DeviceInfo.connectionInfo.connectionType = ConnectionType.BLUETOOTH_CLASSIC;
        m_DeviceInfo.connectionInfo.communicationType = CommunicationType.SPP_INSECURE;
        m_DeviceInfo.connectionInfo.bleServiceId = SERVICE_UUID;
        m_DeviceInfo.connectionInfo.bleSppCharacteristicId = SPP_CHARACTERISTIC_UUID;

        m_UserConnectionEventHandlerSet.add(handler);

        // Built last so that ServerBase receives connectionInfo after all its fields have been
        // filled in above.
        m_Delegator = new ServerBase(m_DeviceInfo.connectionInfo, new ServerDeviceEventHandler() {
            @Override
            public void onClientConnected(RemoteDevice remoteDevice) {
                Log.d(TAG, "onClientConnected " + remoteDevice);
                // Every accepted model gets an MT100HwProfile, so all clients map positions the
                // same way.
                ScoreBoardClient client = new ScoreBoardClient(getInfo(), new MT100HwProfile(), remoteDevice);

                // Tracked before the disconnect hook and the user notification, so handlers
                // already find the client in retrieveConnectedControllerList.
                m_ConnectedDeviceList.add(client);
                client.registerConnectionEventHandler(new ConnectionEventHandler() {
                    @Override
                    public void onConnected() {
                    }

                    @Override
                    public void onConnectionFailed(int resultCode) {
                    }

                    @Override
                    public void onDisconnected() {
                        // Keeps the set limited to clients that have not reported a disconnect.
                        m_ConnectedDeviceList.remove(client);
                    }
                });

                // Each user handler receives the client only after it is tracked and its
                // disconnect hook is in place.
                for (ScoreBoardDisplayServer.ScoreBoardDisplayServerClientHandler handler : m_UserConnectionEventHandlerSet) {
                    handler.onScoreBoardClientConnected(client);
                }
            }

        });

    }

    @Override
    public void handleConnected(Session session, Object data) {

    }

    @Override
    public void handleConnectionFailed(int error) {

    }

    @Override
    public void handleDisconnected(Session session) {

    }

    @Override
    public int start() {
        // Returns ServerBase's result code unchanged.
        return m_Delegator.start();
    }

    @Override
    public int stop() {
        return m_Delegator.stop();
    }

    @Override
    public int stopListening() {
        // Listening cannot be stopped separately here. The UNSUPPORTED code is always returned,
        // and isListening always reports false whether or not start was called.
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public boolean isListening() {
        return false;
    }

    @Override
    public DeviceInfo getInfo() {
        return m_DeviceInfo;
    }

    @Override
    public int setSystemTime(long date, TimeZone timeZone) {
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public Set<ConnectionInfo> getConnectedConnectionInfoList() {
        // Comes from ServerBase's own bookkeeping, not from the tracked client set.
        return m_Delegator.getConnectedConnectionInfoList();
    }

    @Override
    public void registerEventHandler(ServerDeviceEventHandler handler) {
        // Passed straight to ServerBase, so the handler receives ServerBase's events directly, not
        // the wrapped ScoreBoardClient.
        m_Delegator.registerEventHandler(handler);
    }

    @Override
    public void unregisterEventHandler(ServerDeviceEventHandler handler) {
        m_Delegator.unregisterEventHandler(handler);
    }

    public Collection<RemoteDevice> getConnectedDeviceList() {
        return m_Delegator.getConnectedDeviceList();
    }

    public List<ScoreBoardClient> retrieveConnectedControllerList() {
        // Copies the current set into a new list, in HashSet iteration order. With two clients
        // connected, the list has two entries. A list returned earlier does not change when one of
        // them disconnects later.
        Enumeration<ScoreBoardClient> enumeration = Collections.enumeration(m_ConnectedDeviceList);
        return Collections.list(enumeration);
    }
}
