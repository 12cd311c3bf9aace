/*
 * Turns a manual edit of a score or foul into an EDITED_RECORD event. It builds JSON naming the
 * edited event type and the change for the side's team, wraps it in a score record, and saves that
 * through the match's display. Only after a successful save is the new value applied to the match.
 * Results are ErrorCode integer codes.
 */
package app.scoreboard;

import android.util.Log;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.sql.SQLException;

import org.json.JSONException;

import org.json.JSONObject;
import app.model.MatchEvents;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import app.util.ArrayWrapper;

public class ScoreEventSubmitter {
    private static final String TAG = "h";
    private AbstractMatch match;

    public ScoreEventSubmitter(AbstractMatch abstractMatch) {
        this.match = abstractMatch;
    }

    public int submitEvent(AbstractMatch.MatchEvent matchEvent, ScoreBoardDeviceFeatureInterface.DisplaySide side, int oldValue, int newValue) {
        MatchEvents.Team2 team;
        // A team other than HOME is treated as GUEST.
        if (this.match.teamOf(side) == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME) {
            team = MatchEvents.Team2.HOME;
        } else {
            team = MatchEvents.Team2.GUEST;
        }

       try { JSONObject cardData = new JSONObject();
            cardData.put(MatchEvents.eventKey, MatchEvents.EventType.EDITED_RECORD.code);
            // Status -1 marks an event kind that cannot be edited, which returns INVALID_PARAMETER
            // before anything is saved.
            int status = 1 ;
            switch (matchEvent) {
                case SCORE :
                    cardData.put(MatchEvents.EditKey.EDITED_EVENT.name(), MatchEvents.EventType.SCORE.code);
                    // The stored data is the change, not the total: old 12 and new 15 give +3, and
                    // a lowered score gives a negative value.
                    cardData.put(MatchEvents.EditKey.EDITED_DATA.name(), MatchEvents.score(team, newValue - oldValue, null));
                    break;
                case FOUL:
                    cardData.put(MatchEvents.EditKey.EDITED_EVENT.name(), MatchEvents.EventType.FOUL.code);
                    cardData.put(MatchEvents.EditKey.EDITED_DATA.name(), MatchEvents.foulWithValue(team, newValue - oldValue));
                    break;
                default:
                    status = -1;
                    break;
            }
            if (status == -1) {
                return ErrorCode.INVALID_PARAMETER.getCode();
            }
            JSONObject scoreRecord = MatchEvents.scoreRecord(this.match.getPointNumber(), this.match.getClockTime(), ArrayWrapper.wrapSingle(cardData));
            // The save happens before the match is touched, so a failed save leaves the match
            // unchanged. Elapsed time is divided by 1000 with integer truncation.
            if (!this.match.getDisplay().saveEvent(MatchEvents.EventType.EDITED_RECORD, scoreRecord, this.match.getPointNumber(), this.match.getElapsedTime() / 1000, this.match.getSetNumber())) {
                return ErrorCode.INTERNAL_REQUEST_FAILED.getCode();
            }
            this.match.incrementEvents();
            // Record is false because the edit was already saved above as an EDITED_RECORD. Local
            // and remote notifications are still sent.
            this.match.updateElement(matchEvent, side, newValue, true, false, true);
            // The serve check runs only for score edits and after the new score is applied, so a
            // failing code comes back with the score already changed.
            if (matchEvent == AbstractMatch.MatchEvent.SCORE) {
                ErrorCode validateServe = validateServe(side, newValue);
                if (validateServe != ErrorCode.SUCCESS) {
                    return validateServe.getCode();
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return ErrorCode.INVALID_INTERNAL_RESOURCE.getCode();
        }
        return ErrorCode.SUCCESS.getCode();
    }

    public AbstractMatch getMatch() {
        return this.match;
    }

    protected ErrorCode validateServe(ScoreBoardDeviceFeatureInterface.DisplaySide side, int score) {
        throw null;
    }
}
