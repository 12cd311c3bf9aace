/*
 * Declares the contract for recording a match. A game system is bound first and can be checked
 * with isGameSystemInitialized. Primary events then go in through recordEvents and are looked up,
 * cancelled or deleted by integer id. Team names, players, set numbers, scores and rules are
 * stored through separate calls. Every implementation must be Serializable, since the interface
 * extends it.
 */
package com.galtarix.library.recordsystem;

import android.util.Pair;

import com.galtarix.library.data.EventJsonHelper;
import com.galtarix.library.gamesystem.GameSystemBase;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface RecordSystem extends Serializable {
    /**
     * Input for recordEvents: the per-event fields common to all events, plus the game element
     * that occurred.
     */
    class GameElementParam extends ParamCommonInfo {
        public GameSystemBase.GameElement element;

        public GameElementParam(GameSystemBase.GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side,
                                ScoreBoardDeviceFeatureInterface.DisplaySide homeSide, int sequence, int value,
                                Integer setElapsedTime, int setNumber) {
            // The parameters arrive in a different order from the ParamCommonInfo constructor, so
            // this call reorders them; swapping value and sequence here would still compile, since
            // both are int.
            super(setElapsedTime, value, side, sequence, setNumber, homeSide);
            this.element = element;
        }
    }

    void initializeGameSystem(GameSystemBase gameSystemObj);

    boolean isGameSystemInitialized();

    // primary event recording
    JSONObject recordEvents(GameElementParam eventElems);

    int getLastEventIdOfType(int event, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam homeSide,
                             EventJsonHelper.GameEventValue currentLoc);

    int getLastEventId(int event);

    boolean deleteEvent(int id);

    int cancelEvent(int lastEventId);

    int getEventType(int desirableId);

    JSONObject getEventObj(int desirableId);

    // secondary event recording
    boolean storeTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam homeSide, String username);

    boolean storePlayers(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam homeSide, List<Pair<Integer, String>> mListPlayers);

    boolean storeCurrentSetNumber(int currentSetNumber);

    boolean storeArrangedSetNumber(int numberOfSets);

    boolean storeSetScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam homeSide, int setScore);

    boolean storeCurrentScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam homeSide, int currentScore);

    int getLastMatchId();

    boolean deleteMatch(int matchId);

    boolean recordRule(String refRules);

    GameSystemBase.GameElement convertEventValueToGameElement(EventJsonHelper.GameEventValue eventValue);

    /**
     * Declared to throw JSONException, so callers must catch or rethrow it.
     */
    boolean storeEventRecord(EventJsonHelper.GameEventValue eventValue, JSONObject eventObject, int matchId,
                             Integer setElapsedTime, int id) throws JSONException;
}
