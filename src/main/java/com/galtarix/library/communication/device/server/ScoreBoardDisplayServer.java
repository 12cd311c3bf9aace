/*
 * Runs a scoreboard display as a server. It builds a BLE or generic server for the configured
 * connection and gives that server its own forwarding handler. The handler sends incoming data on
 * to every registered ServerDeviceEventHandler. It also wraps each connecting controller in a
 * ScoreBoardClient, tracks it until it disconnects and announces it to every registered
 * ScoreBoardDisplayServerClientHandler. The Server methods pass straight through to the wrapped
 * server, which only the constructor creates, so start must follow construction.
 */
package com.galtarix.library.communication.device.server;

import android.os.Build;
import android.util.Log;

import com.galtarix.library.communication.connection.ConnectionEventHandler;
import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.Server;
import com.galtarix.library.communication.connection.Session;
import com.galtarix.library.communication.device.BleServer;
import com.galtarix.library.communication.device.DeviceEventHandler;
import com.galtarix.library.communication.device.DeviceInfo;
import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.DeviceType;
import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.communication.device.RemoteDevice;
import com.galtarix.library.communication.device.ServerBase;
import com.galtarix.library.communication.device.ServerDeviceEventHandler;
import com.galtarix.library.communication.device.profile.HwProfileUnknown;
import com.galtarix.library.scoreboard.ScoreBoardClient;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.util.ByteArrayConverter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;

public class ScoreBoardDisplayServer implements Server {
    private final static String TAG = ScoreBoardDisplayServer.class.getSimpleName();

    public static String DEFAULT_DISPLAY_NAME = "MTM-ScoreBoard";

    /**
     * Set once by the constructor to a BleServer or ServerBase; every Server call below delegates
     * to it.
     */
    private Server m_ServerBase = null;
    private DeviceInfo m_DeviceInfo = null;
    /**
     * Receivers of onScoreBoardClientConnected, including the handler passed to the constructor.
     */
    private Manager<ScoreBoardDisplayServerClientHandler> m_ClientConnectionEventHandlers = new Manager<>();
    /**
     * Receivers of the raw events that m_ServerDeviceEventHandler forwards.
     */
    private Manager<ServerDeviceEventHandler> m_ScoreBoardDeviceEventHandlers = new Manager<>();
    /**
     * Controllers currently connected: added in onClientConnected and removed by each client's own
     * onDisconnected callback.
     */
    private Manager<ScoreBoardClient> m_ConnectedDevices = new Manager<>();

    /**
     * True only when both the build fingerprint and the serial equal fixed strings; the serial is
     * read only after the fingerprint has matched.
     */
    private boolean canListenerEventForDebug() {
        if (Build.FINGERPRINT.equals("Android/SIG_QB_REF_box/SIG_QB_REF_box:9/PQ2A.190205.003/iceairy05101701:userdebug/test-keys")) {
            if (Build.getSerial().equals("MK10075603001379")) {
                return true;
            }

            return false;
        }

        return false;
    }

    // General Server Service Event Handler.
    private ServerDeviceEventHandler m_ServerDeviceEventHandler = new ServerDeviceEventHandler() {
        @Override
        public void onEventReceived(DeviceEventHandler.DeviceEvent event, byte[] data) {
            // The base handler's own processing runs before the event is forwarded.
            super.onEventReceived(event, data);

            Log.d(TAG, "onEventReceived " + ByteArrayConverter.byteArrayToHex(data, 10, false));

            // Every registered handler gets the same byte array reference, so a handler that
            // changes it affects the handlers called after it.
            for (ServerDeviceEventHandler handler : m_ScoreBoardDeviceEventHandlers.retrieveElementsList()) {
                handler.onEventReceived(event, data);
            }
        }

        @Override
        public void onClientConnected(RemoteDevice remoteDevice) {
            Log.d(TAG, "onClientConnected");


            // These fields are overwritten on the remote device's info before wrapping, so every
            // new client reports itself as a scoreboard controller with unknown model and version
            // 1, whatever it was before.
            remoteDevice.getInfo().type = DeviceType.SCOREBOARD_CONTROLLER;
            remoteDevice.getInfo().modelId = DeviceModelId.UNKNOWN;
            remoteDevice.getInfo().versionNumber = 1;

            // The client gets this server's own DeviceInfo as the local side and a
            // HwProfileUnknown profile.
            ScoreBoardClient scoreBoardClient = new ScoreBoardClient(getDeviceInfo(), new HwProfileUnknown(), remoteDevice);
            // Registered before any handler is notified, so retrieveConnectedControllerList
            // already includes the client when onScoreBoardClientConnected runs.
            m_ConnectedDevices.registerElement(scoreBoardClient);
            // Only disconnection acts here: it drops the client from m_ConnectedDevices, while the
            // connect and failure callbacks do nothing.
            scoreBoardClient.registerConnectionEventHandler(new ConnectionEventHandler() {
                @Override
                public void onConnected() {
                }

                @Override
                public void onConnectionFailed(int resultCode) {
                }

                @Override
                public void onDisconnected() {
                    m_ConnectedDevices.unregisterElement(scoreBoardClient);
                }
            });

            // Notify all client connection handlers.
            for (ScoreBoardDisplayServerClientHandler handler : m_ClientConnectionEventHandlers.retrieveElementsList()) {
                handler.onScoreBoardClientConnected(scoreBoardClient);
            }
        }
    };

    public ScoreBoardDisplayServer(DeviceInfo deviceInfo, ScoreBoardDisplayServerClientHandler handler) throws Exception {
        m_DeviceInfo = deviceInfo;

        // The handler is stored before the server exists, so a controller that connects as soon as
        // the server is built is still announced. Because the argument is a
        // ScoreBoardDisplayServerClientHandler, Java picks that overload, not the
        // ServerDeviceEventHandler one.
        registerEventHandler(handler);

        switch (deviceInfo.connectionInfo.connectionType) {
            case BLUETOOTH_LOW_ENERGY:
                // BLE needs JELLY_BEAN_MR2 (API 18) or later; below that the constructor throws,
                // so no instance with a null server is returned.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    throw new Exception("Ble server need " + "JELLY_BEAN_MR2 or higher version");
                }

                // The BLE server gets the forwarding handler on every device: ServerBase calls it
                // for each connecting controller, which is how controllers become clients here.
                if (canListenerEventForDebug()) {
                    m_ServerBase = new BleServer(deviceInfo.connectionInfo, m_ServerDeviceEventHandler);
                } else {
                    m_ServerBase = new BleServer(deviceInfo.connectionInfo, m_ServerDeviceEventHandler);
                }

                break;
            default:
                // Any connection type other than BLUETOOTH_LOW_ENERGY gets a plain ServerBase with
                // the same forwarding handler.
                m_ServerBase = new ServerBase(deviceInfo.connectionInfo, m_ServerDeviceEventHandler);
                break;
        }
    }

    /**
     * Implemented by callers that want each connecting controller; it receives the
     * ScoreBoardClient after the client has joined the connected list.
     */
    public static abstract class ScoreBoardDisplayServerClientHandler {
        public abstract void onScoreBoardClientConnected(ScoreBoardClient scoreBoardClient);
    }

    @Override
    public int start() {
        Log.d(TAG, "start");
        // Returns the wrapped server's status code unchanged.
        return m_ServerBase.start();
    }

    @Override
    public int stop() {
        Log.d(TAG, "stop");
        return m_ServerBase.stop();
    }

    @Override
    public boolean isListening() {
        return m_ServerBase.isListening();
    }

    @Override
    public int stopListening() {
        return m_ServerBase.stopListening();
    }

    @Override
    public Set<ConnectionInfo> getConnectedConnectionInfoList() {
        return m_ServerBase.getConnectedConnectionInfoList();
    }

    /**
     * This overload belongs to the Server interface and fills the raw-event list, separate from
     * the client-connection overload below.
     */
    @Override
    public void registerEventHandler(ServerDeviceEventHandler handler) {
        m_ScoreBoardDeviceEventHandlers.registerElement(handler);
    }

    @Override
    public void unregisterEventHandler(ServerDeviceEventHandler handler) {
        m_ScoreBoardDeviceEventHandlers.unregisterElement(handler);
    }

    /**
     * Clears only the raw-event handlers; client-connection handlers stay registered.
     */
    public void clearEventHandler() {
        m_ScoreBoardDeviceEventHandlers.clearElementList();
    }

    public void registerEventHandler(ScoreBoardDisplayServerClientHandler handler) {
        m_ClientConnectionEventHandlers.registerElement(handler);
    }

    public void unregisterEventHandler(ScoreBoardDisplayServerClientHandler handler) {
        m_ClientConnectionEventHandlers.unregisterElement(handler);
    }

    /**
     * Also removes the handler given to the constructor.
     */
    public void clearClientConnectionEventHandler() {
        m_ClientConnectionEventHandlers.clearElementList();
    }

    /**
     * Static, so it needs no instance and returns ServerBase.changeName's result. The two prefix
     * bytes go before the UTF-8 bytes of name, and the whole array is decoded back into a string.
     * Example: "AB" encodes to 2 bytes, so newValue holds 4: the two prefix bytes, then the bytes
     * of A and B.
     */
    public static boolean changeName(String name) {
        byte[] nameByte = name.getBytes(Charset.forName("UTF-8"));

        byte[] newValue = new byte[nameByte.length + 2];
        newValue[0] = ScoreBoardDeviceFeatureInterface.SCORE_BOARD_APP_NAME_PREFIX_MAGIC_CODES[0];
        newValue[1] = ScoreBoardDeviceFeatureInterface.SCORE_BOARD_APP_NAME_PREFIX_MAGIC_CODES[1];
        System.arraycopy(nameByte, 0, newValue, 2, nameByte.length);

        String newName = "";
        // The catch is there because this String constructor declares a checked exception for
        // unknown charset names.
        try {
            newName = new String(newValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, "System does not support UTF-8 encoding, using default");
            newName = new String(newValue);
        }

        return ServerBase.changeName(newName);
    }

    /**
     * Lists clients added on connect and not yet removed by their disconnect callback.
     */
    public List<ScoreBoardClient> retrieveConnectedControllerList() {
        return m_ConnectedDevices.retrieveElementsList();
    }

    public DeviceInfo getDeviceInfo() {
        return m_DeviceInfo;
    }

    /**
     * Empty: connection events reach this class through m_ServerDeviceEventHandler.
     */
    @Override
    public void handleConnected(final Session session, final Object sessionInfo) {
    }

    @Override
    public void handleDisconnected(final Session session) {
    }

    @Override
    public void handleConnectionFailed(final int errorCode) {
    }
}
