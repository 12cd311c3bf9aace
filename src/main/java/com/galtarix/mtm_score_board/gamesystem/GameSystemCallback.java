/*
 * Lists the notifications a game system sends to its listener: UI and reflection refreshes for one
 * element and side, team name and color changes, match and set start and finish with the scores,
 * and stored records with their original JSON info.
 */
package com.galtarix.mtm_score_board.gamesystem;

import com.galtarix.mtm_score_board.communication.device.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

import org.json.JSONObject;

public interface GameSystemCallback {
    /**
     * GameSystemHelper invokes methods with this signature on the game system itself, passing FOUL
     * and the new count as the value.
     */
    void onUiUpdated(BasicGameSystem gameSystem, BasicGameSystem.GameElement element, DisplaySide side, Object value);

    void onReflectionUpdated(BasicGameSystem gameSystem, BasicGameSystem.GameElement element, DisplaySide side,
                             Object value);

    void onTeamNameUpdated(BasicGameSystem gameSystem, String oldTeamNameArray, String newTeamNameArray);

    void onTeamColorUpdated(BasicGameSystem gameSystem, MultiScoreBoardFeatureInterface.TeamColor oldTeamColorArray,
                            MultiScoreBoardFeatureInterface.TeamColor newTeamColorArray, boolean reflectImmediately, boolean updateRecord,
                            boolean updateUi);

    void onMatchStarted(BasicGameSystem gameSystem);

    void onMatchFinished(BasicGameSystem gameSystem, int homeScore, int guestScore);

    void onSetStarted(BasicGameSystem gameSystem, int setNumber);

    void onSetFinished(BasicGameSystem gameSystem, int homeScore, int guestScore);

    void onRecordUpdated(BasicGameSystem gameSystem, BasicGameSystem.GameElement element, DisplaySide recordedSide,
                         Object value, JSONObject orgInfo);
}
