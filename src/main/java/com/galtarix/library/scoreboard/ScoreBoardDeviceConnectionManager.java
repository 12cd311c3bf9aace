/*
 * Keeps a single registry of ScoreBoardDevice objects on top of the generic Manager. It adds
 * logging around registration and a check for whether any device is held.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.Manager;

import java.util.List;

public class ScoreBoardDeviceConnectionManager extends Manager<ScoreBoardDevice> {
    private static final String TAG = ScoreBoardDeviceConnectionManager.class.getSimpleName();

    /**
     * Lazily created by getInstance; the private constructor leaves that method as the only way to
     * get an instance.
     */
    private static ScoreBoardDeviceConnectionManager s_Instance = null;

    public static ScoreBoardDeviceConnectionManager getInstance() {
        if (null == s_Instance) {
            s_Instance = new ScoreBoardDeviceConnectionManager();
        }

        return s_Instance;
    }

    private ScoreBoardDeviceConnectionManager() {
        super();
    }

    /**
     * True as soon as at least one element is registered. "Connected" here means registered, since
     * no link state is checked.
     */
    public boolean isAnyDeviceConnected() {
        List<ScoreBoardDevice> deviceList = retrieveElementsList();

        return !deviceList.isEmpty();
    }

    @Override
    public boolean registerElement(ScoreBoardDevice device) {
        // The size is logged before the super call, so it shows the count without this device.
        Log.d(TAG, "registerElement size=" + getElementsListSize() + " " + device);
        return super.registerElement(device);
    }

    @Override
    public boolean unregisterElement(ScoreBoardDevice device) {
        // As with registration, the logged size is the count before removal.
        Log.d(TAG, "unregisterElement size=" + getElementsListSize() + " " + device);
        return super.unregisterElement(device);
    }
}
