/*
 * Records scoreboard events into the match database and mirrors the device's state onto the
 * current match. The current match is held in SessionManager's matchStore, not in a field.
 * recordEvent maps a device event to an event type, builds a JSON payload from the device's state,
 * wraps it in a score record and hands it to saveEvent. saveEvent creates and caches a new match
 * on MATCH_START, inserts the MATCH_EVENT row, then updates the match totals or finishes it. The
 * setters write into the cached match and return false when none is cached. setDevice must run
 * before recording, because the device is read directly.
 */
package app.scoreboard.event;

import android.util.Log;
import android.util.Pair;

import app.court.SportType;
import org.json.JSONObject;
import display.ScoreDisplay;
import com.galtarix.mtm_score_board.db.table.GameInfoStruct;
import app.matchdb.DatabaseHelper;
import app.matchdb.MatchRepository;
import app.model.BoardModeHolder;
import app.model.MatchEvents;
import app.model.MatchEvents.EventType;
import app.model.MatchEvents.Team2;
import app.scoreboard.AbstractMatch;
import app.scoreboard.BaseballCountBoard;
import app.scoreboard.VolleyballMatch;
import session.SessionManager;
import app.util.ArrayWrapper;
import app.util.DeviceIdHolder;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.galtarix.mtm_score_board.db.table.USER;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Implements ScoreDisplay. Its only instance state is the device; the match it works on is always
 * looked up through SessionManager.
 */
public class MatchEventHandler implements ScoreDisplay {
    static final private String logTag = MatchEventHandler.class.getSimpleName();

    /**
     * Copies the device's team names, scores, set scores, set number and first foul values into a
     * GameInfoStruct and saves it as a new MATCH owned by the session user. Returns false when no
     * user is logged in, when the insert fails, or on SQLException. With a PICKOFF config the two
     * named players are also registered. A device that is not a BaseballCountBoard then returns
     * false, but only after the match is already saved and cached.
     */
    private boolean createMatch() {
        USER user = (USER) SessionManager.getInstance().userStore.get();
        if (user == null) return false;

        try {
            // The sport type comes from the device config's code, not from the board class.
            SportType sportType = SportType.fromCode(device.getConfig().code);
            GameInfoStruct matchInfo = new GameInfoStruct(
                    device.getTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME),
                    device.getTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST),
                    device.getTeamValue(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME),
                    device.getTeamValue(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST),
                    device.getTeamValue(AbstractMatch.MatchEvent.SET_SCORE, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME),
                    device.getTeamValue(AbstractMatch.MatchEvent.SET_SCORE, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST),
                    device.getSetNumber(),
                    false,
                    device.getValueByTeam(AbstractMatch.MatchEvent.FOUL, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME, 0),
                    device.getValueByTeam(AbstractMatch.MatchEvent.FOUL, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST, 0)
            );
            MATCH match = new MATCH(user, null, sportType, matchInfo);

            // The new match is cached only after the DAO's create reports a positive count, so a failed insert
            // leaves the previous cached match in place.
            if (DatabaseHelper.getInstance().getMatchDao().create(match) <= 0) {
                Log.w(logTag, "Match creation failed");
                return false;
            }
            SessionManager.getInstance().matchStore.set(match);

            if (device.getConfig() == BoardModeHolder.SportType.PICKOFF) {
                if (!(device instanceof BaseballCountBoard)) {
                    return false;
                }
                BaseballCountBoard baseballBoard = (BaseballCountBoard) device;

                // Each team-name pair is copied as an Integer back number and a String name.
                // addPlayers passes them to createPlayerMatch in the order name, then number.
                Pair<Integer, String> current = new Pair(baseballBoard.getTeamNameOne().first, baseballBoard.getTeamNameOne().second);
                Pair<Integer, String> opponent = new Pair(baseballBoard.getTeamNameTwo().first, baseballBoard.getTeamNameTwo().second);
                List<Pair<Integer, String>> homePlayers = new ArrayList();
                List<Pair<Integer, String>> guestPlayers = new ArrayList();
                homePlayers.add(current);
                guestPlayers.add(opponent);

                return addPlayers(match, homePlayers, guestPlayers);
            }
            return true;
        } catch (SQLException e) {
            Log.e(logTag, "", e);
            return false;
        }
    }

    /**
     * Registers home players first, then guest players, flagging each with true or false for the
     * home side. It stops at the first null result, and rows created before that stay in the
     * database. Two empty lists return true.
     */
    private boolean addPlayers(MATCH match, List<Pair<Integer, String>> homePlayers, List<Pair<Integer, String>> guestPlayers) {
        for (Pair<Integer, String> player : homePlayers) {
            if (MatchRepository.createPlayerMatch(match, (String) player.second, (Integer) player.first, true) == null) {
                return false;
            }
        }

        for (Pair<Integer, String> player : guestPlayers) {
            if (MatchRepository.createPlayerMatch(match, (String) player.second, (Integer) player.first, false) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scoreboard whose state is read for match snapshots and event payloads. It is null until
     * setDevice runs.
     */
    private AbstractMatch device;

    /**
     * Precondition: a match is cached, which saveEvent checks before calling. The match is
     * refreshed from the database before changing, so the stored totals are the base for the
     * arithmetic. Only MATCH_END and SCORE change the match; every other type returns true
     * unchanged.
     */
    private boolean updateMatchState(MatchEvents.EventType eventType, JSONObject eventData) throws SQLException, JSONException {
        // The record built by MatchEvents.scoreRecord holds the payload as the first element of
        // the array under dataKey, matching ArrayWrapper.wrapSingle in recordEvent.
        eventData = eventData.getJSONArray(MatchEvents.dataKey).getJSONObject(0);
        MATCH match = (MATCH) SessionManager.getInstance().matchStore.get();
        match.refresh();

        switch (eventType) {
            case MATCH_END: {
                boolean finished = true;
                match.setFinished(finished);
                match.update();
                // The match is no longer the one being recorded: the next screen's names and set
                // number must not reach it before its own MATCH_START.
                SessionManager.getInstance().matchStore.set(null);
                return finished;
            }
            case SCORE: {
                int value = eventData.getInt(MatchEvents.EventKey.VALUE.value);
                String teamOption = eventData.getString(MatchEvents.EventKey.TEAM_OPTION.value);
                // Example: option "H" with value 2 on a home score of 10 stores 12. Any other
                // string adds to the guest score.
                if (teamOption.equals("H")) {
                    match.setHomeTeamScore(match.getHomeTeamScore() + value);
                } else {
                    match.setGuestTeamScore(match.getGuestTeamScore() + value);
                }
                match.update();
            }
        }
        return true;
    }

    /**
     * Only MATCH_START has a pre-step. The match must be created and cached before saveEvent reads
     * the cache, so the start event attaches to the new match. If creation fails, the event is not
     * saved.
     */
    private boolean runPreOperations(MatchEvents.EventType eventType, JSONObject eventData) {
        switch (eventType) {
            case MATCH_START: {
                if (createMatch()) {
                    break;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Subtracts the event's value from the match the event belongs to, which need not be the
     * cached one. Example: a home score of 12 reverted by a value of 2 becomes 10.
     */
    private void revertScore(MATCH_EVENT event, JSONObject eventData) throws SQLException, JSONException {
        MATCH match = event.getMatch();
        String team_option = eventData.getString(MatchEvents.EventKey.TEAM_OPTION.value);
        int int_value = eventData.getInt(MatchEvents.EventKey.VALUE.value);
        match.refresh();
        if (team_option.equals(MatchEvents.Team2.HOME.value)) {
            match.setHomeTeamScore(match.getHomeTeamScore() - int_value);
        } else {
            match.setGuestTeamScore(match.getGuestTeamScore() - int_value);
        }
        match.update();
        // If the cached match is the same row, it is reloaded so its in-memory score matches the
        // reverted value.
        MATCH cached = (MATCH) SessionManager.getInstance().matchStore.get();
        if (cached != null && (int) cached.getId() == (int) match.getId()) {
            cached.refresh();
        }
    }

    /**
     * Sets the set number on the cached match and persists it. Returns false when no match is
     * cached or the update throws.
     */
    @Override
    public boolean setCurrentSet(int currentSet) {
        MATCH match = (MATCH) SessionManager.getInstance().matchStore.get();
        if (match == null) return false;
        match.setCurrentSet(currentSet);

        try {
            match.update();
        } catch (SQLException e) {
            Log.w(logTag, "", e);
            return false;
        }
        return true;
    }

    /**
     * Returns the saved record, or null when the event type is unmapped, the payload cannot be
     * built, or saving fails.
     */
    @Override
    public JSONObject recordEvent(DisplayEvent displayEvent) {
        EventType eventType = toEventType(displayEvent.eventType);
        if (eventType == null) {
            Log.w(logTag, "No matched event. " + displayEvent.eventType);
            return null;
        }

        JSONObject eventData;
        try {
            eventData = buildEventData(eventType, displayEvent.firstSide, displayEvent.secondSide, displayEvent.value);
        } catch (JSONException e) {
            Log.e(logTag, "", e);
            return null;
        }
        if (eventData == null) return null;

        // The point number becomes the sequence number inside the record and the eventSeq stored
        // on the event row.
        int pointNumber = device.getPointNumber();
        if (eventType != EventType.MATCH_START) {
            device.getClockTime();
        }
        try {
            JSONObject cells = MatchEvents.scoreRecord(pointNumber, displayEvent.elapsedSeconds, ArrayWrapper.wrapSingle(eventData));
            // The record is returned only if saving succeeds. The point number is passed as
            // eventSeq and displayEvent.setNumber as value.
            if (cells != null && saveEvent(eventType, cells, pointNumber, displayEvent.elapsedSeconds, displayEvent.setNumber)) {
                return cells;
            }
        } catch (JSONException e) {
            Log.e(logTag, "", e);
        }
        return null;
    }

    /**
     * Returns -1 when the match does not exist and -2 when it has no events, so a caller can tell
     * the two cases apart from a real id.
     */
    @Override
    public int getLastEventId(int matchId) {
        MATCH match = MatchRepository.getMatch(matchId);
        if (match == null) {
            return -1;
        }
        MATCH_EVENT event = MatchRepository.getLastEvent(match);
        if (event == null) {
            return -2;
        }
        return event.getId();
    }

    /**
     * Any team other than HOME is written to the guest set score.
     */
    @Override
    public boolean setTeamSetScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam team, int value) {
        MATCH match = (MATCH) SessionManager.getInstance().matchStore.get();
        if (match == null) return false;

        if (team == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME) {
            match.setHomeTeamSetScore(value);
        } else {
            match.setGuestTeamSetScore(value);
        }
        try {
            match.update();
        } catch (SQLException e) {
            Log.w(logTag, "", e);
            return false;
        }
        return true;
    }

    @Override
    public boolean setTeamScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam team, int value) {
        MATCH match = (MATCH) SessionManager.getInstance().matchStore.get();
        if (match == null) return false;

        if (team == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME) {
            match.setHomeTeamScore(value);
        } else {
            match.setGuestTeamScore(value);
        }
        try {
            match.update();
        } catch (SQLException e) {
            Log.w(logTag, "", e);
            return false;
        }
        return true;
    }

    /**
     * Returns false when no match is cached or the update throws. Any team other than HOME renames
     * the guest.
     */
    @Override
    public boolean setTeamName(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam team, String teamName) {
        MATCH match = (MATCH) SessionManager.getInstance().matchStore.get();
        if (match != null) {
            if (team == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME) {
                match.setHomeTeamName(teamName);
            } else {
                match.setGuestTeamName(teamName);
            }
            try {
                match.update();
            } catch (SQLException e) {
                Log.w(logTag, "", e);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Events are deleted before the match. The result reflects only the deletion of the match row.
     */
    @Override
    public boolean deleteMatch(int matchId) {
        MATCH match = MatchRepository.getMatch(matchId);
        if (match == null) return false;

        MatchRepository.deleteMatchWithEvents(match);
        return MatchRepository.deleteMatch(match);
    }

    /**
     * Parses the stored event JSON string. Returns null when the event is missing or its text is
     * not a JSON object.
     */
    @Override
    public JSONObject getEvent(int eventId) {
        MATCH_EVENT event = MatchRepository.getEvent(eventId);
        if (event == null) {
            return null;
        }
        try {
            return new JSONObject(event.getEventData());
        } catch (JSONException e) {
            Log.e(logTag, "", e);
            return null;
        }
    }

    /**
     * Stores the arranged set count on the cached match. Returns false when none is cached or the
     * update throws.
     */
    @Override
    public boolean setArrangedSet(int arrangedSet) {
        MATCH match = (MATCH) SessionManager.getInstance().matchStore.get();
        if (match == null) return false;

        match.setArrangedSet(arrangedSet);
        try {
            match.update();
        } catch (SQLException e) {
            Log.w(logTag, "", e);
            return false;
        }
        return true;
    }

    /**
     * Inverse of toEventType for the six shared types. Others map to null, so a subclass can map
     * them after calling this.
     */
    public AbstractMatch.MatchEvent toDeviceEventType(MatchEvents.EventType matchEvent) {
        switch (matchEvent) {
            case MATCH_START:
                return AbstractMatch.MatchEvent.MATCH_START;
            case MATCH_END:
                return AbstractMatch.MatchEvent.MATCH_END;
            case SET_START:
                return AbstractMatch.MatchEvent.SET_START;
            case SET_END:
                return AbstractMatch.MatchEvent.SET_END;
            case SCORE:
                return AbstractMatch.MatchEvent.SCORE;
            case FOUL:
                return AbstractMatch.MatchEvent.FOUL;
            default:
                return null;
        }
    }

    /**
     * Reads the device's current state for each payload. Types without a case return null, and
     * recordEvent then records nothing. team stays null except for a volleyball SCORE.
     */
    protected JSONObject buildEventData(EventType eventType, ScoreBoardDeviceFeatureInterface.DisplaySide firstSide, ScoreBoardDeviceFeatureInterface.DisplaySide secondSide, int value) throws JSONException {
        Team2 team = null;
        JSONObject eventData = null;

        switch (eventType) {
            case MATCH_START: {
                eventData = MatchEvents.matchStart(new Date(), DeviceIdHolder.getDeviceId(true));
                break;
            }
            case MATCH_END: {
                eventData = MatchEvents.matchEnd(new Date(),
                        device.getTeamValue(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME),
                        device.getTeamValue(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST),
                        DeviceIdHolder.getDeviceId(true));
                break;
            }
            case SET_START: {
                eventData = MatchEvents.setStart(device.getClockTime(), device.getSetNumber());
                break;
            }
            case SET_END: {
                // Any leading team other than HOME is recorded as GUEST.
                eventData = MatchEvents.setEnd(device.getClockTime(), device.getSetNumber(),
                        (device.getLeadingTeam() == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME) ? Team2.HOME : Team2.GUEST,
                        device.getTeamValue(AbstractMatch.MatchEvent.SET_SCORE, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME),
                        device.getTeamValue(AbstractMatch.MatchEvent.SET_SCORE, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST),
                        device.getTeamValue(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME),
                        device.getTeamValue(AbstractMatch.MatchEvent.SCORE, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST));
                break;
            }
            case SCORE: {
                // For volleyball the third argument names the serving side: HOME when the current
                // server is firstSide, otherwise GUEST. Other sports pass null.
                if (device instanceof VolleyballMatch) {
                    if (((VolleyballMatch) device).getCurrentServer() == firstSide) team = Team2.HOME;
                    else team = Team2.GUEST;
                }
                // The scoring team is HOME when both sides are equal, otherwise GUEST.
                eventData = MatchEvents.score((secondSide == firstSide) ? Team2.HOME : Team2.GUEST, value, team);
                break;
            }
            case FOUL: {
                eventData = MatchEvents.foul((secondSide == firstSide) ? Team2.HOME : Team2.GUEST);
                break;
            }
        }
        return eventData;
    }

    /**
     * Device events without a case give null, which recordEvent logs and skips.
     */
    protected EventType toEventType(AbstractMatch.MatchEvent matchEvent) {
        switch (matchEvent) {
            case MATCH_START:
                return EventType.MATCH_START;
            case MATCH_END:
                return EventType.MATCH_END;
            case SET_START:
                return EventType.SET_START;
            case SET_END:
                return EventType.SET_END;
            case SCORE:
                return EventType.SCORE;
            case FOUL:
                return EventType.FOUL;
            default:
                return null;
        }
    }

    /**
     * Order: pre-step, read the cache, insert the event row, update the match state, then store
     * the last sequence. The event row is inserted before the state update, so a failed update
     * leaves the row in place.
     */
    @Override
    public boolean saveEvent(MatchEvents.EventType eventType, JSONObject eventData, int eventSeq, Integer teamOption, int value) {
        if (!runPreOperations(eventType, eventData)) {
            Log.w(logTag, "pretExtraOperations failed");
            return false;
        }

        try {
            MATCH match = (MATCH) SessionManager.getInstance().matchStore.get();
            if (match == null) {
                Log.w(logTag, "No currently selected match in cache");
                return false;
            }
            // Example: a MATCH_END passed value 3 is stored with value 0. A SCORE keeps its value.
            int int_value = (eventType == MatchEvents.EventType.MATCH_START || eventType == MatchEvents.EventType.MATCH_END) ?
                    0 : value;
            MATCH_EVENT match_event = new MATCH_EVENT(eventType, eventSeq, teamOption, int_value,
                    eventData.toString(), match);
            DatabaseHelper.getInstance().getMatchEventDao().create(match_event);
            if (!updateMatchState(eventType, eventData)) {
                Log.w(logTag, "postExtraOperations failed");
                return false;
            }
            // Uses the local reference taken before updateMatchState, so it still points to the
            // match after MATCH_END has cleared the cache.
            match.setLastEventSeq(eventSeq);
            match.update();
            return true;
        } catch (SQLException e) {
            Log.e(logTag, "", e);
            return false;
        } catch (JSONException e) {
            Log.e(logTag, "", e);
            return false;
        }
    }

    /**
     * Only a SCORE event, or an EDITED_RECORD whose edited event is SCORE, has its score reverted
     * before deletion. Other types are deleted as they are. An SQL or JSON failure returns false
     * and deletes nothing.
     */
    @Override
    public boolean deleteEvent(int eventId) {
        MATCH_EVENT event = MatchRepository.getEvent(eventId);
        if (event == null) {
            return false;
        }
        try {
            JSONObject cells = null;
            if (event.getEventType() == EventType.EDITED_RECORD) {
                JSONObject editRecord = MatchEvents.parseData(event.getEventData());
                if (MatchEvents.getEditedEvent(editRecord) == EventType.SCORE) {
                    // The edited record keeps the score payload under EDITED_DATA, and that
                    // payload is what gets reverted.
                    cells = editRecord.getJSONObject(MatchEvents.EditKey.EDITED_DATA.name());
                }
            } else {
                if (event.getEventType() == EventType.SCORE) {
                    cells = MatchEvents.parseData(event.getEventData());
                }
            }
            if (cells != null) {
                revertScore(event, cells);
            }
        } catch (SQLException e) {
            Log.e(logTag, "", e);
            return false;
        } catch (JSONException e) {
            Log.e(logTag, "", e);
            return false;
        }
        return MatchRepository.deleteSafely(event);
    }

    /**
     * Stores the rule text on the cached match. Returns false when none is cached or the update
     * throws.
     */
    @Override
    public boolean setMatchRule(String rule) {
        MATCH match = (MATCH) SessionManager.getInstance().matchStore.get();
        if (match == null) return false;

        match.setMatchRule(rule);
        try {
            match.update();
        } catch (SQLException e) {
            Log.w(logTag, "", e);
            return false;
        }
        return true;
    }

    /**
     * Returns -1 when there is no match at all.
     */
    @Override
    public int getLatestMatchId() {
        MATCH match = MatchRepository.getLatestMatch();
        if (match == null) {
            return -1;
        }
        return match.getId();
    }

    public AbstractMatch getDevice() {
        return device;
    }

    /**
     * Must be called before recordEvent or a MATCH_START save, since both read the device
     * directly.
     */
    @Override
    public void setDevice(AbstractMatch device) {
        this.device = device;
    }
}
