/*
 * Serializable listener for a match. It receives lifecycle callbacks for match and set start and
 * end with the final scores, and updates for team names and colours. It is also told about each
 * sent, recorded or updated element event, with the side and an untyped value. The recorded-event
 * callback also carries the JSON data of the entry.
 */
package app.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import app.color.LampColor;
import org.json.JSONObject;

import java.io.Serializable;

public interface ScoreListener extends Serializable {
    void onMatchStarted(AbstractMatch match);

    void onMatchEnded(AbstractMatch match, int homeScore, int guestScore);

    /**
     * The three flags tell the listener whether to refresh the UI, store a record and pass the
     * change to the remote side.
     */
    void onTeamColorsChanged(AbstractMatch match, LampColor homeColor, LampColor guestColor, boolean updateUi, boolean storeRecord, boolean reflectRemote);

    void onEventSent(AbstractMatch match, AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object value);

    void onSetStarted(AbstractMatch match, int setNumber);

    void onTeamNamesChanged(AbstractMatch match, String homeName, String guestName);

    void onNameChanged(AbstractMatch match, String homeName, String guestName);

    void onSetEnded(AbstractMatch match, int homeScore, int guestScore);

    void onEventRecorded(AbstractMatch match, AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object value, JSONObject data);

    void onElementUpdated(AbstractMatch match, AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object value);
}
