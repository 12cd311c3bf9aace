/*
 * Keeps one shared list of connected MultiScoreBoard objects behind a lazily created singleton.
 * Boards add themselves on connect and remove themselves on disconnect, and isConnected checks an
 * address against that list.
 */
package com.galtarix.library.scoreboard;

import android.util.Log;

import com.galtarix.library.communication.device.Manager;

public class MultiScoreBoardConnectionManager extends Manager<MultiScoreBoard> {
    private static final String TAG = MultiScoreBoardConnectionManager.class.getSimpleName();
    private static MultiScoreBoardConnectionManager s_Instance = null;

    private MultiScoreBoardConnectionManager() {

    }

    /**
     * Synchronized, so that concurrent first calls create only one instance.
     */
    public synchronized static MultiScoreBoardConnectionManager getInstance() {
        if (s_Instance == null) {
            s_Instance = new MultiScoreBoardConnectionManager();
        }
        return s_Instance;
    }

    @Override
    public boolean unregisterElement(MultiScoreBoard object) {
        // Logs the list size before the base class removes the element.
        Log.d(TAG, "unregisterElement size=" + getElementsListSize() + " " + object);
        return super.unregisterElement(object);
    }

    @Override
    public boolean registerElement(MultiScoreBoard object) {
        Log.d(TAG, "registerElement size=" + getElementsListSize() + " " + object);
        return super.registerElement(object);
    }

    /**
     * Matches on connection address, ignoring case, against the list from getInstance(), and
     * returns false when that list is empty.
     */
    public boolean isConnected(ScoreBoardDevice multiScoreBoard) {
        for (ScoreBoardDevice multiBoard : MultiScoreBoardConnectionManager.getInstance().retrieveElementsList()) {
            if (multiScoreBoard.getInfo().connectionInfo.address.equalsIgnoreCase(multiBoard.getInfo().connectionInfo.address))
                return true;
        }
        return false;

    }

}
