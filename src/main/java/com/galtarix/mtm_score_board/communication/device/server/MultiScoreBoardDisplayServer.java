/*
 * Runs a Bluetooth classic insecure-SPP server for the supported MT models and turns each client
 * that connects into a ScoreBoardController with an MT100HwProfile. Those controllers are kept in
 * a set while their connection lasts, and every client handler in the handler set is told about
 * each new one. Start, stop, event handler registration and the connection queries are forwarded
 * to a ServerBase delegate. setSystemTime reports the unsupported error code, and the
 * Session-level handle callbacks do nothing.
 */
package com.galtarix.mtm_score_board.communication.device.server;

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
import com.galtarix.mtm_score_board.communication.device.profile.MT100HwProfile;
import com.galtarix.mtm_score_board.scoreboard.ScoreBoardController;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

@Deprecated
/** Class for managing scoreboard display servers */
public class MultiScoreBoardDisplayServer implements Server, Device {
    private static final String TAG = "MultiScoreBoardDisplayServer";

    /**
     * Copied into the connection info's service id field by the constructor.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("11223344-5566-7788-99AA-BBCCDDEEFF00");
    /**
     * Copied into the connection info's SPP characteristic id field by the constructor.
     */
    public static final UUID SPP_CHARACTERISTIC_UUID = UUID.fromString("11223344-5566-7788-99AA-BBCCDDEEFF00");

    /**
     * Device name prefix bytes that mark a scoreboard device
     */
    public static final byte SCORE_BOARD_DEVICE_NAME_MAGIC_CODE1 =
            ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES[0];
    /**
     * Second entry of the shared prefix array. If that array holds fewer than two bytes, class
     * initialization fails.
     */
    public static final byte SCORE_BOARD_DEVICE_NAME_MAGIC_CODE2 =
            ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES[1];

    /**
     * getInfo hands out this object itself, so each controller and caller sees the same instance
     * that the constructor filled in.
     */
    protected DeviceInfo m_DeviceInfo = new DeviceInfo();

    /**
     * Only the default branch of the constructor leaves this null, and that branch throws, so a
     * constructed instance always has a delegate.
     */
    private ServerBase m_Delegator = null;
    /**
     * Holds controllers for clients that are connected now. An entry is added when a client
     * connects and removed when that controller reports a disconnect.
     */
    private Set<ScoreBoardController> m_ConnectedDeviceList = new HashSet<ScoreBoardController>();

    /**
     * Filled only by the constructor with the handler passed to it. No method here adds or removes
     * entries later.
     */
    private Set<ScoreBoardDisplayServer.ScoreBoardDisplayServerClientHandler> m_UserConnectionEventHandlerSet =
            new HashSet<ScoreBoardDisplayServer.ScoreBoardDisplayServerClientHandler>();

    /**
     * Constructor for server device that interacts with client MT device
     *
     * @param modelId score board model id
     */
    public MultiScoreBoardDisplayServer(DeviceModelId modelId,
            ScoreBoardDisplayServer.ScoreBoardDisplayServerClientHandler clientHandler) throws Exception {
        // Only the five MT models listed get a configured server; any other id ends in the
        // exception below.
        switch (modelId) {
        case MT_100:
        case MT_200:
        case MT_300:
        case MT_10:
        case MT_400:
            m_DeviceInfo.modelId = modelId;
            m_DeviceInfo.type = DeviceType.UNKNOWN_DEVICE_TYPE;
            m_DeviceInfo.connectionInfo.connectionType = ConnectionType.BLUETOOTH_CLASSIC;
            m_DeviceInfo.connectionInfo.communicationType = CommunicationType.SPP_INSECURE;
            m_DeviceInfo.connectionInfo.bleServiceId = SERVICE_UUID;
            m_DeviceInfo.connectionInfo.bleSppCharacteristicId = SPP_CHARACTERISTIC_UUID;
            // The handler is stored before the delegate exists, so it is already in the set for
            // the first client callback.
            m_UserConnectionEventHandlerSet.add(clientHandler);
            // The delegate shares the same connectionInfo object, and this handler runs once for
            // each client that connects.
            m_Delegator = new ServerBase(m_DeviceInfo.connectionInfo, new ServerDeviceEventHandler() {
                @Override
                public void onClientConnected(RemoteDevice device) {
                    Log.d(TAG, "onClientConnected " + device);

                    MT100HwProfile deviceCapability = new MT100HwProfile();
                    // getInfo() resolves to the outer server, so every controller gets the shared
                    // device info along with the remote device.
                    ScoreBoardController deviceController = new ScoreBoardController(getInfo(), deviceCapability, device);
                    // The controller is added before handlers are notified, so
                    // retrieveConnectedControllerList already includes it during their callbacks.
                    m_ConnectedDeviceList.add(deviceController);
                    deviceController.registerConnectionEventHandler(new ConnectionEventHandler() {
                        @Override
                        public void onConnected() {
                        }

                        @Override
                        public void onConnectionFailed(int resultCode) {
                        }

                        @Override
                        public void onDisconnected() {
                            // Removes the controller object captured for this connection.
                            // onConnected and onConnectionFailed leave the set unchanged.
                            m_ConnectedDeviceList.remove(deviceController);
                        }
                    });

                    // Each handler in the set gets the new controller, in HashSet order.
                    Iterator<ScoreBoardDisplayServer.ScoreBoardDisplayServerClientHandler> iter =
                            m_UserConnectionEventHandlerSet.iterator();

                    while(iter.hasNext()) {
                        ScoreBoardDisplayServer.ScoreBoardDisplayServerClientHandler clientHandler = iter.next();
                        clientHandler.onScoreBoardClientConnected(deviceController);
                    }
                }
            });
            break;

        default:
            // Reached for any model id outside the five listed above.
            throw new Exception("Invalid model id for MT series");
        }
    }

    @Override
    public int start() {
        // Returns the delegate's result code unchanged.
        return m_Delegator.start();
    }

    @Override
    public int stop() {
        return m_Delegator.stop();
    }

    @Override
    public DeviceInfo getInfo() {
        return m_DeviceInfo;
    }

    @Override
    public int setSystemTime(long millis, TimeZone tz) {
        // The time is never applied. Callers always get the unsupported error code.
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public Set<ConnectionInfo> getConnectedConnectionInfoList() {
        // Comes from the delegate's sessions, not from the controller set, so during a disconnect
        // the two can briefly differ.
        return m_Delegator.getConnectedConnectionInfoList();
    }

    @Override
    public void registerEventHandler(ServerDeviceEventHandler eventHandler) {
        // These handlers go to the delegate alongside the one the constructor passed in, and they
        // never receive controllers.
        m_Delegator.registerEventHandler(eventHandler);
    }

    @Override
    public void unregisterEventHandler(ServerDeviceEventHandler eventHandler) {
        m_Delegator.unregisterEventHandler(eventHandler);
    }

    public Collection<RemoteDevice> getConnectedDeviceList() {
        return m_Delegator.getConnectedDeviceList();
    }

    /**
     * Copies the set into a new list, so changing the list does not touch the set. The order is
     * HashSet iteration order.
     */
    public List<ScoreBoardController> retrieveConnectedControllerList() {
        return Collections.list(Collections.enumeration(m_ConnectedDeviceList));
    }

    /**
     * The server reacts to clients through the delegate's onClientConnected, so these Session
     * callbacks stay empty.
     */
    @Override
    public void handleConnected(Session session, Object object) {
    }

    @Override
    public void handleDisconnected(Session session) {
    }

    @Override
    public void handleConnectionFailed(int errorType) {
    }

}
