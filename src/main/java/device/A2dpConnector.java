package device;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.galtarix.library.communication.devicefinder.ErrorCode;

import java.util.concurrent.CopyOnWriteArrayList;

import app.bluetooth3.BluetoothA2dpManager;

/**
 * Opens and closes the board's A2DP audio link through BluetoothA2dpManager and tells the state
 * listeners how it went. The A2DP counterpart of the command link.
 */
public class A2dpConnector {
    private static final String TAG = A2dpConnector.class.getSimpleName();

    private final CopyOnWriteArrayList<A2dpStateListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * msg.what carries the state value of BluetoothA2dpManager.ConnectionState.
     */
    private final Handler stateReceiver = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BluetoothA2dpManager.ConnectionState state = BluetoothA2dpManager.ConnectionState.fromValue(msg.what);
            Log.d(TAG, "A2dp state " + state);
            switch (state) {
                case STATE_CONNECTED:
                    for (A2dpStateListener listener : listeners) {
                        listener.onConnected();
                    }
                    break;
                case STATE_DISCONNECTED:
                    BluetoothA2dpManager.getInstance().removeStateChecker(stateReceiver);
                    for (A2dpStateListener listener : listeners) {
                        listener.onDisconnected();
                    }
                    break;
                case STATE_CONNECT_TRIAL_FAILED:
                    BluetoothA2dpManager.getInstance().removeStateChecker(stateReceiver);
                    for (A2dpStateListener listener : listeners) {
                        listener.onFailure();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void addStateListener(A2dpStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStateListener(A2dpStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * SUCCESS only means the attempt started; the outcome reaches the listeners later.
     * ALREADY_PERFORMED when a link is already up, FAILURE when the attempt could not start.
     */
    public int connectDevice(BluetoothDevice device) {
        if (BluetoothA2dpManager.getInstance().isConnected()) {
            Log.w(TAG, "There is already established a2dp connection");
            return ErrorCode.ALREADY_PERFORMED.getCode();
        }
        if (!BluetoothA2dpManager.getInstance().connect(device, stateReceiver)) {
            Log.w(TAG, "A2dp connecting trial failed");
            return ErrorCode.FAILURE.getCode();
        }
        return ErrorCode.SUCCESS.getCode();
    }

    /**
     * ALREADY_PERFORMED when no link is up.
     */
    public int disconnect() {
        if (!BluetoothA2dpManager.getInstance().isConnected()) {
            return ErrorCode.ALREADY_PERFORMED.getCode();
        }
        if (!BluetoothA2dpManager.getInstance().disconnect()) {
            return ErrorCode.FAILURE.getCode();
        }
        return ErrorCode.SUCCESS.getCode();
    }
}
