/*
 * Adapts pickoff practice so that player names are saved through an MtmPickoffRecordSystem and
 * listeners hear of renames in left/right order. The constructor registers that record system, and
 * registerRecordSystem refuses any other kind, so the casts in the reset methods depend on it.
 * Each per-team reset renames the current player pair. Once a match has started, it then updates
 * that player's saved entry if one exists, or stores a new one. The combined resets call both
 * per-team resets with store false and then send one callback of their own.
 */
package com.galtarix.mtm_score_board.gamesystem;

import android.util.Log;

import com.galtarix.library.gamesystem.PickoffPracticeSystem;
import com.galtarix.library.recordsystem.RecordSystem;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import app.util.Pair2;
import com.galtarix.mtm_score_board.recordsystem.MtmPickoffRecordSystem;

public class MtmPickoffPracticeSystem extends PickoffPracticeSystem {
    private final static String TAG = MtmPickoffPracticeSystem.class.getSimpleName();

    public MtmPickoffPracticeSystem() {
        // Goes through the override below, so the instanceof check applies to this first
        // registration as well.
        registerRecordSystem(new MtmPickoffRecordSystem());
    }

    @Override
    public boolean registerRecordSystem(RecordSystem recordSystem) {
        // MtmPickoffRecordSystem as a subclass (or the same class) is allowed.
        if (recordSystem instanceof MtmPickoffRecordSystem) {
            return super.registerRecordSystem(recordSystem);
        }

        // Any other record system, null included, is refused here and super is never called.
        return false;
    }

    public void resetCurrentHomePlayer(String home, boolean store) {
        Pair2 playerInfo = getCurrentHomePlayer();
        // The name is assigned before the match-started check, so this line runs even when the
        // method returns early without saving.
        playerInfo.second = home;

        if (!isMatchStarted()) {
            return;
        }

        MtmPickoffRecordSystem recordSystem = (MtmPickoffRecordSystem) getRecordSystem();

        // A non-negative result is the index of an existing home entry to update; a negative one
        // means a new entry is stored. Failures are only logged and never reported to the caller.
        int index = recordSystem.checkPlayerExists(true, playerInfo);
        if (index >= 0) {
            if (!recordSystem.updatePlayer(index, true, playerInfo)) {
                Log.w(TAG, "Home updatePlayer failed " + playerInfo.first + " " + playerInfo.second);
            }
        } else {
            if (!recordSystem.storePlayer(true, playerInfo)) {
                Log.w(TAG, "Home storePlayer failed " + playerInfo.first + " " + playerInfo.second);
            }
        }

        // The listener gets names in display order, left then right, not home then guest, so it
        // matches what the screen shows.
        if (store && (getGameSystemCallback() != null)) {
            String leftPlayerName = getCurrentLeftPlayer().second;
            String rightPlayerName = getCurrentRightPlayer().second;

            getGameSystemCallback().onPlayerNameUpdated(this, leftPlayerName, rightPlayerName);
        }
    }

    public void resetCurrentGuestPlayer(String guest, boolean store) {
        Pair2 playerInfo = getCurrentGuestPlayer();
        playerInfo.second = guest;

        if (!isMatchStarted()) {
            return;
        }

        MtmPickoffRecordSystem recordSystem = (MtmPickoffRecordSystem) getRecordSystem();

        // Same flow as the home reset, with false selecting the guest entry in the record system.
        int idx = recordSystem.checkPlayerExists(false, playerInfo);
        if (idx >= 0) {
            if (!recordSystem.updatePlayer(idx, false, playerInfo)) {
                Log.w(TAG, "Guest updatePlayer failed " + playerInfo.first + " " + playerInfo.second);
            }
        } else {
            if (!recordSystem.storePlayer(false, playerInfo)) {
                Log.w(TAG, "Guest storePlayer failed " + playerInfo.first + " " + playerInfo.second);
            }
        }

        if (store && (getGameSystemCallback() != null)) {
            String leftPlayerName = getCurrentLeftPlayer().second;
            String rightPlayerName = getCurrentRightPlayer().second;

            getGameSystemCallback().onPlayerNameUpdated(this, leftPlayerName, rightPlayerName);
        }
    }

    @Override
    public void resetCurrentLeftRightPlayerNames(String left, String right, boolean store) {
        String homePlayerName;
        String guestPlayerName;
        // Turns display order into team order: with home on LEFT, left is the home name; with home
        // on the right, the arguments are swapped.
        if (getHomeSide() == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT) {
            homePlayerName = left;
            guestPlayerName = right;
        } else {
            homePlayerName = right;
            guestPlayerName = left;
        }

        // Passing store false stops both per-team callbacks, so at most one notification fires,
        // and it carries the left and right names exactly as given.
        this.resetCurrentHomePlayer(homePlayerName, false);
        this.resetCurrentGuestPlayer(guestPlayerName, false);

        if (!store || (getGameSystemCallback() == null)) {
            return;
        }

        getGameSystemCallback().onPlayerNameUpdated(this, left, right);
    }

    @Override
    public void resetCurrentPlayerNames(String home, String guest, boolean store) {
        // Names arrive by team here, so the callback reads them back from the current left and
        // right players to report them in display order.
        this.resetCurrentHomePlayer(home, false);
        this.resetCurrentGuestPlayer(guest, false);

        if (!store || (getGameSystemCallback() == null)) {
            return;
        }

        String leftPlayerName = getCurrentLeftPlayer().second;
        String rightPlayerName = getCurrentRightPlayer().second;
        getGameSystemCallback().onPlayerNameUpdated(this, leftPlayerName, rightPlayerName);
    }
}
