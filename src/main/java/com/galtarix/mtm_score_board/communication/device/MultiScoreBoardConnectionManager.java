/*
 * Keeps one shared registry of connected MultiScoreBoard devices: each board registers itself when
 * connected and unregisters when disconnected, and callers use isConnected to check whether a
 * board with the same address is already in the list. Registering and unregistering log the list
 * size and then pass the call to the base Manager.
 */
package com.galtarix.mtm_score_board.communication.device;

import android.util.Log;

import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.scoreboard.ScoreBoardDevice;

/**
 * Singleton that keeps track of the connected MTM score boards
 */
public class MultiScoreBoardConnectionManager extends Manager<MultiScoreBoard>
{
    private static final String TAG = MultiScoreBoardConnectionManager.class.getSimpleName();
    private static MultiScoreBoardConnectionManager s_Instance = null;

    private MultiScoreBoardConnectionManager()
    {
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot create two
     * instances.
     */
    public static synchronized MultiScoreBoardConnectionManager getInstance()
    {
        if(s_Instance == null)
        {
            s_Instance = new MultiScoreBoardConnectionManager();
        }

        return s_Instance;
    }

    @Override
    public boolean unregisterElement(MultiScoreBoard element)
    {
        // The logged size is taken before the removal.
        Log.d(TAG, "unregisterElement size=" + getElementsListSize() + " " + element);
        return super.unregisterElement(element);
    }

    @Override
    public boolean registerElement(MultiScoreBoard element)
    {
        Log.d(TAG, "registerElement size=" + getElementsListSize() + " " + element);
        return super.registerElement(element);
    }

    public boolean isConnected(ScoreBoardDevice element)
    {
        // Matches by connection address, ignoring case, so a different device object for the same
        // physical board still counts as connected.
        for(ScoreBoardDevice scoreboard : getInstance().retrieveElementsList())
        {
            if(element.getInfo().connectionInfo.address.equalsIgnoreCase(scoreboard.getInfo().connectionInfo.address))
            {
                return true;
            }
        }

        return false;
    }
}
