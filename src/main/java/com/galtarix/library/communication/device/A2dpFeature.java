/*
 * Tracks one A2DP link through the BluetoothA2dpService instance and relays its outcome to a set
 * of registered listeners. connectA2dp hands the service a main-looper handler as its state
 * receiver. That handler turns msg.what into a state and calls the listeners on connect,
 * disconnect or failed attempt. On disconnect or failure it first unregisters itself from the
 * service. A lock guards the listener set during registration, unregistration and the handler's
 * dispatch. connectA2dp also notifies listeners directly, without the lock, when the link is
 * already up or the connect request is refused at once.
 */
package com.galtarix.library.communication.device;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.transport.bluetooth.BluetoothA2dpService;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class A2dpFeature implements A2dpFeatureInterface {

    private static final String TAG = A2dpFeature.class.getSimpleName();
    /**
     * Registered listeners; the constructor adds a listener and connectA2dp notifies listeners
     * without taking the lock.
     */
    private Manager<A2dpFeatureInterface.A2dpConnectionEventHandler> m_A2dpEventHandlers = new Manager<>();
    /**
     * Receives A2DP state changes as raw values in msg.what, on the main thread.
     */
    private Handler m_A2dpConnectionStateReceiver = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Held for the whole dispatch, so registration from another thread waits until every
            // listener has been called. The lock is reentrant, so a listener may register or
            // unregister from inside its callback on this thread.
            m_A2dpEventHandlerSetLock.lock();

            BluetoothA2dpService.State state = BluetoothA2dpService.State.getStateWithRawValue(msg.what);
            Log.d(TAG, "A2dp notifier "+state);
            switch(state) {
                case STATE_CONNECTED:
                    doA2dpConnected();
                    break;

                case STATE_DISCONNECTED:
                    cleanUpOnA2dpDisconnected();
                    break;

                case STATE_CONNECT_TRIAL_FAILED:
                    cleanUpA2dpConnectFailed();
                    break;

                // Other states are ignored and notify nobody.
                default:
                    break;
            }

            m_A2dpEventHandlerSetLock.unlock();
        }
    };
    /**
     * Initialized after the handler field, which is safe because the handler reads it only when a
     * message arrives.
     */
    private Lock m_A2dpEventHandlerSetLock = new ReentrantLock();

    public A2dpFeature() {
        super();
    }

    public A2dpFeature(A2dpConnectionEventHandler a2dpConnectionEventHandler) {
        super();
        m_A2dpEventHandlers.registerElement(a2dpConnectionEventHandler);
    }

    /**
     * Called under the lock from the handler, but without it from connectA2dp.
     */
    private void doA2dpConnected() {
        for(A2dpFeatureInterface.A2dpConnectionEventHandler handler : m_A2dpEventHandlers.retrieveElementsList()) {
            handler.onA2dpConnected();
        }
    }

    private void cleanUpA2dpConnectFailed() {
        // The receiver given to the service in connectA2dp is unregistered before listeners are
        // told of the failure.
        BluetoothA2dpService.getInstance().unregisterStateChecker(m_A2dpConnectionStateReceiver);
        for(A2dpFeatureInterface.A2dpConnectionEventHandler handler : m_A2dpEventHandlers.retrieveElementsList()) {
            handler.onA2dpConnectFailed();
        }
    }

    private void cleanUpOnA2dpDisconnected() {
        BluetoothA2dpService.getInstance().unregisterStateChecker(m_A2dpConnectionStateReceiver);
        for(A2dpFeatureInterface.A2dpConnectionEventHandler handler : m_A2dpEventHandlers.retrieveElementsList()) {
            handler.onA2dpDisconnected();
        }
    }

    @Override
    public int connectA2dp(BluetoothDevice device) {
        // If a link is already up, whichever device it serves, listeners get onA2dpConnected
        // synchronously and the caller gets ALREADY_PERFORMED.
        if(BluetoothA2dpService.getInstance().isConnected()){
            Log.w(TAG, "There is already established a2dp connection");
            doA2dpConnected();
            return ErrorCode.ALREADY_PERFORMED.getCode();
        }

        // A refused request fails at once with synchronous failure callbacks. An accepted one
        // reports its result later through m_A2dpConnectionStateReceiver.
        if (!BluetoothA2dpService.getInstance().connect(device, m_A2dpConnectionStateReceiver)) {
            Log.w(TAG, "A2dp connecting trial failed");

            for (A2dpFeatureInterface.A2dpConnectionEventHandler handler : m_A2dpEventHandlers.retrieveElementsList()) {
                handler.onA2dpConnectFailed();
            }
            return ErrorCode.FAILURE.getCode();
        }

        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public int disconnectA2dp() {
        // A disconnect is attempted only while a link is up. FAILURE or SUCCESS reflects only
        // whether the service accepted the request.
        if(BluetoothA2dpService.getInstance().isConnected()){
            Log.d(TAG, "Spp disconnected, also try a2dp disconnected");
            if(!BluetoothA2dpService.getInstance().disconnect()){
                return ErrorCode.FAILURE.getCode();
            } else {
                return ErrorCode.SUCCESS.getCode();
            }
        }

        Log.w(TAG, "Spp disconnected, and a2dp is already disconnected");
        // With no link up, ALREADY_PERFORMED is returned and no listener is called.
        return ErrorCode.ALREADY_PERFORMED.getCode();
    }

    @Override
    public boolean isA2dpConnected(){
        return BluetoothA2dpService.getInstance().isConnected();
    }

    //////////////////////////////////////////////////
    /// Register and Unregister event handlers
    //////////////////////////////////////////////////
    public boolean registerConnectionEventHandler(A2dpFeatureInterface.A2dpConnectionEventHandler a2dpConnectionEventHandler) {
        boolean isOperationSuccessful;

        // A null listener is rejected without taking the lock.
        if(a2dpConnectionEventHandler == null){
            return false;
        } else {
            m_A2dpEventHandlerSetLock.lock();
            isOperationSuccessful = m_A2dpEventHandlers.registerElement(a2dpConnectionEventHandler);
            m_A2dpEventHandlerSetLock.unlock();
        }

        return isOperationSuccessful;
    }

    public boolean unregisterConnectionEventHandler(A2dpFeatureInterface.A2dpConnectionEventHandler a2dpConnectionEventHandler) {
        boolean isOperationSuccessful;
        m_A2dpEventHandlerSetLock.lock();
        // The result comes from Manager.unregisterElement; null is not checked here.
        isOperationSuccessful = m_A2dpEventHandlers.unregisterElement(a2dpConnectionEventHandler);
        m_A2dpEventHandlerSetLock.unlock();

        return isOperationSuccessful;
    }
}
