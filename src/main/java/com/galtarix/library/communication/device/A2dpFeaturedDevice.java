/*
 * Remote device that ties an A2DP link to its SPP session by composing an A2dpFeature. After the
 * base class handles an SPP connect, it resolves the BluetoothDevice from its own connection
 * address and starts A2DP, or drops SPP if no device is found. After SPP disconnects, it asks A2DP
 * to disconnect too. A2DP listeners are held by the composed feature. The only supported manual
 * A2DP connect is the no-argument overload, which requires SPP to be connected.
 */
package com.galtarix.library.communication.device;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.galtarix.library.communication.connection.Session;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.transport.bluetooth.BluetoothA2dpService;
import com.galtarix.library.communication.transport.bluetooth.BluetoothManipulator;

/**
 * Remote device that brings up A2DP once its SPP link connects and takes A2DP down when SPP drops.
 */
public class A2dpFeaturedDevice  extends RemoteDevice implements A2dpFeatureInterface {
    private static final String TAG = A2dpFeaturedDevice.class.getSimpleName();
    /**
     * Each device has its own feature and listener set, but every feature acts on the same
     * BluetoothA2dpService instance.
     */
    private A2dpFeature m_A2dpFeature = new A2dpFeature();

    public A2dpFeaturedDevice(DeviceInfo info) {
        super(info);
    }

    public A2dpFeaturedDevice(DeviceInfo info, Session session) {
        super(info, session);
    }

    public A2dpFeaturedDevice(DeviceInfo info, Session session, ManagerInterface deviceFactoryManager) {
        super(info, session, deviceFactoryManager);
    }

    public A2dpFeaturedDevice(DeviceInfo info, ManagerInterface deviceFactoryManager) {
        super(info, deviceFactoryManager);
    }

    public A2dpFeaturedDevice(RemoteDevice device) {
        super(device);
    }

    public boolean registerA2dpConnectionEventHandler(A2dpFeatureInterface.A2dpConnectionEventHandler a2dpConnectionEventHandler) {
        return m_A2dpFeature.registerConnectionEventHandler(a2dpConnectionEventHandler);
    }

    public boolean unregisterA2dpConnectionEventHandler(A2dpFeatureInterface.A2dpConnectionEventHandler a2dpConnectionEventHandler) {
        return m_A2dpFeature.unregisterConnectionEventHandler(a2dpConnectionEventHandler);
    }

    @Override
    public int connect() {
        return super.connect();
    }

    @Override
    public int disconnect() {
        return super.disconnect();
    }

    @Override
    public void handleConnected(Object obj) {
        // The base class handles the SPP connect before A2DP is attempted, so SPP state is settled
        // first.
        super.handleConnected(obj);
        //After spp connection is established, proceed a2dp connection
        BluetoothDevice device = BluetoothManipulator.getInstance().getBluetoothAdapter().getRemoteDevice(this.getInfo().connectionInfo.address);

        if (device == null) {
            Log.e(TAG, "Getting remote device to connect to A2dp is failed. Disconnect pre-established spp connection");
            // Without a device object A2DP cannot start, so the just-made SPP link is torn down.
            disconnect();
        } else {
            // The return code is ignored; the outcome reaches registered listeners through the
            // feature's callbacks.
            m_A2dpFeature.connectA2dp(device);
        }
    }

    @Override
    public void handleDisconnected() {
        super.handleDisconnected();
        // Runs after base handling; when A2DP is already down this yields ALREADY_PERFORMED, which
        // is ignored.
        m_A2dpFeature.disconnectA2dp();
    }

    @Override
    public void handleConnectionFailed(int reason) {
        // A2DP is brought up only after SPP connects, so a failed SPP connection has none of its
        // own to take down; the shared A2DP connection may belong to another device.
        super.handleConnectionFailed(reason);
    }

    public int connectA2dp(){
        // A manual A2DP connect is allowed only while SPP is connected.
        if(!isConnected()){
            return ErrorCode.DEVICE_IS_NOT_CONNECTED.getCode();
        }

        // The target is always this device's own address, not a caller-supplied device.
        BluetoothDevice btDevice = BluetoothManipulator.getInstance().getBluetoothAdapter().getRemoteDevice(this.getInfo().connectionInfo.address);
        if(btDevice == null){
            return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
        } else {
            return m_A2dpFeature.connectA2dp(btDevice);
        }
    }

    @Override
    @Deprecated
    public int connectA2dp(BluetoothDevice btDevice){
        // Always UNSUPPORTED; callers use connectA2dp(), which resolves the device from this
        // device's address.
        return ErrorCode.UNSUPPORTED.getCode();
    }

    @Override
    public int disconnectA2dp() {
        // Delegates to the feature, so it acts on the shared service whichever device started the
        // link.
        return m_A2dpFeature.disconnectA2dp();
    }

    @Override
    public boolean isA2dpConnected() {
        return m_A2dpFeature.isA2dpConnected();
    }

}
