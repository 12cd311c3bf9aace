/*
 * Turns a manual correction of a score or foul into an EDITED_RECORD event for the game system it
 * wraps. editWithEditedRecord builds the event from the difference between the old and new values
 * and stores it through the record system. It then advances the event sequence and applies the new
 * value to the element. For scores it also writes the new value to the cached match row.
 */
package com.galtarix.mtm_score_board.gamesystem;

import android.util.Log;
import android.util.Pair;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.util.JsonHelper;
import com.galtarix.mtm_score_board.data.EventJsonHelper;
import com.galtarix.mtm_score_board.data.EventJsonHelper.EditOptionValue;
import com.galtarix.mtm_score_board.data.EventJsonHelper.GameEventValue;
import com.galtarix.mtm_score_board.data.EventJsonHelper.TeamOptionValue;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardTeam;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.mtm_score_board.statusSystem.MtmCache;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSystemModifier implements GameSystemModiferInterface {
    private final static String TAG = GameSystemModifier.class.getSimpleName();
    private BasicGameSystem m_GameSystem;

    public GameSystemModifier(BasicGameSystem bgs) {
        m_GameSystem = bgs;
    }

    @Override
    public Pair<Boolean, Object> cancelEvent() {
        return null;
    }

    @Override
    public Pair<Boolean, Object> cancelEvent(ScoreBoardTeam side, GameEventValue event) {
        return null;
    }

    @Override
    public int editWithEditedRecord(BasicGameSystem.GameElement preElement, DisplaySide recordedSide, int pre, int current) {
        ScoreBoardTeam sideValue = m_GameSystem.convertSide(recordedSide);
        // Any team other than HOME is treated as GUEST.
        TeamOptionValue teamValue = sideValue == ScoreBoardTeam.HOME ? TeamOptionValue.HOME : TeamOptionValue.GUEST;

        try {
            JSONObject editEventData = new JSONObject();
            editEventData.put(EventJsonHelper.GAME_EVENT_KEY,GameEventValue.EDITED_RECORD.Name);

            switch (preElement) {
                case SCORE:
                    editEventData.put(EditOptionValue.EDITED_EVENT.name(), GameEventValue.SCORE.Name);
                    // The event carries the change, not the new value: pre 10 and current 12 give
                    // 2, while pre 12 and current 10 give -2.
                    JSONObject miniContent = EventJsonHelper.createScoreEventData(teamValue, current - pre, null);
                    editEventData.put(EditOptionValue.EDITED_DATA.name(), miniContent);
                    break;
                case FOUL:
                    editEventData.put(EditOptionValue.EDITED_EVENT.name(), GameEventValue.FOUL.Name);
                    miniContent = EventJsonHelper.createFoulEventData(teamValue, current - pre);
                    editEventData.put(EditOptionValue.EDITED_DATA.name(), miniContent);
                    break;
                default:
                    // Other elements are rejected before anything is stored.
                    return ErrorCode.INVALID_PARAMETER.getCode();
            }

            JSONObject eventdata = EventJsonHelper.createMatchEvent(
                    m_GameSystem.getCurrentEventSequence(),
                    m_GameSystem.getMatchElapsedTime(),
                    JsonHelper.getJsonArray(editEventData));

            if (!m_GameSystem.getRecordSystem().storeEventRecord(
                    GameEventValue.EDITED_RECORD,
                    eventdata,
                    m_GameSystem.getCurrentEventSequence(),
                    m_GameSystem.getSetElapsedTime() / 1000,
                    m_GameSystem.getSetNumber())) {
                return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
            }
            // Runs only after a successful store, so a failed store leaves the sequence, element
            // and match row unchanged.
            m_GameSystem.increaseEventSequence();

            // The absolute new value is applied with broadcast off; for fouls this means
            // GameSystemHelper does not call recordEvents, so the change is stored only as the
            // edit event.
            m_GameSystem.updateElement(preElement, recordedSide, current, true, false, true);

            if (preElement == BasicGameSystem.GameElement.SCORE) {
                // The cached object is cast to MATCH, given the absolute score for the edited
                // side, and saved.
                MATCH match = (MATCH) MtmCache.getInstance().Match.retrieveObject();
                if (sideValue == ScoreBoardTeam.HOME) {
                    match.setHomeTeamScore(current);
                } else {
                    match.setGuestTeamScore(current);
                }
                match.update();
            }
        } catch (JSONException e) {
            // JSON errors map to INVALID_INTERNAL_RESOURCE and database errors to
            // INTERNAL_REQUEST_FAILED; steps already completed before the exception stay in
            // effect.
            Log.e(TAG, "", e);
            return ErrorCode.INVALID_INTERNAL_RESOURCE.getCode();
        } catch (SQLException e) {
            Log.e(TAG, "", e);
            return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
        }
        return ErrorCode.SUCCESS.getCode();
    }
}
