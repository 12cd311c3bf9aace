/*
 * Keeps the shared list of scoreboard device handlers, reached through a lazily created singleton;
 * registration and removal log the list size as it was before the change, then delegate to the
 * Manager base class.
 */
package app.color;

import android.util.Log;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

import com.galtarix.library.communication.device.Manager;

public class DeviceRegistry extends Manager<ScoreBoardDeviceHandler> {
    private static final String TAG = DeviceRegistry.class.getSimpleName();
    private static DeviceRegistry _instance = null;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static DeviceRegistry getInstance() {
        if (_instance == null)
            _instance = new DeviceRegistry();
        return _instance;
    }

    private DeviceRegistry() {
        super();
    }

    /**
     * True when at least one handler is registered.
     */
    public boolean hasDevices() {
        return !retrieveElementsList().isEmpty();
    }

    @Override
    public boolean registerElement(ScoreBoardDeviceHandler deviceHandler) {
        Log.d(TAG, "registerElement size=" + getElementsListSize() + " " + deviceHandler);
        return super.registerElement(deviceHandler);
    }

    @Override
    public boolean unregisterElement(ScoreBoardDeviceHandler deviceHandler) {
        Log.d(TAG, "unregisterElement size=" + getElementsListSize() + " " + deviceHandler);
        return super.unregisterElement(deviceHandler);
    }
}
