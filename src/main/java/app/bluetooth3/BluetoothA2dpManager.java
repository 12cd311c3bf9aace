/*
 * Keeps one process-wide A2DP controller that obtains the system A2DP service, connects or
 * disconnects one remembered device and reports state changes to registered Handlers as message
 * codes. connect stores the device and Handler, and when no service is held yet it starts
 * retrieveA2dpService; the actual connect then runs later in onA2dpServiceConnected. Below
 * TIRAMISU, calls go to the hidden IBluetoothA2dp, and from TIRAMISU on they go to a BluetoothA2dp
 * profile proxy. The public calls, the broadcast receiver and the service callbacks all share the
 * connecting flag, the device and the handler set, and releaseService resets them.
 */
package app.bluetooth3;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.IBluetoothA2dp;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import app.resources.ContextHolder;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class BluetoothA2dpManager {

    private static final String TAG = "a";

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still produce
     * a single object.
     */
    private static BluetoothA2dpManager instance;

    // A2dpのサービス
    private IBluetoothA2dp a2dpService = null;
    /**
     * From TIRAMISU on, this is used instead of a2dpService for connect, disconnect and state
     * queries. It is assigned only in the profile-proxy listener inside serviceConnection and
     * stays null until that listener fires.
     */
    private BluetoothA2dp a2dpProxy = null;

    // ステータス監視の登録リスナ
    private Set<Handler> handlers = new HashSet<>();

    // 接続・切断中フラグ
    private boolean connecting = false;

    /**
     * serviceConnection forwards every connect and disconnect callback to this listener after its
     * own handling, so setConnectionListener is called before the service is bound.
     */
    private ServiceConnection connectionListener;

    // コンストラクタ
    private BluetoothA2dpManager() {

    }

    /**
     * 唯一のインスタンス
     */
    public synchronized static BluetoothA2dpManager getInstance() {
        if (instance == null) {
            instance = new BluetoothA2dpManager();
        }
        return instance;
    }

    /**
     * IBluetoothA2dp is hidden and its parameter lists differ between releases, so the
     * single-device form used below TIRAMISU is looked up at run time.
     */
    private static Object invokeHidden(IBluetoothA2dp service, String name, BluetoothDevice device) throws RemoteException {
        try {
            // getMethod matches only a public method taking exactly one BluetoothDevice. A missing
            // method, an access failure or an exception thrown inside it all come back as
            // RemoteException, so callers handle one exception type.
            return service.getClass().getMethod(name, BluetoothDevice.class).invoke(service, device);
        } catch (ReflectiveOperationException e) {
            throw new RemoteException(String.valueOf(e));
        }
    }

    private boolean checkPermission() {
        // When this returns false, connectDevice returns false, and getConnectionState from
        // TIRAMISU on returns STATE_UNKNOWN.
        if (ContextCompat.checkSelfPermission(ContextHolder.getContext(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "checkPermission: no permission!");
            return false;
        }
        return true;
    }

    private boolean connectDevice(final BluetoothDevice device) {
        if (!checkPermission()) return false;
        Log.d(TAG, "connectInternal " + device.getName());
        boolean connectResult = false;
        try {
            // From TIRAMISU on, the connect goes through the proxy by reflection. With no proxy
            // yet, connectResult stays false and the receiver is not registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (a2dpProxy != null) {
                    try {
                        Class<?> proxyClass = a2dpProxy.getClass();
                        Method m = proxyClass.getMethod("connect", BluetoothDevice.class);
                        connectResult = (boolean) m.invoke(a2dpProxy, device);
                    } catch (Exception e) {
                        Log.e(TAG, "", e);
                    }
                }
            } else {
                // Below TIRAMISU, the hidden connect(BluetoothDevice) is called; reflection
                // failures arrive here as RemoteException and make the method return false.
                connectResult = (boolean) invokeHidden(a2dpService, "connect", device);
                Log.d(TAG, "a2dpService connect try result = " + connectResult);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "", e);
            return false;
        }

        // The state receiver is registered only after a connect request is accepted, so handlers
        // hear of broadcasts only once a connect has succeeded.
        if (connectResult) {
            // コネクト状態変更の通知を登録されたハンドラーに伝えるBroadcast
            IntentFilter intentFilter = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            ContextHolder.getContext().registerReceiver(stateReceiver, intentFilter);
        }
        Log.d(TAG, "connectResult=" + connectResult);
        return connectResult;
    }

    /**
     * Mirrors connectDevice without the permission check or receiver registration. It returns the
     * disconnect result, or false when the proxy is missing or the call fails.
     */
    private boolean disconnectDevice(final BluetoothDevice device) {
        boolean disconnectResult = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (a2dpProxy != null) {
                    try {
                        Class<?> clazz = a2dpProxy.getClass();
                        Method m = clazz.getMethod("disconnect", BluetoothDevice.class);
                        disconnectResult = (boolean) m.invoke(a2dpProxy, device);
                    } catch (Exception e) {
                        Log.e(TAG, "", e);
                    }
                }
            } else {
                disconnectResult = (boolean) invokeHidden(a2dpService, "disconnect", device);
            }
            Log.d(TAG, "a2dpService disconnect try result = " + disconnectResult);
            return disconnectResult;

        } catch (RemoteException e) {
            Log.e(TAG, "", e);
            return false;
        }
    }

    // ステータス変更通知用Broadcast
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "StateChangeReceiver action = " + action);

            int newState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            int oldState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_DISCONNECTED);
            Log.d(TAG, "StateChangeReceiver previous state = " + oldState);
            Log.d(TAG, "StateChangeReceiver current state = " + newState);
            Log.d(TAG, "StateChangeReceiver current state(converted)= " + ConnectionState.fromValue(newState));
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connecting = false;
            }
            // The raw profile state int, not the enum, becomes the Message what code, and a
            // broadcast without EXTRA_STATE is forwarded as STATE_DISCONNECTED.
            notifyStateChanged(newState);
        }
    };

    /**
     * Runs once a service is available and decides by the current state and the connecting flag.
     * If not connected while connecting, it retries connectDevice and reports
     * STATE_CONNECT_TRIAL_FAILED on failure. If connected while connecting, it clears the flag and
     * reports STATE_CONNECTED. If connected and not connecting, it only clears the flag; otherwise
     * it does nothing.
     */
    private void onA2dpServiceConnected() {
        if (a2dpService != null) {
            boolean isConnectedWithBluetoothA2dpDevice = isConnectedState(true);
            Log.d(TAG, "handleServiceConnected a2dp connected state=" + isConnectedWithBluetoothA2dpDevice);
            if (!isConnectedWithBluetoothA2dpDevice && connecting) {
                boolean connectInternalResult = connectDevice(connectedDevice);
                if (!connectInternalResult) {
                    Log.w(TAG, "connectInternal failed");
                    notifyStateChanged(BluetoothA2dpManager.ConnectionState.STATE_CONNECT_TRIAL_FAILED.value);
                }
            } else if (isConnectedWithBluetoothA2dpDevice && connecting) {
                connecting = false;
                notifyStateChanged(BluetoothProfile.STATE_CONNECTED);
            } else if (isConnectedWithBluetoothA2dpDevice) {
                connecting = false;
            }
        } else {
            Log.e(TAG, "handleServiceConnected() : Failed to connect to Bluetooth A2DP service!");
            notifyStateChanged(BluetoothA2dpManager.ConnectionState.STATE_CONNECT_TRIAL_FAILED.value);
        }
    }

    /**
     * Each registered Handler receives an empty Message whose what field is stateValue: either a
     * BluetoothProfile state or the negative STATE_CONNECT_TRIAL_FAILED value.
     */
    private void notifyStateChanged(int stateValue) {
        for (Handler handler : handlers) {
            if (handler != null) {
                handler.sendEmptyMessage(stateValue);
            }
        }

    }

    //接続中のデバイス
    private BluetoothDevice connectedDevice = null;

    /**
     * 現在の接続状態を取得します。
     * サービスがない、または使用できないときは切断状態、状態が取得できなかった場合は不明を返します。
     *
     * @return 現在の接続状態
     */
    public ConnectionState getConnectionState() {
        if (a2dpService == null) {
            Log.w(TAG, "A2dp service is null, assume disconnected");
            return ConnectionState.STATE_DISCONNECTED;
        }
        // If neither branch assigns it, the status stays STATE_UNKNOWN.
        int status = ConnectionState.STATE_UNKNOWN.value;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (checkPermission()) {
                    // From TIRAMISU on, a missing proxy is reported as disconnected, while a
                    // missing permission yields STATE_UNKNOWN.
                    if (a2dpProxy == null) return ConnectionState.STATE_DISCONNECTED;
                    status = a2dpProxy.getConnectionState(connectedDevice);
                } else return ConnectionState.STATE_UNKNOWN;
            } else {
                // The hidden result is unboxed and mapped by fromValue, so an unlisted int becomes
                // STATE_UNKNOWN.
                if (a2dpService != null) status = (int) invokeHidden(a2dpService, "getConnectionState", connectedDevice);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "A2dp state check failed", e);
            return ConnectionState.STATE_UNKNOWN;
        } catch (NullPointerException e) {
            Log.w(TAG, "A2dp service is not usable", e);
            return ConnectionState.STATE_DISCONNECTED;
        }

        return ConnectionState.fromValue(status);
    }

    /**
     * 接続処理要求を行います。
     */
    public boolean connect(BluetoothDevice connectedDevice, Handler handler) {

        Log.d(TAG, "connect to " + connectedDevice.getAddress());

        this.connectedDevice = connectedDevice;
        connecting = true;

        if (handler != null) {
            // handlers is a HashSet, so passing the same Handler again registers it once; a null
            // handler is not registered.
            handlers.add(handler);
        }

        if (a2dpService == null) {
            retrieveA2dpService();
            // Returns true before any connect is attempted; the outcome reaches handlers later, as
            // a state broadcast or as STATE_CONNECT_TRIAL_FAILED.
            return true; // 接続開始されているのでtrue
        }

        return connectDevice(this.connectedDevice);
    }

    public boolean disconnect() {
        // Clearing connecting first stops onA2dpServiceConnected from starting a new connect. A
        // device still connecting counts as connected here and is disconnected, and with nothing
        // connected the result is true.
        connecting = false;
        boolean disconnectResult = true;
        if (isConnectedState(true)) {
            Log.d(TAG, "disconnect " + connectedDevice.getAddress());
            disconnectResult = disconnectDevice(connectedDevice);
        }
        return disconnectResult;
    }

    public boolean isConnected() {
        return isConnectedState(false);
    }

    /**
     * With true, CONNECTING counts as connected and DISCONNECTING does not; with false, it is the
     * other way round. CONNECTED and PLAYING are connected either way, while UNKNOWN, DISCONNECTED
     * and CONNECT_TRIAL_FAILED never are.
     */
    public boolean isConnectedState(boolean ingConcerned) {
        BluetoothA2dpManager.ConnectionState currentStatus = getConnectionState();
        Log.d(TAG, "isConnected = " + currentStatus + " ingConcerned=" + ingConcerned);
        if (ingConcerned && ConnectionState.STATE_CONNECTING == currentStatus) {
            return true;
        } else if (ingConcerned && ConnectionState.STATE_DISCONNECTING == currentStatus) {
            return false;
        } else {
            switch (currentStatus) {
                case STATE_CONNECTED:
                case STATE_DISCONNECTING:
                case STATE_PLAYING:
                    return true;
            }
        }
        return false;
    }

    /**
     * サービス取得処理を開始します。
     */
    public void retrieveA2dpService() {
        Log.i(TAG, "retrieving A2dpService");

        if (a2dpService == null) {
            // Before JELLY_BEAN_MR1, the binder comes from the hidden ServiceManager and is
            // wrapped by asInterface of the first declared nested class of IBluetoothA2dp. This
            // path runs synchronously and calls onA2dpServiceConnected itself, and any failure is
            // only logged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    Class<?> serviceManager = Class.forName("android.os.ServiceManager");

                    // static Function
                    Method getServiceMethod = serviceManager.getDeclaredMethod("getService", String.class);
                    IBinder b = (IBinder) getServiceMethod.invoke(null, new Object[]{"bluetooth_a2dp"});

                    Class<?> stubTrampolineClass = Class.forName("android.bluetooth.IBluetoothA2dp");

                    Class<?> stubClass = stubTrampolineClass.getDeclaredClasses()[0];

                    // static Function
                    Method asInterfaceMethod = stubClass.getDeclaredMethod("asInterface", IBinder.class);
                    asInterfaceMethod.setAccessible(true);
                    a2dpService = (IBluetoothA2dp) asInterfaceMethod.invoke(null, b);

                    Log.i(TAG, "retrieveA2dpService() : Bluetooth A2DP service is retrieved");
                    onA2dpServiceConnected();
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            } else {
                try {
                    // From JELLY_BEAN_MR1 on, the service is bound asynchronously, with the
                    // package restricted from LOLLIPOP on, and the result arrives in
                    // serviceConnection. A false bind result is only logged, so handlers then hear
                    // nothing.
                    Intent retrieveServiceIntent = new Intent(IBluetoothA2dp.class.getName());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String bluetoothPackage = "com.android.bluetooth";
                        retrieveServiceIntent.setPackage(bluetoothPackage);
                    }
                    if (!ContextHolder.getContext().bindService(retrieveServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                        Log.e(TAG, "Failed to bind Bluetooth A2dp service");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }
        }
    }

    public void releaseService() {

        // disconnect runs first, while the service and proxy are still set, so a connected device
        // is disconnected before the binding is dropped.
        disconnect();

        Context context = ContextHolder.getContext();
        try {
            Log.d(TAG, "Unbinding a2dp service");
            context.unbindService(serviceConnection);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BluetoothManager.getInstance().getAdapter().closeProfileProxy(BluetoothA2dp.A2DP, a2dpProxy);
            }
        } catch (IllegalArgumentException e) {
            // unbindService throws IllegalArgumentException when nothing is bound. In that case
            // the profile proxy is not closed, and the adapter is toggled off and on with a
            // two-second sleep after each step, blocking the caller for about four seconds.
            BluetoothManager.getInstance().disableAdapter(null);
            Log.w(TAG, "" + e);

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }

            BluetoothManager.getInstance().enableAdapter(null);

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }

        try {
            // unregisterReceiver throws IllegalArgumentException when no connect ever registered
            // the receiver; that is logged and ignored.
            context.unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "", e);
        }

        a2dpService = null;
        handlers.clear();
    }

    /**
     * On API level TIRAMISU exactly, the service requests an A2DP profile proxy and defers
     * onA2dpServiceConnected and the forwarded callback until the proxy arrives; other levels run
     * both at once. Disconnect callbacks clear connecting, release everything and then inform
     * connectionListener.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected() : Bluetooth A2DP service is connected");

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                a2dpService = IBluetoothA2dp.Stub.asInterface(service);

                boolean retrievingA2dpProxyObject = BluetoothManager.getInstance().getAdapter().getProfileProxy(ContextHolder.getContext(), new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        Log.d(TAG, "onServiceConnected profile=" + profile);
                        if (profile == BluetoothProfile.A2DP) {
                            a2dpProxy = (BluetoothA2dp) proxy;
                            onA2dpServiceConnected();
                            connectionListener.onServiceConnected(name, service);
                        } else {
                            Log.e(TAG, "Unexpected bluetooth profile=" + profile);
                        }
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {
                        Log.d(TAG, "onServiceDisconnected profile=" + profile);
                        connecting = false;
                        a2dpProxy = null;
                        // Because a2dpProxy is already null, the disconnect inside releaseService
                        // sees the device as not connected and makes no disconnect call.
                        releaseService();
                        connectionListener.onServiceDisconnected(name);
                    }
                }, BluetoothProfile.A2DP);
                Log.d(TAG, "retrievingA2dpProxyObject=" + retrievingA2dpProxyObject);
            } else {
                a2dpService = IBluetoothA2dp.Stub.asInterface(service);

                onA2dpServiceConnected();
                connectionListener.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected() : Bluetooth A2DP service is disconnected");

            connecting = false;

            releaseService();
            connectionListener.onServiceDisconnected(name);
        }
    };

    public boolean removeStateChecker(final Handler observer) {
        boolean unregisterResult = handlers.remove(observer);
        Log.i(TAG, "unregisterStateChecker=" + unregisterResult);
        return unregisterResult;
    }


    public IBluetoothA2dp getA2dpService() {
        return a2dpService;
    }

    /**
     * Wraps the BluetoothA2dp state ints and adds -1 for unknown, 10 for playing and -2 for a
     * failed connect trial; notifyStateChanged sends -2 to handlers.
     */
    public enum ConnectionState {
        STATE_UNKNOWN(-1),
        STATE_DISCONNECTED(BluetoothA2dp.STATE_DISCONNECTED),
        STATE_CONNECTING(BluetoothA2dp.STATE_CONNECTING),
        STATE_CONNECTED(BluetoothA2dp.STATE_CONNECTED),
        STATE_DISCONNECTING(BluetoothA2dp.STATE_DISCONNECTING),
        STATE_PLAYING(10),
        STATE_CONNECT_TRIAL_FAILED(-2);

        private final int value;

        ConnectionState(int value) {
            this.value = value;

        }

        /**
         * Runs a linear search over all constants, with unlisted ints falling back to
         * STATE_UNKNOWN. For example, fromValue(BluetoothA2dp.STATE_CONNECTED) gives
         * STATE_CONNECTED, while fromValue(5) gives STATE_UNKNOWN.
         */
        public static BluetoothA2dpManager.ConnectionState fromValue(int value) {
            for (BluetoothA2dpManager.ConnectionState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return STATE_UNKNOWN;
        }
    }

    public void setConnectionListener(ServiceConnection connectionListener) {
        this.connectionListener = connectionListener;
    }
}
