/*
 * Listener that a game system notifies of its changes, each call passing the GameSystemBase it
 * came from. Element changes arrive as record updates with a JSONObject, as UI updates, and as
 * reflection updates, each with element type, side and value. Set and match starts and finishes
 * are reported, finishes with two left and right ints, as are team name, player name and team
 * color changes. The interface extends Serializable, so implementations must be serializable.
 */
package com.galtarix.library.gamesystem;

import com.galtarix.library.scoreboard.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.io.Serializable;

import org.json.JSONObject;

public interface GameSystemCallback extends Serializable {

    void onRecordUpdated(GameSystemBase refGameSystem, GameSystemBase.GameElement type,
                         ScoreBoardDeviceFeatureInterface.DisplaySide side, Object value, JSONObject json);

    void onUiUpdated(GameSystemBase refGameSystem, GameSystemBase.GameElement type,
                     ScoreBoardDeviceFeatureInterface.DisplaySide side, Object value);

    void onReflectionUpdated(GameSystemBase refGameSystem, GameSystemBase.GameElement type,
                             ScoreBoardDeviceFeatureInterface.DisplaySide side, Object value);

    void onSetStarted(GameSystemBase refGameSystem, int setNumber);

    void onSetFinished(GameSystemBase refGameSystem, int prevLeft, int prevRight);

    void onMatchStarted(GameSystemBase refGameSystem);

    void onMatchFinished(GameSystemBase refGameSystem, int prevLeft, int prevRight);

    void onTeamNameUpdated(GameSystemBase refGameSystem, String name, String changedName);

    void onPlayerNameUpdated(GameSystemBase refGameSystem, String name, String changedName);

    /**
     * The three flags are passed through with the old and new colors.
     */
    void onTeamColorUpdated(GameSystemBase refGameSystem, MultiScoreBoardFeatureInterface.TeamColor oldColor,
                            MultiScoreBoardFeatureInterface.TeamColor newColor,
                            boolean recordChange, boolean requestUpdate, boolean callbackSelf);
}
