/*
 * Holds the shared list of running scoreboard devices: as a lifecycle listener it adds a device
 * when it starts and removes it when it stops, and BroadcastRemoteControl walks this list. Access
 * goes through a synchronized lazy singleton.
 */
package app.color;

import android.util.Log;

import com.galtarix.library.scoreboard.ScoreBoardDevice;

import com.galtarix.library.communication.device.Manager;

import device.DeviceLifecycleListener;

public class ElementRegistry extends Manager<ScoreBoardDevice> implements DeviceLifecycleListener {
    private static final String TAG = ElementRegistry.class.getSimpleName();
    private static ElementRegistry instance = null;

    public static synchronized ElementRegistry getInstance() {
        if (instance == null) instance = new ElementRegistry();
        return instance;
    }

    private ElementRegistry() {
        super();
    }

    @Override
    public boolean registerElement(ScoreBoardDevice scoreBoardDevice) {
        Log.d(TAG, "registerElement size=" + getElementsListSize() + " " + scoreBoardDevice);
        return super.registerElement(scoreBoardDevice);
    }

    @Override
    public boolean unregisterElement(ScoreBoardDevice scoreBoardDevice) {
        Log.d(TAG, "unregisterElement size=" + getElementsListSize() + " " + scoreBoardDevice);
        return super.unregisterElement(scoreBoardDevice);
    }

    /**
     * The start and stop callbacks go through the logging overrides, so each lifecycle change is
     * logged with the list size before the change.
     */
    @Override
    public void onStart(ScoreBoardDevice scoreBoardDevice) {
        registerElement(scoreBoardDevice);
    }

    @Override
    public void onStop(ScoreBoardDevice scoreBoardDevice) {
        unregisterElement(scoreBoardDevice);
    }
}
