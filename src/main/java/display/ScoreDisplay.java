package display;

import org.json.JSONObject;

import app.model.MatchEvents;
import app.scoreboard.AbstractMatch;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

/**
 * Where a match writes its state and events (the match database in MatchEventHandler).
 */
public interface ScoreDisplay {

    void setDevice(AbstractMatch device);

    boolean setCurrentSet(int currentSet);

    boolean setArrangedSet(int arrangedSet);

    boolean setTeamScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam team, int value);

    boolean setTeamSetScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam team, int value);

    boolean setTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam team, String teamName);

    boolean setMatchRule(String rule);

    /**
     * Returns the saved record, or null when the event was not saved.
     */
    JSONObject recordEvent(DisplayEvent displayEvent);

    boolean saveEvent(MatchEvents.EventType eventType, JSONObject eventData, int eventSeq, Integer teamOption, int value);

    JSONObject getEvent(int eventId);

    boolean deleteEvent(int eventId);

    /**
     * Negative when there is none.
     */
    int getLatestMatchId();

    /**
     * Negative when the match or its events are missing.
     */
    int getLastEventId(int matchId);

    boolean deleteMatch(int matchId);

    /**
     * One match event: firstSide is the side it happened on and secondSide the home (court) side.
     */
    class DisplayEvent {
        public final AbstractMatch.MatchEvent eventType;
        public final ScoreBoardDeviceFeatureInterface.DisplaySide firstSide;
        public final ScoreBoardDeviceFeatureInterface.DisplaySide secondSide;
        public final int pointNumber;
        public final int value;
        public final int elapsedSeconds;
        public final int setNumber;

        public DisplayEvent(AbstractMatch.MatchEvent eventType, ScoreBoardDeviceFeatureInterface.DisplaySide firstSide,
                            ScoreBoardDeviceFeatureInterface.DisplaySide secondSide, int pointNumber, int value,
                            int elapsedSeconds, int setNumber) {
            this.eventType = eventType;
            this.firstSide = firstSide;
            this.secondSide = secondSide;
            this.pointNumber = pointNumber;
            this.value = value;
            this.elapsedSeconds = elapsedSeconds;
            this.setNumber = setNumber;
        }
    }
}
