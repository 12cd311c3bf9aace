package device;

import android.util.Log;

import com.galtarix.library.communication.devicefinder.ErrorCode;

import java.util.concurrent.CopyOnWriteArrayList;

import app.bluetooth4.BluetoothClassicConnection;
import com.galtarix.library.communication.connection.Connection;
import com.galtarix.library.communication.connection.ConnectionDataEventHandler;
import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.ConnectionStateEventHandler;
import com.galtarix.library.communication.connection.ConnectionType;
import com.galtarix.library.communication.connection.NullConnection;
import com.galtarix.library.communication.connection.Session;
import connection.DataListener;
import connection.StateListener;
import message.Message2;
import protocol.DeviceCommand;

/**
 * Command link to one board. The connection is built from the state's connection info, its session
 * carries every write, and connection and data events go to the registered listeners:
 * StateListener.onConnected when the link is up, onDisconnected when it is closed and onConnectFailed with the
 * error code when connecting failed; DataListener.onBytes with received bytes and onValue with the
 * result of each write.
 */
public class DeviceCommandSender {
    private static final String TAG = DeviceCommandSender.class.getSimpleName();

    private final DeviceState state;
    private DeviceEventSource eventSource;
    private Session session;
    private boolean connected = false;
    private final CopyOnWriteArrayList<StateListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<DataListener> dataListeners = new CopyOnWriteArrayList<>();

    private final ConnectionStateEventHandler stateHandler = new ConnectionStateEventHandler() {
        @Override
        public void connected(Session connection, Object data) {
            connected = true;
            if (eventSource != null) {
                eventSource.registerElement(DeviceCommandSender.this);
            }
            for (StateListener listener : connectionListeners) {
                listener.onConnected();
            }
        }

        @Override
        public void connectionFailed(int errCode) {
            for (StateListener listener : connectionListeners) {
                listener.onConnectFailed(errCode);
            }
        }

        @Override
        public void disconnected(Session connection) {
            connected = false;
            if (eventSource != null) {
                eventSource.unregisterElement(DeviceCommandSender.this);
            }
            for (StateListener listener : connectionListeners) {
                listener.onDisconnected();
            }
        }
    };

    private final ConnectionDataEventHandler dataHandler = new ConnectionDataEventHandler() {
        @Override
        public int received(Session connection, byte[] data) {
            for (DataListener listener : dataListeners) {
                listener.onBytes(data);
            }
            return ErrorCode.SUCCESS.getCode();
        }

        @Override
        public int sent(Session connection, int value) {
            for (DataListener listener : dataListeners) {
                listener.onValue(value);
            }
            return ErrorCode.SUCCESS.getCode();
        }
    };

    /**
     * Classic Bluetooth over SPP is the only transport built; any other combination gets a
     * NullConnection, whose reads and writes do nothing.
     */
    public DeviceCommandSender(DeviceState state, DeviceEventSource eventSource) {
        this.state = state;
        this.eventSource = eventSource;

        Connection connection = new NullConnection();
        ConnectionInfo info = state.connection;
        if (info.connectionType == ConnectionType.BLUETOOTH_CLASSIC) {
            switch (info.communicationType) {
                case SPP_INSECURE:
                    connection = new BluetoothClassicConnection(info, stateHandler, dataHandler, false);
                    break;
                case SPP_SECURE:
                    connection = new BluetoothClassicConnection(info, stateHandler, dataHandler, true);
                    break;
                default:
                    Log.e(TAG, "Invalid serviceType=" + info.communicationType);
                    break;
            }
        } else {
            Log.e(TAG, "Unsupported transportType=" + info.connectionType);
        }
        this.session = new Session(0, connection);
    }

    public DeviceState getState() {
        return state;
    }

    public Session getSession() {
        return session;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Only requests the link; the outcome reaches the connection listeners.
     */
    public int connect() {
        return session.connect(0);
    }

    public int disconnect() {
        return session.disconnect(0);
    }

    /**
     * Raw bytes go out as given; anything else must be a Message2 and is encoded first.
     */
    public int send(Object data) {
        if (data instanceof byte[]) {
            return session.write(data);
        }
        return session.write(((Message2) data).toBytes());
    }

    public int sendCommand(DeviceCommand command) {
        return send(command.getBytes());
    }

    public boolean addConnectionListener(StateListener listener) {
        return listener != null && connectionListeners.addIfAbsent(listener);
    }

    public boolean removeConnectionListener(StateListener listener) {
        return connectionListeners.remove(listener);
    }

    public boolean addDataListener(DataListener listener) {
        return listener != null && dataListeners.addIfAbsent(listener);
    }

    public boolean removeDataListener(DataListener listener) {
        return dataListeners.remove(listener);
    }
}
