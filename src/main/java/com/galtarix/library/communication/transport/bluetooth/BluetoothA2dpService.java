/*
 * Keeps one shared link to the system Bluetooth A2DP service and uses it to connect, disconnect
 * and query a single target audio device. connect records the device and a pending-request flag;
 * if no service is held yet it starts retrieval, and handleServiceConnected finishes the request
 * once the binding callback delivers the service. On SDK level 33 exactly, that callback first
 * obtains a BluetoothA2dp profile proxy, and from level 33 on, state, connect and disconnect calls
 * go through the proxy. Connection-state broadcasts and the class's own failure code reach callers
 * as the what of empty messages sent to every registered Handler.
 */
package com.galtarix.library.communication.transport.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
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

import androidx.core.app.ActivityCompat;

import com.galtarix.library.android.GlobalContextHolder;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BluetoothA2dpService {

    private static final String TAG = BluetoothA2dpService.class.getSimpleName();

    /**
     * Created lazily by getInstance; all callers share its device, flag, binding and handler set.
     */
    private static BluetoothA2dpService sInstance = null;

    /**
     * Target of the latest connect call; checkState, disconnect and the deferred connect in
     * handleServiceConnected all act on it, and it stays null until connect runs.
     */
    private android.bluetooth.BluetoothDevice mDeviceToConnect = null;
    /**
     * Null means no service is held; connect uses this to choose between starting retrieval and
     * connecting at once, and both shutdown methods reset it to null.
     */
    private IBluetoothA2dp mA2dpService = null;
    /**
     * Set only through the getProfileProxy listener; from level 33 on, the state, connect,
     * disconnect and query methods give a disconnected or false result while it is null.
     */
    private BluetoothA2dp m_A2dpProxyObject = null;

    /**
     * A HashSet keeps each handler once, and both shutdown methods empty it, so callers must
     * register again after a shutdown.
     */
    private Set<Handler> m_A2dpStateNotifierList = new HashSet<>();

    /**
     * Called after the internal handling in each service callback with no null check, so it has to
     * be set before the service is bound.
     */
    private ServiceConnection m_ServiceConnectionUserCallback;

    /**
     * True while a connect is pending; handleServiceConnected reads it to decide whether to start
     * the connection once the service arrives, and disconnect, service loss and a disconnected
     * broadcast clear it.
     */
    private boolean m_IsConnectRequested = false;

    /**
     * Values 0 to 3 mirror the BluetoothProfile connection states, so raw broadcast and query
     * values map directly; the negative values are local codes.
     */
    public enum State {
        STATE_UNKNOWN(-1),

        STATE_DISCONNECTED(0),
        STATE_CONNECTING(1),
        STATE_CONNECTED(2),
        STATE_DISCONNECTING(3),
        /**
         * 3 + 7 = 10, the value BluetoothA2dp uses for its playing state.
         */
        STATE_PLAYING(BluetoothProfile.STATE_DISCONNECTING + 7),    /// pseudo state,

        STATE_CONNECT_TRIAL_FAILED(-2);

        private final int value;

        State(int value) {
            this.value = value;
        }

        /**
         * Linear search by raw value; 2 yields STATE_CONNECTED, and any value with no entry, such
         * as 11, yields STATE_UNKNOWN.
         */
        public static State getStateWithRawValue(int rawValue) {
            State[] entryValues = values();
            for (State state : entryValues) {
                if (state.value == rawValue) {
                    return state;
                }
            }

            return STATE_UNKNOWN;
        }
    }

    /**
     * Registered in connectInternal only after a connect attempt returns true; it reads no device
     * extra, so state changes of any A2DP device reach the handlers.
     */
    private BroadcastReceiver mStateChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "StateChangeReceiver action = " + action);

            // A missing extra reads as 0, which is STATE_DISCONNECTED, so an intent without
            // EXTRA_STATE also clears the pending request.
            final int defaultState = 0;

            int currentState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, defaultState);
            int previousState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, defaultState);

            Log.d(TAG, "StateChangeReceiver previous state = " + previousState);
            Log.d(TAG, "StateChangeReceiver current state = " + currentState);
            Log.d(TAG, "StateChangeReceiver current state(converted)= " + State.getStateWithRawValue(currentState));



            // Once the link drops, the flag is cleared so a later service connection does not
            // reconnect on its own.
            if ( currentState == State.STATE_DISCONNECTED.value )
                m_IsConnectRequested = false;

            /// notify
            notifyState( currentState );
        }
    };

    /**
     * Sends the raw state int as the message's what to each handler; null entries, which
     * reigsterStateChecker accepts, are skipped.
     */
    private void notifyState(int state) {

        Iterator<Handler> i = m_A2dpStateNotifierList.iterator();

        while ( i.hasNext() ) {

            Handler h = i.next();

            if ( h != null )
                h.sendEmptyMessage(state);
        }
    }

    /**
     * Passed to bindService in retrieveA2dpService and to unbindService in both shutdown methods.
     */
    ServiceConnection mA2dpServiceConnectionCallback = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected() : Bluetooth A2DP service is connected");
            // On level 33 exactly, connect handling and the user callback wait until the profile
            // proxy arrives; name and service are captured for that later call.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                mA2dpService = IBluetoothA2dp.Stub.asInterface(service);
                BluetoothAdapter bluetoothAdapter = BluetoothManipulator.getInstance().getBluetoothAdapter();
                boolean retrievingA2dpProxyObject = bluetoothAdapter.getProfileProxy(GlobalContextHolder.getApplicationContext(), new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
                        Log.d(TAG, "onServiceConnected profile=" + profile);
                        if (profile != BluetoothProfile.A2DP) {
                            Log.e(TAG, "Unexpected bluetooth profile=" + profile);
                            return;
                        }

                        m_A2dpProxyObject = (BluetoothA2dp) bluetoothProfile;

                        handleServiceConnected();
                        m_ServiceConnectionUserCallback.onServiceConnected(name, service);
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {
                        Log.d(TAG, "onServiceDisconnected profile=" + profile);

                        // Losing the proxy is treated like losing the service: the request is
                        // dropped, everything is shut down, then the user callback is told.
                        m_IsConnectRequested = false;

                        m_A2dpProxyObject = null;
                        /// handle disconnected
                        shutdownA2dpService();

                        m_ServiceConnectionUserCallback.onServiceDisconnected(name);
                    }
                }, BluetoothProfile.A2DP);
                // A false result here is only logged; no failure state is sent to the handlers.
                Log.d(TAG, "retrievingA2dpProxyObject=" + retrievingA2dpProxyObject);
            }
            else {
                // Other levels keep the binder interface at once and finish the request
                // immediately.
                mA2dpService = IBluetoothA2dp.Stub.asInterface(service);
                handleServiceConnected();
                m_ServiceConnectionUserCallback.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected() : Bluetooth A2DP service is disconnected");

            // shutdownA2dpService then unbinds and empties the handler set, so no handler hears of
            // the loss; only the user callback is told.
            m_IsConnectRequested = false;

            /// handle disconnected
            shutdownA2dpService();

            m_ServiceConnectionUserCallback.onServiceDisconnected(name);
        }
    };

    public void setServiceConnectionUserCallback(ServiceConnection
                                                         serviceConnectionUserCallback) {
        this.m_ServiceConnectionUserCallback = serviceConnectionUserCallback;
    }

    public ServiceConnection getServiceConnectionUserCallback(ServiceConnection connection) {
        return m_ServiceConnectionUserCallback;
    }

    /**
     * Not connected and requested calls connectInternal and sends STATE_CONNECT_TRIAL_FAILED if it
     * fails; connected and requested clears the request and sends STATE_CONNECTED; connected alone
     * just clears the flag. isConnected(true) counts CONNECTING as connected, so a link already in
     * progress is not requested again.
     */
    private void handleServiceConnected() {

        if ( mA2dpService != null ) {
            boolean bConnected = isConnected(true);
            Log.d(TAG, "handleServiceConnected a2dp connected state="+bConnected);

            if (  bConnected==false && m_IsConnectRequested == true  ) {
                if ( connectInternal(mDeviceToConnect) == false )  {
                    Log.w(TAG, "connectInternal failed");
                    notifyState( State.STATE_CONNECT_TRIAL_FAILED.value );
                }
            }
            else if (  bConnected==true && m_IsConnectRequested == true  ) {
                /// handled as connected ok
                m_IsConnectRequested = false;
                notifyState( State.STATE_CONNECTED.value );
            }
            else if (  bConnected==true ) {
                m_IsConnectRequested = false;
            }


        }
        else {
            // Reached when the lookup or asInterface yielded null; handlers get the failure code.
            Log.e(TAG, "handleServiceConnected() : Failed to connect to Bluetooth A2DP service!");
            notifyState( State.STATE_CONNECT_TRIAL_FAILED.value );
        }
    }

    public static synchronized BluetoothA2dpService getInstance() {
        if (null == sInstance) {
            sInstance = new BluetoothA2dpService();
        }
        return sInstance;
    }

    private BluetoothA2dpService() {
    }

    /**
     * Records device and request first so the deferred path in handleServiceConnected can use
     * them. Without a service it starts retrieval and returns true whether or not binding
     * succeeds, the outcome reaching the handler as a state value; with one, connectInternal's
     * result is returned. deviceToConnect must not be null, as its address is logged first.
     */
    public boolean connect(android.bluetooth.BluetoothDevice deviceToConnect, Handler handler ) {
        Log.d(TAG, "connect to " + deviceToConnect.getAddress());

        mDeviceToConnect = deviceToConnect;
        m_IsConnectRequested = true;

        if ( handler != null )
            m_A2dpStateNotifierList.add( handler );

        if (mA2dpService == null) {
            retrieveA2dpService();
            return true;
        } else {
            return connectInternal(deviceToConnect);
        }
    }

    /**
     * No service gives DISCONNECTED; below level 11 getSinkState is used; from level 33 a missing
     * permission gives UNKNOWN and a missing proxy DISCONNECTED; otherwise the binder's
     * getConnectionState. A RemoteException gives UNKNOWN and a NullPointerException DISCONNECTED.
     */
    public State checkState() {

        if ( mA2dpService == null ) {
            Log.w(TAG, "A2dp service is null, assume disconnected" );
            return State.STATE_DISCONNECTED;
        }

        int rawState = -1;

        try {
            if (Build.VERSION.SDK_INT < 11) {
                if (mA2dpService != null) {
                    rawState = mA2dpService.getSinkState(mDeviceToConnect);
                }
            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!checkPermission() ) {
                        return State.STATE_UNKNOWN;
                    }
                    if ( m_A2dpProxyObject == null ) {
                        return State.STATE_DISCONNECTED;
                    }
                    rawState = m_A2dpProxyObject.getConnectionState(mDeviceToConnect);
                }
                else if (mA2dpService != null) {
                    rawState = mA2dpService.getConnectionState(mDeviceToConnect);
                }
            }
        } catch (RemoteException e) {
            Log.e(TAG, "A2dp state check failed", e);
            return State.STATE_UNKNOWN;
        } catch (NullPointerException npe) {
            Log.w(TAG, "A2dp service is not usable", npe);
            return State.STATE_DISCONNECTED;
        }

        return State.getStateWithRawValue(rawState);
    }

    /**
     * With the flag true, CONNECTING counts as connected and DISCONNECTING as not; with it false,
     * only CONNECTED, DISCONNECTING and PLAYING count. Example: a DISCONNECTING link gives false
     * with true and true with false; UNKNOWN always gives false.
     */
    public boolean isConnected(boolean isContainsTransitionalState) {
        State a2dpState = checkState();

        Log.d(TAG, "isConnected = " + a2dpState + " ingConcerned="+isContainsTransitionalState );

        if ( isContainsTransitionalState==true && a2dpState == State.STATE_CONNECTING )
            return true;    /// connecting is also treated as connected

        if ( isContainsTransitionalState==true && a2dpState == State.STATE_DISCONNECTING )
            return false;    /// disconnecting is also treated as disconnected

        switch (a2dpState) {
            case STATE_CONNECTED:
            case STATE_DISCONNECTING:
            case STATE_PLAYING:
                return true;

            default:
                return  false;
        }
    }

    public boolean isConnected() {
        return ( isConnected( false ) );
    }

    /**
     * Clears the request first so a later service connection does not reconnect.
     * disconnectInternal runs only when isConnected(true) holds, so a link that is disconnecting
     * or already down returns true without a call.
     */
    public boolean disconnect() {

        m_IsConnectRequested = false;

        if ( isConnected(true)==true ) {
            Log.d(TAG, "disconnect "+mDeviceToConnect.getAddress());
            return disconnectInternal(mDeviceToConnect);
        }
        return true;
    }


    /**
     * Tears down in order: disconnect while the service is still held, unbind, close the proxy
     * from level 33, unregister the receiver, then drop the service and every handler. Both
     * service-loss callbacks call it too.
     */
    public void shutdownA2dpService() {

        disconnect();

        Context context = GlobalContextHolder.getApplicationContext();
        try {
            Log.d(TAG, "Unbinding a2dp service");
            // unbindService throws IllegalArgumentException when this connection is not bound, and
            // closeProfileProxy sits in the same try, so that failure also skips closing the
            // proxy.
            context.unbindService(mA2dpServiceConnectionCallback);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BluetoothManipulator.getInstance().getBluetoothAdapter().closeProfileProxy(BluetoothProfile.A2DP, m_A2dpProxyObject);
            }
        } catch (IllegalArgumentException iae) {

            // restart Bluetooth when the service connection could not be unbound
            BluetoothManipulator.getInstance().disableBluetoothForce(null);

            Log.w(TAG, ""+iae);
            try {
                // Each pause blocks the calling thread for 2 seconds, about 4 seconds in all on
                // this path.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            BluetoothManipulator.getInstance().enableBluetoothForce(null);

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, as when no connect attempt returned true.
            context.unregisterReceiver(mStateChangeReceiver);
        } catch (IllegalArgumentException iae1) {
            // Just bypass..
            Log.w(TAG, "", iae1);
        }

        mA2dpService = null;

        m_A2dpStateNotifierList.clear();
    }

    /**
     * Same teardown as shutdownA2dpService, except that after unbinding it stops and starts the
     * service by its interface-name intent and does not close the profile proxy.
     */
    public void shutdownSystemA2dpService() {

        disconnect();

        Context context = GlobalContextHolder.getApplicationContext();
        try {
            Log.d(TAG, "Unbinding a2dp system service");
            context.unbindService(mA2dpServiceConnectionCallback);

            Intent serviceIntent = new Intent(IBluetoothA2dp.class.getName());

            context.stopService(serviceIntent);
            context.startService(serviceIntent);

        } catch (IllegalArgumentException iae) {

            // restart Bluetooth when the service connection could not be unbound
            Log.w(TAG, ""+iae);

            BluetoothManipulator.getInstance().disableBluetoothForce(null);


            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            BluetoothManipulator.getInstance().enableBluetoothForce(null);

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        try {
            context.unregisterReceiver(mStateChangeReceiver);
        } catch (IllegalArgumentException iae1) {
            // Just bypass..
            Log.w(TAG, "", iae1);
        }

        mA2dpService = null;

        m_A2dpStateNotifierList.clear();
    }

    public IBluetoothA2dp getA2dpService() {
        return mA2dpService;
    }

    /**
     * Does nothing while a service is held. Below level 17 it fetches the binder from
     * ServiceManager by reflection and finishes synchronously without calling the user callback;
     * from level 17 it binds and the result arrives later in mA2dpServiceConnectionCallback.
     */
    public void retrieveA2dpService() {
        Log.i(TAG, "retrieving A2dpService");
        if (mA2dpService == null) {
            if (Build.VERSION.SDK_INT < 17) {
                try {
                    Class smSvcMngr = Class.forName("android.os.ServiceManager");
                    Method m = smSvcMngr.getDeclaredMethod("getService", String.class);
                    Object retbinder = m.invoke(null, "bluetooth_a2dp");
                    Class iBluetoothStub = Class.forName("android.bluetooth.IBluetoothA2dp");
                    Class[] declaredClasses = iBluetoothStub.getDeclaredClasses();
                    // Takes the first nested class of IBluetoothA2dp as the stub that provides
                    // asInterface.
                    Method m1 = declaredClasses[0].getDeclaredMethod("asInterface", IBinder.class);
                    m1.setAccessible(true);
                    mA2dpService = (IBluetoothA2dp) m1.invoke(null, (IBinder) retbinder);

                    Log.i(TAG, "retrieveA2dpService() : Bluetooth A2DP service is retrieved");

                    handleServiceConnected();
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            } else {
                try {
                    Intent serviceIntent = new Intent(IBluetoothA2dp.class.getName());

                    // From level 21 bindService needs an explicit intent, so the Bluetooth package
                    // is named.
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
                        serviceIntent.setPackage( "com.android.bluetooth" );

                    // A false result, or any exception below, is only logged; the pending request
                    // stays set and no handler hears of the failure.
                    if ( GlobalContextHolder.getApplicationContext().bindService( serviceIntent, mA2dpServiceConnectionCallback, Context.BIND_AUTO_CREATE ) == false ) {
                        Log.e(TAG, "Failed to bind Bluetooth A2dp service");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }

        }
        else {
            /// connected already
        }

    }

    /**
     * Returns false without the BLUETOOTH_CONNECT permission. From level 33 it calls connect on
     * the proxy by reflection, since BluetoothA2dp has no public connect method in the SDK, and
     * any reflection failure counts as false; other levels call the binder directly.
     */
    private boolean connectInternal(android.bluetooth.BluetoothDevice deviceToConnect) {
        if (!checkPermission() ) {
            return false;
        }
        Log.d(TAG, "connectInternal "+deviceToConnect.getName());

        try {
            boolean connectResult;

            if (Build.VERSION.SDK_INT < 11) {
                connectResult = mA2dpService.connectSink(deviceToConnect);
                Log.d(TAG, "a2dpService connectSink try result = " + connectResult);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (m_A2dpProxyObject == null) {
                        connectResult = false;
                    } else {
                        try {
                            connectResult = (boolean) m_A2dpProxyObject.getClass().getMethod("connect", BluetoothDevice.class).invoke(m_A2dpProxyObject, deviceToConnect);
                        } catch (Exception e) {
                            Log.e(TAG, "", e);
                            connectResult = false;
                        }
                    }
                } else {
                    connectResult = mA2dpService.connect(deviceToConnect);
                    Log.d(TAG, "a2dpService connect try result = " + connectResult);
                }

            }


            // The receiver is registered only after an accepted attempt, so broadcasts are
            // followed from that point on.
            if (connectResult == true) {
                IntentFilter iFilter = new IntentFilter("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
                GlobalContextHolder.getApplicationContext().registerReceiver(mStateChangeReceiver, iFilter);
            }

            Log.d(TAG, "connectResult=" + connectResult);
            return connectResult;

        } catch (RemoteException re) {
            Log.e(TAG, "", re);
            return false;
        }
    }

    /**
     * Mirrors connectInternal without the permission check or receiver registration; a missing
     * proxy, reflection failure or RemoteException returns false.
     */
    private boolean disconnectInternal(android.bluetooth.BluetoothDevice deviceToConnect) {
        try {
            boolean disconnectResult;

            if (Build.VERSION.SDK_INT < 11) {
                disconnectResult = mA2dpService.disconnectSink(deviceToConnect);
                Log.d(TAG, "a2dpService disconnectSink try result = " + disconnectResult);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (m_A2dpProxyObject == null) {
                        disconnectResult = false;
                    } else {
                        try {
                            disconnectResult = (boolean) m_A2dpProxyObject.getClass().getMethod("disconnect", BluetoothDevice.class).invoke(m_A2dpProxyObject, deviceToConnect);
                        } catch (Exception e) {
                            Log.e(TAG, "", e);
                            disconnectResult = false;
                        }
                    }
                } else {
                    disconnectResult = mA2dpService.disconnect(deviceToConnect);
                }
                Log.d(TAG, "a2dpService disconnect try result = " + disconnectResult);
            }

            return disconnectResult;

        } catch (RemoteException re) {
            Log.e(TAG, "", re);
            return false;
        }
    }


    /**
     * Adding a handler already present returns false; null is accepted and later skipped by
     * notifyState.
     */
    public boolean reigsterStateChecker( Handler stateChecker ) {
        boolean result = m_A2dpStateNotifierList.add( stateChecker );

        Log.i(TAG, "reigsterStateChecker="+result );

        return result;
    }

    public boolean unregisterStateChecker( Handler stateChecker ) {
        boolean result =  m_A2dpStateNotifierList.remove( stateChecker );

        Log.i(TAG, "unregisterStateChecker="+result );

        return result;

    }

    /**
     * Queries through the A2DP profile proxy object.
     * */
    public List<BluetoothDevice> getConnectedDevices(){
        // Returns null, not an empty list, without permission or proxy, so callers need a null
        // check.
        if(!checkPermission()){
            return null;
        }
        if(m_A2dpProxyObject == null){
            return null;
        }
        return m_A2dpProxyObject.getConnectedDevices();
    }

    /**
     * Unlike checkState, this queries the given device and reports a missing permission as
     * disconnected rather than unknown; the result is the raw int.
     */
    public int getConnectionState(BluetoothDevice bluetoothDevice){

        if(!checkPermission()){
            return BluetoothA2dp.STATE_DISCONNECTED;
        }
        if(m_A2dpProxyObject == null){
            return BluetoothA2dp.STATE_DISCONNECTED;
        }
        return m_A2dpProxyObject.getConnectionState(bluetoothDevice);
    }

    public boolean isA2dpPlaying(BluetoothDevice bluetoothDevice){
        if(!checkPermission()){
            return false;
        }
        if(m_A2dpProxyObject == null){
            return false;
        }
        return m_A2dpProxyObject.isA2dpPlaying(bluetoothDevice);
    }


    /**
     * Checks the BLUETOOTH_CONNECT runtime permission against the application context;
     * connectInternal, the level 33 path of checkState and the three proxy queries call it first.
     */
    private boolean checkPermission(){
        if (ActivityCompat.checkSelfPermission(GlobalContextHolder.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "checkPermission: no permission!");
            return false;
        }

        return true;
    }

}
