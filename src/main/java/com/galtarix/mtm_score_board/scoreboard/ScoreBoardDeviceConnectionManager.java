/*
 * Keeps one process-wide list of scoreboard devices, created lazily by getInstance without
 * locking, and logs each registration and removal. Connection state is judged only by whether that
 * list is empty.
 */
package com.galtarix.mtm_score_board.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.scoreboard.ScoreBoardDevice;

/**
 * Singleton class
 *
 * Manager class to relay operation on ScoreBoardDevice
 */
public class ScoreBoardDeviceConnectionManager extends Manager<ScoreBoardDevice> {
    private static final String TAG = ScoreBoardDeviceConnectionManager.class.getSimpleName();

    private static ScoreBoardDeviceConnectionManager s_Instance = null;

    private ScoreBoardDeviceConnectionManager() {

    }

    public static ScoreBoardDeviceConnectionManager getInstance() {
        if (s_Instance == null) {
            s_Instance = new ScoreBoardDeviceConnectionManager();
        }
        return s_Instance;
    }

    /**
     * True while any device is registered; the devices themselves are not queried.
     */
    public boolean isAnyDeviceConnected() {
        return !retrieveElementsList().isEmpty();
    }

    @Override
    public boolean registerElement(ScoreBoardDevice scoreBoardDevice) {
        // The logged size is read before the change.
        Log.d(TAG, "registerElement size=" + getElementsListSize() + " " + scoreBoardDevice);
        return super.registerElement(scoreBoardDevice);
    }

    @Override
    public boolean unregisterElement(ScoreBoardDevice scoreBoardDevice) {
        Log.d(TAG, "unregisterElement size=" + getElementsListSize() + " " + scoreBoardDevice);
        return super.unregisterElement(scoreBoardDevice);
    }
}
