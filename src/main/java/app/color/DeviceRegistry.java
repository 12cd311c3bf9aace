package app.color;

import android.util.Log;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

import device.ElementRegistryBase;

public class DeviceRegistry extends ElementRegistryBase<ScoreBoardDeviceHandler> {
    private static final String TAG = DeviceRegistry.class.getSimpleName();
    private static DeviceRegistry _instance = null;

    /**
     * Not synchronized, unlike ElementRegistry; a single instance holds only while first calls
     * come from one thread.
     */
    public static DeviceRegistry getInstance() {
        if (_instance == null)
            _instance = new DeviceRegistry();
        return _instance;
    }

    private DeviceRegistry() {
        super();
    }

    public boolean hasDevices() {
        return !getElements().isEmpty();
    }

    @Override
    public boolean register(ScoreBoardDeviceHandler deviceHandler) {
        // The logged size is the count before registering.
        Log.d(TAG, "registerElement size=" + size() + " " + deviceHandler);
        return super.register(deviceHandler);
    }

    @Override
    public boolean unregister(ScoreBoardDeviceHandler deviceHandler) {
        // Logged before the element is removed.
        Log.d(TAG, "unregisterElement size=" + size() + " " + deviceHandler);
        return super.unregister(deviceHandler);
    }
}
