/*
 * Adapts a serial-port Bluetooth link to the ClientConnection lifecycle. startConnecting looks up
 * the remote device by the address in the connection info and asks the shared SppConnectionManager
 * to connect, passing connectionHandler. The manager then reports back through messages on that
 * handler, which update state and connectionId and fire the matching ClientConnection callbacks.
 * write and startDisconnecting only read that state, so they act correctly only after the messages
 * have arrived on the main looper.
 */
package app.bluetooth4;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.bluetooth3.BluetoothManager;
import app.bluetooth3.SppConnectionManager;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.connection.ClientConnection;
import com.galtarix.library.communication.connection.ConnectionDataEventHandler;
import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.ConnectionStateEventHandler;

import java.lang.ref.WeakReference;

/**
 * Classic Bluetooth link whose state and connection id are set only by messages on connectionHandler;
 * writes are refused until state is 3.
 */
public class BluetoothClassicConnection extends ClientConnection {
    public static boolean logEnabled;
    public static boolean traceEnabled;
    /**
     * Passed to every connect request so the manager's messages reach this object; it is created
     * with the connection and lives as long as it.
     */
    private final BluetoothClassicConnection.ConnectionHandler connectionHandler = new BluetoothClassicConnection.ConnectionHandler(this);
    private final SppConnectionManager connectionManager;
    private boolean secure = false;
    /**
     * Id the manager assigns to this link, taken from arg2 of a state-3 message; write and
     * disconnect address the manager with it, and it is reset to 0 on state 4.
     */
    private int connectionId = 0;
    private static final String logTag = "a";
    /**
     * Last arg1 from a state-change message, or the constructor's value; 3 is the value on which
     * onConnectedToServer fires and the only one that lets write through.
     */
    private int state;

    /**
     * Starts with id 0 and state 0, so write returns DEVICE_IS_NOT_CONNECTED until a state-3
     * message arrives.
     */
    public BluetoothClassicConnection(ConnectionInfo info, ConnectionStateEventHandler stateHandler, ConnectionDataEventHandler dataHandler, boolean secure) {
        this(info, stateHandler, dataHandler, 0, secure, 0);
    }

    public BluetoothClassicConnection(ConnectionInfo info, ConnectionStateEventHandler stateHandler, ConnectionDataEventHandler dataHandler, int connectionId, boolean secure, int state) {
        super(info, stateHandler, dataHandler);
        // Reads the static flags once; changing logEnabled or traceEnabled later does not
        // affect a connection already built.
        connectionManager = SppConnectionManager.getInstance(logEnabled, traceEnabled);
        this.connectionId = connectionId;
        this.secure = secure;
        this.state = state;
    }

    @Override
    public int write(int handle, Object data) {
        if (state != 3) {
            return ErrorCode.DEVICE_IS_NOT_CONNECTED.getCode();
        } else {
            connectionManager.write(connectionId, (byte[])data);
            return ErrorCode.SUCCESS.getCode();
        }
    }

    @Override
    protected int prepareTransmission(int value) {
        onTransmissionPrepareCompleted();
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int startConnecting(int value) {
        BluetoothAdapter adapter = BluetoothManager.getInstance().getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(getInfo().address);
        // A null device gives FAILURE without contacting the manager, so no later state message
        // can be expected.
        if(device == null) {
            return ErrorCode.FAILURE.getCode();
        } else {
            // SUCCESS here means the connect was requested; state changes come back through
            // connectionHandler.
            connectionManager.connect(device, secure, connectionHandler);
            return ErrorCode.SUCCESS.getCode();
        }
    }

    @Override
    protected int startDisconnecting(int value) {
        // Any other state returns SUCCESS without asking the manager to disconnect, so this call
        // then produces no disconnected callback.
        if(state == 3 || state == 2) {
            connectionManager.disconnect(connectionId);
        }
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * Static so it holds no implicit reference to the connection; the weak reference lets the
     * connection be collected while messages are still queued, and such late messages are then
     * dropped.
     */
    private static class ConnectionHandler extends Handler {
        private final WeakReference<BluetoothClassicConnection> owner;

        private ConnectionHandler(BluetoothClassicConnection owner) {
            // Bound to the main looper, so every callback below runs on the main thread whatever
            // thread the manager posts from.
            super(Looper.getMainLooper());
            this.owner = new WeakReference(owner);
        }

        public void handleMessage(Message msg) {
            BluetoothClassicConnection connection = (BluetoothClassicConnection)this.owner.get();
            if(connection != null) {
                // what 1 carries a new state in arg1 (and the id in arg2 for state 3), what 2
                // carries received bytes in obj, and what 3 reports a completed send.
                switch(msg.what) {
                    case 1:
                        Log.i(BluetoothClassicConnection.logTag, "BluetoothClassicEventHandler MESSAGE_STATE_CHANGE=" + msg.arg1);
                        // Stored for every arg1, including values with no case below, and before
                        // any callback so callbacks already see the new state.
                        connection.state = msg.arg1;
                        switch(msg.arg1) {
                            case 3:
                                // The id is set before onConnectedToServer so a write made from
                                // inside that callback already reaches the right link.
                                connection.connectionId = msg.arg2;
                                connection.onConnectedToServer();
                                break;
                            case 4:
                                // The id is cleared before onDisconnectedToServer runs.
                                connection.connectionId = 0;
                                connection.onDisconnectedToServer();
                                break;
                            case 5:
                                // A failure keeps the previous connectionId; only state 4 clears
                                // it.
                                connection.onConnectionFailed();
                        }
                        break;
                    case 2:
                        Log.d(BluetoothClassicConnection.logTag, "BluetoothClassicEventHandler MESSAGE_READ " + msg.arg2);
                        // obj must be a byte array; it is forwarded unchanged to onDataReceived.
                        byte[] readBuf = (byte[])msg.obj;
                        connection.onDataReceived(readBuf);
                        break;
                    case 3:
                        connection.onDataSent(ErrorCode.SUCCESS.getCode());
                        break;
                    default:
                        // Unknown message kinds are only logged; state and callbacks are
                        // untouched.
                        Log.e(BluetoothClassicConnection.logTag, "BluetoothClassicEventHandler Invalid event=" + msg.what);
                }
            }
        }
    }
}
