package app.color;

import android.util.Log;

import com.galtarix.library.scoreboard.ScoreBoardDevice;

import device.ElementRegistryBase;

public class ElementRegistry extends ElementRegistryBase<ScoreBoardDevice> {
    private static final String TAG = ElementRegistry.class.getSimpleName();
    private static ElementRegistry instance = null;

    /**
     * Synchronized so that concurrent first calls still create one shared registry.
     */
    public static synchronized ElementRegistry getInstance() {
        if (instance == null) instance = new ElementRegistry();
        return instance;
    }

    private ElementRegistry() {
        super();
    }

    @Override
    public boolean register(ScoreBoardDevice scoreBoardDevice) {
        // The logged size is the count before the base class adds the device.
        Log.d(TAG, "registerElement size=" + size() + " " + scoreBoardDevice);
        return super.register(scoreBoardDevice);
    }

    @Override
    public boolean unregister(ScoreBoardDevice scoreBoardDevice) {
        // Likewise logged before removal.
        Log.d(TAG, "unregisterElement size=" + size() + " " + scoreBoardDevice);
        return super.unregister(scoreBoardDevice);
    }
}
