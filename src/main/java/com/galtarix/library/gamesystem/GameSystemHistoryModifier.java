/*
 * Records a manual correction of a score or foul as an edited-record event and applies the new
 * value to the bound game system. editWithEditedRecord builds the event JSON, stores it through
 * the game system's record system, advances the event sequence, pushes the value to the element,
 * and for scores calls the overridable rollbackScore hook. Results come back as integer ErrorCode
 * codes rather than exceptions.
 */
package com.galtarix.library.gamesystem;

import android.util.Log;
import android.util.Pair;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.data.EventJsonHelper;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.util.JsonHelper;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSystemHistoryModifier implements GameSystemModiferInterface
{
    private final static String TAG = GameSystemHistoryModifier.class.getSimpleName();

    private GameSystemBase m_GameSystem;

    public GameSystemHistoryModifier(GameSystemBase gameSystem)
    {
        m_GameSystem = gameSystem;
    }

    @Override
    public int editWithEditedRecord(GameSystemBase.GameElement eGameElement, ScoreBoardDeviceFeatureInterface.DisplaySide eOriginSide, int nOldValue, int nNewValue)
    {
        // The origin display side is mapped to a team; any team other than HOME is recorded as
        // GUEST.
        ScoreBoardDeviceFeatureInterface.ScoreBoardTeam eHomeSide = m_GameSystem.convertSide(eOriginSide);

        EventJsonHelper.TeamOptionValue eTeamOptionValue = eHomeSide == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME ? EventJsonHelper.TeamOptionValue.HOME : EventJsonHelper.TeamOptionValue.GUEST;
        try
        {
            JSONObject editGameEvent = new JSONObject();
            editGameEvent.put(EventJsonHelper.GAME_EVENT_KEY, EventJsonHelper.GameEventValue.EDITED_RECORD.Name);

            JSONObject eventData = null;
            switch(eGameElement)
            {
                case SCORE:
                    editGameEvent.put(EventJsonHelper.EditOptionValue.EDITED_EVENT.name(), EventJsonHelper.GameEventValue.SCORE.Name);
                    // Event data carries the change, not the new value: editing from 10 to 12
                    // stores 2, and editing from 5 to 3 stores -2.
                    eventData = EventJsonHelper.createScoreEventData(eTeamOptionValue, nNewValue - nOldValue, null);
                    editGameEvent.put(EventJsonHelper.EditOptionValue.EDITED_DATA.name(), eventData);
                    break;

                case FOUL:
                    editGameEvent.put(EventJsonHelper.EditOptionValue.EDITED_EVENT.name(), EventJsonHelper.GameEventValue.FOUL.Name);
                    eventData = EventJsonHelper.createFoulEventData(eTeamOptionValue, nNewValue - nOldValue);
                    editGameEvent.put(EventJsonHelper.EditOptionValue.EDITED_DATA.name(), eventData);
                    break;

                // Only SCORE and FOUL can be edited; any other element returns INVALID_PARAMETER
                // before anything is stored.
                default:
                    return ErrorCode.INVALID_PARAMETER.getCode();
            }

            // The match event and the stored record share the current sequence number, which is
            // read here before it is increased below.
            JSONObject matchEvent = EventJsonHelper.createMatchEvent(m_GameSystem.getCurrentEventSequence(), m_GameSystem.getMatchElapsedTime(), JsonHelper.getJsonArray(editGameEvent));

            // The set elapsed time is integer-divided by 1000, so 2500 becomes 2. A false return
            // from storage ends the edit before the sequence advances or the element changes.
            if(!m_GameSystem.getRecordSystem().storeEventRecord(EventJsonHelper.GameEventValue.EDITED_RECORD, matchEvent, m_GameSystem.getCurrentEventSequence(), m_GameSystem.getSetElapsedTime() / 1000, m_GameSystem.getSetNumber()))
            {
                return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
            }

            // Increasing only after a successful store keeps the next event from reusing this
            // sequence number.
            m_GameSystem.increaseEventSequence();

            // For UI update
            m_GameSystem.updateElement(eGameElement, eOriginSide, nNewValue, true, false, true);

            if(eGameElement == GameSystemBase.GameElement.SCORE)
            {
                // The hook receives the new value; a non-success code is returned after the record
                // is already stored and the element already updated.
                ErrorCode eErrorCode = rollbackScore(eOriginSide, nNewValue);
                if(eErrorCode != ErrorCode.SUCCESS)
                {
                    return eErrorCode.getCode();
                }
            }
        }
        catch (JSONException e)
        {
            // A failure while building the JSON maps to INVALID_INTERNAL_RESOURCE and a storage
            // SQLException to INTERNAL_REQUEST_FAILED, both logged with an empty message.
            Log.e(TAG, "", e);
            return ErrorCode.INVALID_INTERNAL_RESOURCE.getCode();
        }
        catch (SQLException e)
        {
            Log.e(TAG, "", e);
            return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
        }
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public Pair<Boolean, Object> cancelEvent(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam eHomeSide, EventJsonHelper.GameEventValue eGameEvent)
    {
        return null;
    }

    @Override
    public Pair<Boolean, Object> cancelEvent()
    {
        return null;
    }

    protected ErrorCode rollbackScore(ScoreBoardDeviceFeatureInterface.DisplaySide eOriginSide, int nOldValue) throws SQLException
    {
        // Implements in derived class
        return ErrorCode.SUCCESS;
    }

    @Override
    public GameSystemBase getGameSystem()
    {
        return m_GameSystem;
    }
}
