package device;

import android.util.Log;

import com.galtarix.library.communication.devicefinder.ErrorCode;

import java.util.concurrent.CopyOnWriteArrayList;

import app.bluetooth4.BluetoothClassicConnection;
import connection.Connection;
import connection.ConnectionInfo;
import connection.DataListener;
import connection.DataSender;
import connection.IdentifiedConnection;
import connection.NullConnection;
import connection.ResponseHandler;
import connection.StateListener;
import connection.TransportType;
import message.Message2;
import protocol.DeviceCommand;

/**
 * Command link to one board. The connection is built from the state's connection info, its session
 * carries every write, and connection and data events go to the registered listeners:
 * StateListener.onStop when the link is up, onStart when it is closed and onProgress with the
 * error code when connecting failed; DataListener.onBytes with received bytes and onValue with the
 * result of each write.
 */
public class DeviceCommandSender {
    private static final String TAG = DeviceCommandSender.class.getSimpleName();

    private final DeviceState state;
    private DeviceEventSource eventSource;
    private IdentifiedConnection session;
    private boolean connected = false;
    private final CopyOnWriteArrayList<StateListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<DataListener> dataListeners = new CopyOnWriteArrayList<>();

    private final ResponseHandler responseHandler = new ResponseHandler() {
        @Override
        public void onResponse(IdentifiedConnection connection, Object data) {
            connected = true;
            if (eventSource != null) {
                eventSource.registerElement(DeviceCommandSender.this);
            }
            for (StateListener listener : connectionListeners) {
                listener.onStop();
            }
        }

        @Override
        public void onError(int errCode) {
            for (StateListener listener : connectionListeners) {
                listener.onProgress(errCode);
            }
        }

        @Override
        public void onClose(IdentifiedConnection connection) {
            connected = false;
            if (eventSource != null) {
                eventSource.unregisterElement(DeviceCommandSender.this);
            }
            for (StateListener listener : connectionListeners) {
                listener.onStart();
            }
        }
    };

    private final DataSender dataSender = new DataSender() {
        @Override
        public int sendBytes(IdentifiedConnection connection, byte[] data) {
            for (DataListener listener : dataListeners) {
                listener.onBytes(data);
            }
            return ErrorCode.SUCCESS.getCode();
        }

        @Override
        public int sendValue(IdentifiedConnection connection, int value) {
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
        if (info.transportType == TransportType.BLUETOOTH_CLASSIC) {
            switch (info.serviceType) {
                case SPP_INSECURE:
                    connection = new BluetoothClassicConnection(info, responseHandler, dataSender, false);
                    break;
                case SPP_SECURE:
                    connection = new BluetoothClassicConnection(info, responseHandler, dataSender, true);
                    break;
                default:
                    Log.e(TAG, "Invalid serviceType=" + info.serviceType);
                    break;
            }
        } else {
            Log.e(TAG, "Unsupported transportType=" + info.transportType);
        }
        this.session = new IdentifiedConnection(0, connection);
    }

    public DeviceState getState() {
        return state;
    }

    public IdentifiedConnection getSession() {
        return session;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Only requests the link; the outcome reaches the connection listeners.
     */
    public int connect() {
        return session.writeValue(0);
    }

    public int disconnect() {
        return session.readValue(0);
    }

    /**
     * Raw bytes go out as given; anything else must be a Message2 and is encoded first.
     */
    public int send(Object data) {
        if (data instanceof byte[]) {
            return session.send(data);
        }
        return session.send(((Message2) data).toBytes());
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
