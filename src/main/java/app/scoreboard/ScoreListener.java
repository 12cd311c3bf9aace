package app.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import app.color.LampColor;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Implementations must be serializable, so any field that cannot be serialized has to be marked
 * transient.
 */
public interface ScoreListener extends Serializable {
    void onMatchReset(AbstractMatch match);

    void onSetScores(AbstractMatch match, int homeScore, int guestScore);

    /**
     * The three flags are independent of each other, so one call may notify without recording, or
     * record without notifying.
     */
    void onPointAwarded(AbstractMatch match, LampColor homeColor, LampColor guestColor, boolean notify, boolean notifyRemote, boolean record);

    void onEventRecorded(AbstractMatch match, AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object value);

    void onSetStarted(AbstractMatch match, int setNumber);

    void onStatusChanged(AbstractMatch match, String homeStatus, String guestStatus);

    void onNameChanged(AbstractMatch match, String homeName, String guestName);

    void onSetsChanged(AbstractMatch match, int homeSets, int guestSets);

    void onEventSent(AbstractMatch match, AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object value, JSONObject data);

    void onEventUndone(AbstractMatch match, AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, Object value);
}
