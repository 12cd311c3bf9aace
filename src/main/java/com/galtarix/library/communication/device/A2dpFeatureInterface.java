/*
 * Contract for starting, stopping and querying an A2DP link, plus listener callbacks for its
 * outcome.
 */
package com.galtarix.library.communication.device;

import android.bluetooth.BluetoothDevice;

/**
 * This interface defines the A2dp connection features.
 */
public interface A2dpFeatureInterface {
    int connectA2dp(BluetoothDevice btDevice);
    int disconnectA2dp();
    boolean isA2dpConnected();

    /**
     * Listeners implement all three callbacks; A2dpFeature calls them from its state handler and
     * from connectA2dp.
     */
    abstract class A2dpConnectionEventHandler {
        public abstract void onA2dpConnected();
        public abstract void onA2dpConnectFailed();
        public abstract void onA2dpDisconnected();
    }
}
