/*
 * Stores scoreboard events and match state in a local database through ORM DAOs, building each
 * event's JSON payload from the live game system. recordEvents maps a game element to an event
 * type, builds its data in createEventData, wraps it with a sequence number and set elapsed time,
 * and passes it to storeEventRecord. storeEventRecord runs a pre step (a new MATCH row when the
 * match starts), inserts a MATCH_EVENT row, runs a post step (finished flag or running score),
 * then saves the last event sequence. Most store methods share the current match held in MtmCache,
 * and initializeGameSystem must be called before recording because the event and match builders
 * read m_GameSystem without a null check. The delete and cancel paths subtract a score event's
 * value from the match's running score before the row is removed.
 */
package com.galtarix.mtm_score_board.recordsystem;

import android.util.Log;
import android.util.Pair;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.data.EventJsonHelper;
import com.galtarix.library.data.EventJsonHelper.EditOptionValue;
import com.galtarix.library.data.EventJsonHelper.GameEventValue;
import com.galtarix.library.data.EventJsonHelper.ScoreOptionKey;
import com.galtarix.library.data.EventJsonHelper.TeamOptionValue;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.gamesystem.GameSystemBase;
import com.galtarix.library.gamesystem.GameSystemBase.GameElement;
import com.galtarix.library.gamesystem.NetGameSystem;
import com.galtarix.library.gamesystem.PickoffPracticeSystem;
import com.galtarix.library.recordsystem.RecordSystem;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardTeam;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.library.sport.SportId;
import com.galtarix.library.util.JsonHelper;
import com.galtarix.library.util.MatchIdHelper;
import com.galtarix.mtm_score_board.db.MtmDbHelper;
import com.galtarix.mtm_score_board.db.MtmOrmLiteHelper;
import com.galtarix.mtm_score_board.db.table.GameInfoStruct;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.galtarix.mtm_score_board.db.table.USER;
import com.galtarix.mtm_score_board.statusSystem.MtmCache;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.galtarix.library.data.EventJsonHelper.EVENT_DATA_KEY;

/**
 * Implements RecordSystem on top of MtmDbHelper and MtmOrmLiteHelper, reading game state from the
 * attached game system and the current match and user from MtmCache.
 */
public class MtmRecordSystem implements RecordSystem {

    private static final String TAG = MtmRecordSystem.class.getSimpleName();

    /**
     * Source of scores, set numbers, elapsed times, team names and sport type; stays null until
     * initializeGameSystem supplies it.
     */
    private GameSystemBase m_GameSystem = null;

    public GameSystemBase getGameSystem() {
        return m_GameSystem;
    }

    /**
     * Returns the data object for one event type, or null for any type not handled below, in which
     * case recordEvents gives up and returns null. Team options compare display sides: when side
     * is the same side as homeSide the event belongs to HOME, otherwise to GUEST.
     */
    protected JSONObject createEventData(GameEventValue eventType, DisplaySide homeSide, DisplaySide side, int value) throws JSONException {
        JSONObject data = null;
        TeamOptionValue opValue;
        switch (eventType) {
            case MATCH_START:
                // Match start records the wall clock time and a match id string, not game state.
                data = EventJsonHelper.createMatchStartEventData(new Date(), MatchIdHelper.getValueString(true));
                break;
            case MATCH_END:
                // Match end carries the final home and guest values of the SCORE element.
                data = EventJsonHelper.createMatchEndEventData(new Date(),
                        m_GameSystem.getValue(GameSystemBase.GameElement.SCORE, ScoreBoardTeam.HOME),
                        m_GameSystem.getValue(GameSystemBase.GameElement.SCORE, ScoreBoardTeam.GUEST),
                        MatchIdHelper.getValueString(true));
                break;
            case SET_START:
                // Set start records the elapsed match time and the set number the game system
                // reports now.
                data = EventJsonHelper.createSetStartEventData(m_GameSystem.getMatchElapsedTime(), m_GameSystem.getSetNumber());
                break;
            case SET_END:
                final int set = m_GameSystem.getSetNumber();
                final int matchScoreHome = m_GameSystem.getValue(GameSystemBase.GameElement.SCORE, ScoreBoardTeam.HOME);
                final int matchScoreGuest = m_GameSystem.getValue(GameSystemBase.GameElement.SCORE, ScoreBoardTeam.GUEST);
                // Any result other than HOME from whichTeamWinning, including a tie value, is
                // recorded as a GUEST win.
                opValue = (m_GameSystem.whichTeamWinning() == ScoreBoardTeam.HOME) ?
                    TeamOptionValue.HOME : TeamOptionValue.GUEST;
                data  = EventJsonHelper.createSetEndEventData( m_GameSystem.getMatchElapsedTime(), set, opValue,
                    m_GameSystem.getValue(GameSystemBase.GameElement.SET_SCORE, ScoreBoardTeam.HOME),
                    m_GameSystem.getValue(GameSystemBase.GameElement.SET_SCORE, ScoreBoardTeam.GUEST),
                    matchScoreHome,
                    matchScoreGuest);
                break;
            case SCORE:
                // Serving team is reported relative to the home side; only net games have a server
                opValue = (m_GameSystem instanceof NetGameSystem) ?
                    (((NetGameSystem) m_GameSystem).getCurrentServe() == homeSide) ? TeamOptionValue.HOME : TeamOptionValue.GUEST :
                    null;
                // For games that are not net games, the serve option passed here is null.
                data = EventJsonHelper.createScoreEventData(
                        (side == homeSide) ? TeamOptionValue.HOME : TeamOptionValue.GUEST,
                        value,
                        opValue);
                break;
            case FOUL:
                // A foul records only which team it belongs to.
                data = EventJsonHelper.createFoulEventData(
                        (side == homeSide) ? TeamOptionValue.HOME : TeamOptionValue.GUEST);
                break;
            // Event types without a case here fall through with data still null.
            default:
                break;
        }

        return data;
    }

    /**
     * Order matters: the pre step must run first because for MATCH_START it creates the MATCH row
     * and places it in the cache that the lookup below reads. Returns false when the pre step
     * fails, no match is cached, or a SQL or JSON error occurs. A failure raised in the post step
     * is caught here after the event row has already been inserted.
     */
    @Override
    public boolean storeEventRecord(GameEventValue eventValue, JSONObject matchEvent, int sequence, Integer elapsedTime, int setNumber) throws JSONException {
        if ( !preExtraOperations(eventValue, matchEvent)) {
            Log.w(TAG, "pretExtraOperations failed");
            return false;
        }
        try {
            MATCH match = (MATCH) MtmCache.getInstance().Match.retrieveObject();
            if (match == null) {
                Log.w(TAG, "No currently selected match in cache");
                return false;
            }

            // Match-level events are not tied to a set, so they are always stored with set number
            // 0.
            if (eventValue == GameEventValue.MATCH_START ||
                    eventValue == GameEventValue.MATCH_END) {
                setNumber = 0;
            }
            // The event type is converted by enum constant name, so every GameEventValue recorded
            // here must have a same-named EventType constant, or valueOf throws
            // IllegalArgumentException, which this method does not catch.
            MATCH_EVENT matchEvent1 = new MATCH_EVENT(app.model.MatchEvents.EventType.valueOf(eventValue.name()), sequence, elapsedTime, setNumber, matchEvent.toString(), match);
            MtmOrmLiteHelper.getInstance().getMatchEventDao().create(matchEvent1);

            if ( !postExtraOperations(eventValue, matchEvent)) {
                Log.w(TAG, "postExtraOperations failed");
                return false;
            }

            // The match's last event sequence advances only once the row is stored and the post
            // step has returned.
            match.setLastEventSeq(sequence);
            match.update();
        } catch (SQLException e) {
            Log.e(TAG, "", e);
            return false;
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return false;
        }
        return true;
    }

    /**
     * Only MATCH_START has a pre step, creating the match row; every other event passes straight
     * through as successful.
     */
    private boolean preExtraOperations(GameEventValue eventValue, JSONObject matchEvent) {
        switch (eventValue) {
            case MATCH_START:
                return createNewMatch();
            default:
                return true;
        }
    }

    /**
     * Reads the first object of the event data array and reloads the cached match from the
     * database, so the changes below build on stored values. Example: a stored home score of 10
     * and a SCORE event with value 2 and team option "H" leave the home score at 12. A team option
     * other than the literal "H" is added to the guest score.
     */
    private boolean postExtraOperations(GameEventValue eventValue, JSONObject matchEvent) throws JSONException, SQLException {
        JSONObject eventData = matchEvent.getJSONArray(EVENT_DATA_KEY).getJSONObject(0);
        MATCH match = (MATCH) MtmCache.getInstance().Match.retrieveObject();
        match.refresh();
        switch (eventValue) {
            case MATCH_END:
                match.setFinished(true);
                match.update();
                break;
            case SCORE:
                int value = eventData.getInt(ScoreOptionKey.VALUE.RawValue);
                if (eventData.getString(ScoreOptionKey.TEAM_OPTION.RawValue)
                        .equals("H")) {
                    match.setHomeTeamScore(match.getHomeTeamScore() + value);
                } else {
                    match.setGuestTeamScore(match.getGuestTeamScore() + value);
                }
                match.update();
                break;
        }
        return true;
    }

    /**
     * Each pair holds the player number first and the name second; home players are written with
     * the home flag true, guests with false. Stops at the first row that cannot be created,
     * leaving the rows created before it in place.
     */
    private boolean createNewMatchPlayers(MATCH match,
                                          List<Pair<Integer, String>> homePlayers,
                                          List<Pair<Integer, String>> guestPlayers) {
        for (Pair<Integer, String> player : homePlayers) {
            if (MtmDbHelper.createPlayerMatch(match, player.second, player.first, true) == null) {
                return false;
            }
        }
        for (Pair<Integer, String> player : guestPlayers) {
            if (MtmDbHelper.createPlayerMatch(match, player.second, player.first, false) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs a cached user; without one it returns false before touching the database. Snapshots
     * the current team names, scores, set scores, set number and fouls into a new MATCH row marked
     * unfinished. An insert count of 0 or less counts as failure. For the PICKOFF sport the game
     * system must be a PickoffPracticeSystem, whose current home and guest players are then
     * registered as players of the match.
     */
    private boolean createNewMatch() {
        USER user = (USER) MtmCache.getInstance().User.retrieveObject();
        if (user == null) {
            return false;
        }

        try {
            // The sport type's raw value is turned into a SportId, whose raw data then selects the
            // app's SportType code for the row.
            SportId sportId = SportId.convertRawData(m_GameSystem.getSportType().RawValue);
            GameInfoStruct gameInfoStruct = new GameInfoStruct(
                    m_GameSystem.getTeamName(ScoreBoardTeam.HOME),
                    m_GameSystem.getTeamName(ScoreBoardTeam.GUEST),
                    m_GameSystem.getValue(GameSystemBase.GameElement.SCORE, ScoreBoardTeam.HOME),
                    m_GameSystem.getValue(GameSystemBase.GameElement.SCORE, ScoreBoardTeam.GUEST),
                    m_GameSystem.getValue(GameSystemBase.GameElement.SET_SCORE, ScoreBoardTeam.HOME),
                    m_GameSystem.getValue(GameSystemBase.GameElement.SET_SCORE, ScoreBoardTeam.GUEST),
                    m_GameSystem.getSetNumber(),
                    false,
                    m_GameSystem.getValue(GameSystemBase.GameElement.FOUL, ScoreBoardTeam.HOME, 0),
                    m_GameSystem.getValue(GameSystemBase.GameElement.FOUL, ScoreBoardTeam.GUEST, 0));
            MATCH match = new MATCH(user, null, app.court.SportType.fromCode(sportId.Rawdata), gameInfoStruct);
            int result = MtmOrmLiteHelper.getInstance().getMatchDao().create(match);
            if (result <= 0) {
                Log.w(TAG, "Match creation failed");
                return false;
            }
            // The new match becomes the cached current match here, before any players are added,
            // so storeEventRecord and every later store call work on it.
            MtmCache.getInstance().Match.setObject(match);

            if (m_GameSystem.getSportType() == MatchOptionManager.SportType.PICKOFF) {
                if ( !(m_GameSystem instanceof PickoffPracticeSystem)) {
                    return false;
                }

                PickoffPracticeSystem pickoffSystem = (PickoffPracticeSystem)m_GameSystem;

                // Each current player is copied into a new pair and wrapped in a one-element list
                // to reuse createNewMatchPlayers.
                final Pair<Integer, String> homePlayer = new Pair<Integer, String>(
                        pickoffSystem.getCurrentHomePlayer().first,
                        pickoffSystem.getCurrentHomePlayer().second);
                final Pair<Integer, String> guestPlayer = new Pair<Integer, String>(
                        pickoffSystem.getCurrentGuestPlayer().first,
                        pickoffSystem.getCurrentGuestPlayer().second);
                List<Pair<Integer, String>> homePlayers = new ArrayList<Pair<Integer, String>>();
                List<Pair<Integer, String>> guestPlayers = new ArrayList<Pair<Integer, String>>();
                homePlayers.add(homePlayer);
                guestPlayers.add(guestPlayer);
                return createNewMatchPlayers(match, homePlayers, guestPlayers);
            }
        } catch (SQLException e) {
            Log.e(TAG, "", e);
            return false;
        }
        return true;
    }

    /**
     * Returns the stored match event JSON, or null when the element has no event type, the data
     * cannot be built, or storing fails.
     */
    @Override
    public JSONObject recordEvents(GameElementParam recordData) {
        GameEventValue eventType = extractEventFromGameElement(recordData.element);

        if (eventType == null) {
            Log.w(TAG, "No matched event. " + recordData.element);
            return null;
        }

        JSONObject eventData = null;
        try {
            eventData = createEventData(eventType, recordData.homeSide, recordData.side, recordData.value);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return null;
        }
        if (eventData == null) return null;

        // The same sequence number goes into the event JSON, the MATCH_EVENT row and the match's
        // last event sequence.
        final int sequence = m_GameSystem.getCurrentEventSequence();
        int elapsedTime = (eventType == GameEventValue.MATCH_START) ? 0 :
            (int) m_GameSystem.getMatchElapsedTime();

        JSONObject matchEvent = null;
        try {
            // The event data is wrapped in a JSON array; the set elapsed time from the parameter
            // goes both into the JSON and into the stored row.
            matchEvent = EventJsonHelper.createMatchEvent(sequence, recordData.setElapsedTime, JsonHelper.getJsonArray(eventData));
            if (matchEvent != null) {
                if(storeEventRecord(eventType, matchEvent, sequence, recordData.setElapsedTime, recordData.setNumber)) {
                    return matchEvent;
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return null;
    }

    /**
     * Deletes the match's events before the match itself; the result reports only whether the
     * match row was deleted, and -1 style codes are not used here.
     */
    @Override
    public boolean deleteMatch(int matchId) {
        MATCH match = MtmDbHelper.retrieveMatch(matchId);
        if (match == null) return false;

        MtmDbHelper.deleteEvents(match);
        return MtmDbHelper.deleteMatch(match);
    }

    /**
     * Reverses the score effect before deleting the row: for a SCORE event its own data is used,
     * and for an EDITED_RECORD event the edited data is used only when the edited event was a
     * SCORE. Other event types are deleted with no score change. A SQL or JSON error returns false
     * and the row is not deleted.
     */
    @Override
    public boolean deleteEvent(int eventId) {
        MATCH_EVENT matchEvent = MtmDbHelper.retrieveEvent(eventId);
        if (matchEvent == null) return false;

        try {
            JSONObject eventObj = null;
            if (matchEvent.getEventType().code == GameEventValue.EDITED_RECORD.Id) {
                JSONObject editEventObj = EventJsonHelper.extractEventData(matchEvent.getEventData());
                GameEventValue editEvent = EventJsonHelper.extractEditedEventValue(editEventObj);

                if (editEvent == GameEventValue.SCORE) {
                    // The edited payload is stored under the enum constant's name, not a raw
                    // value.
                    eventObj = editEventObj.getJSONObject(EditOptionValue.EDITED_DATA.name());
                }
            } else if (matchEvent.getEventType().code == GameEventValue.SCORE.Id) {
                eventObj = EventJsonHelper.extractEventData(matchEvent.getEventData());
            }

            if (eventObj != null) {
                recoverMatchCurrentScore(matchEvent, eventObj);
            }
        } catch (SQLException e) {
            Log.e(TAG, "", e);
            return false;
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return false;
        }

        return MtmDbHelper.delete(matchEvent);
    }

    /**
     * Subtracts the event's value from the team named in its team option after reloading the
     * match. Example: a guest score of 7 and a guest event of value 1 leave 6. Any team option
     * other than the HOME raw value is taken as guest.
     */
    private void recoverMatchCurrentScore(MATCH_EVENT matchEvent, JSONObject eventObj)
            throws JSONException, SQLException {
        MATCH match = matchEvent.getMatch();

        String teamOption = eventObj.getString(ScoreOptionKey.TEAM_OPTION.RawValue);
        int value = eventObj.getInt(ScoreOptionKey.VALUE.RawValue);

        match.refresh();
        if (teamOption.equals(TeamOptionValue.HOME.RawValue))
            match.setHomeTeamScore(match.getHomeTeamScore() - value);
        else
            match.setGuestTeamScore(match.getGuestTeamScore() - value);
        match.update();
    }

    /**
     * Returns -1 when no match is stored.
     */
    @Override
    public int getLastMatchId() {
        MATCH match = MtmDbHelper.retrieveLastMatch();
        if (match == null) return -1;
        return match.getId();
    }

    /**
     * Returns -1 when the match does not exist and -2 when it has no events.
     */
    @Override
    public int getLastEventId(int matchId) {
        MATCH match = MtmDbHelper.retrieveMatch(matchId);
        if (match == null) return -1;
        MATCH_EVENT matchEvent = MtmDbHelper.retrieveLastEvent(match);
        if (matchEvent == null) return -2;
        return matchEvent.getId();
    }

    /**
     * Only SCORE and FOUL are searched; any other type returns the UNSUPPORTED_PARAMETER code.
     * Other results: -1 for an unknown match, -2 when no event of that team is found, -3 for a SQL
     * error and -4 for a JSON error. The column names given as strings must match the table's
     * columns.
     */
    @Override
    public int getLastEventIdOfType(int matchId, ScoreBoardTeam homeSide, GameEventValue eventType) {
        switch (eventType) {
            case SCORE:
            case FOUL:
                MATCH match = MtmDbHelper.retrieveMatch(matchId);
                if (match == null) return -1;
                try {
                    String inputTeamOption = (homeSide == ScoreBoardTeam.HOME) ?
                            TeamOptionValue.HOME.RawValue : TeamOptionValue.GUEST.RawValue;
                    JSONArray eventData;
                    QueryBuilder<MATCH_EVENT, Integer> queryBuilder =
                            MtmOrmLiteHelper.getInstance().getMatchEventDao().queryBuilder();
                    // Sorting by sequence in descending order makes the first team match found the
                    // most recent one.
                    List<MATCH_EVENT> list = queryBuilder.orderBy("sequence", false)
                            .where().eq("event_type", eventType)
                            .and().eq("match_id", matchId)
                            .query();
                    for (MATCH_EVENT event: list) {
                        eventData = new JSONObject(event.getEventData()).getJSONArray(EVENT_DATA_KEY);
                        // The same team option key is read for foul events as for score events,
                        // from the first object of the stored event data array.
                        String teamOption = eventData.getJSONObject(0).getString(ScoreOptionKey.TEAM_OPTION.RawValue);
                        if (teamOption.equals(inputTeamOption)) {
                            return event.getId();
                        }
                    }
                } catch (SQLException e) {
                    Log.e(TAG, "", e);
                    return -3;
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                    return -4;
                }

                return -2;
        }
        return ErrorCode.UNSUPPORTED_PARAMETER.getCode();
    }

    /**
     * Returns 0 on success, -1 when the event does not exist, -2 on a SQL or JSON error and -3
     * when deleting fails. For a SCORE event the score is lowered on this match object first, and
     * that object is written back only after deleteEvent succeeds; every other type goes through
     * updateCancelMark instead.
     */
    @Override
    public int cancelEvent(int eventId) {
        MATCH_EVENT matchEvent = MtmDbHelper.retrieveEvent(eventId);

        if (matchEvent == null) return -1;

        if (matchEvent.getEventType().code == GameEventValue.SCORE.Id) {
            MATCH match = matchEvent.getMatch();
            try {
                JSONObject eventData = EventJsonHelper.extractEventData(matchEvent.getEventData());
                String teamOption = eventData.getString(EventJsonHelper.ScoreOptionKey.TEAM_OPTION.RawValue);
                int value = eventData.getInt(EventJsonHelper.ScoreOptionKey.VALUE.RawValue);

                match.refresh();
                if (teamOption.equals(TeamOptionValue.HOME.RawValue))
                    match.setHomeTeamScore(match.getHomeTeamScore() - value);
                else
                    match.setGuestTeamScore(match.getGuestTeamScore() - value);

                if ( !deleteEvent(matchEvent.getId())) {
                    return -3;
                }
                match.update();
                return 0;
            } catch (SQLException e) {
                Log.e(TAG, "", e);
                return -2;
            } catch (JSONException e) {
                Log.e(TAG, "", e);
                return -2;
            }
        } else {
            if ( !updateCancelMark(matchEvent)) {
                return -3;
            }
            return 0;
        }
    }

    private boolean updateCancelMark(MATCH_EVENT matchEvent) {
        Log.d(TAG, "updateCancelMark id=" + matchEvent.getId() + " type=" + matchEvent.getEventType());
        return true;
    }

    /**
     * Returns the stored event type code, or -1 when the event does not exist.
     */
    @Override
    public int getEventType(int eventId) {
        MATCH_EVENT matchEvent = MtmDbHelper.retrieveEvent(eventId);
        if (matchEvent == null) return -1;
        return matchEvent.getEventType().code;
    }

    /**
     * Parses the stored event data string into a new JSON object each call; returns null when the
     * event is missing or its data cannot be parsed.
     */
    @Override
    public JSONObject getEventObj(int eventId) {
        MATCH_EVENT matchEvent = MtmDbHelper.retrieveEvent(eventId);
        if (matchEvent == null) return null;
        try {
            return new JSONObject(matchEvent.getEventData());
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return null;
        }
    }

    /**
     * Must be called before recording, since event creation and match creation read this game
     * system.
     */
    @Override
    public void initializeGameSystem(GameSystemBase gameSystem) {
        m_GameSystem = gameSystem;
    }

    @Override
    public boolean isGameSystemInitialized() {
        return m_GameSystem != null;
    }

    /**
     * Maps the six recordable game elements to their same-named event types; any other element
     * gives null, which recordEvents logs and turns into a null result.
     */
    protected GameEventValue extractEventFromGameElement(GameElement element) {
        switch (element) {
            case MATCH_START: return GameEventValue.MATCH_START;
            case MATCH_END: return GameEventValue.MATCH_END;
            case SET_START: return GameEventValue.SET_START;
            case SET_END: return GameEventValue.SET_END;
            case SCORE: return GameEventValue.SCORE;
            case FOUL: return GameEventValue.FOUL;
        }
        return null;
    }

    /**
     * Inverse of extractEventFromGameElement for the same six types; other event values give null.
     */
    @Override
    public GameElement convertEventValueToGameElement(GameEventValue eventValue) {
        switch (eventValue) {
            case MATCH_START: return GameElement.MATCH_START;
            case MATCH_END: return GameElement.MATCH_END;
            case SET_START: return GameElement.SET_START;
            case SET_END: return GameElement.SET_END;
            case SCORE: return GameElement.SCORE;
            case FOUL: return GameElement.FOUL;
        }
        return null;
    }

    /**
     * Like the store methods below, writes to the cached current match and returns false when none
     * is cached or the update throws SQLException.
     */
    @Override
    public boolean storeArrangedSetNumber(int set) {
        MATCH match = (MATCH) MtmCache.getInstance().Match.retrieveObject();
        if (match == null) return false;
        match.setArrangedSet(set);
        try {
            match.update();
            return true;
        } catch (SQLException e) {
            Log.w(TAG, "", e);
            return false;
        }
    }

    /**
     * Stores the current set number on the cached match.
     */
    @Override
    public boolean storeCurrentSetNumber(int set) {
        MATCH match = (MATCH) MtmCache.getInstance().Match.retrieveObject();
        if (match == null) return false;
        match.setCurrentSet(set);
        try {
            match.update();
            return true;
        } catch (SQLException e) {
            Log.w(TAG, "", e);
            return false;
        }
    }

    /**
     * Overwrites the team score with the given total, unlike the post step and recovery, which add
     * or subtract an event value; any side other than HOME writes the guest score.
     */
    @Override
    public boolean storeCurrentScore(ScoreBoardTeam homeSide, int score) {
        MATCH match = (MATCH) MtmCache.getInstance().Match.retrieveObject();
        if (match == null) return false;
        if (homeSide == ScoreBoardTeam.HOME) {
            match.setHomeTeamScore(score);
        } else {
            match.setGuestTeamScore(score);
        }
        try {
            match.update();
            return true;
        } catch (SQLException e) {
            Log.w(TAG, "", e);
            return false;
        }
    }

    /**
     * Overwrites the set score; any side other than HOME writes the guest set score.
     */
    @Override
    public boolean storeSetScore(ScoreBoardTeam homeSide, int setScore) {
        MATCH match = (MATCH) MtmCache.getInstance().Match.retrieveObject();
        if (match == null) return false;
        if (homeSide == ScoreBoardTeam.HOME) {
            match.setHomeTeamSetScore(setScore);
        } else {
            match.setGuestTeamSetScore(setScore);
        }
        try {
            match.update();
            return true;
        } catch (SQLException e) {
            Log.w(TAG, "", e);
            return false;
        }
    }

    /**
     * Any side other than HOME sets the guest team name.
     */
    @Override
    public boolean storeTeamName(ScoreBoardTeam homeSide, String name) {
        MATCH match = (MATCH) MtmCache.getInstance().Match.retrieveObject();
        if (match == null) return false;

        if (homeSide == ScoreBoardTeam.HOME) {
            match.setHomeTeamName(name);
        } else {
            match.setGuestTeamName(name);
        }
        try {
            match.update();
            return true;
        } catch (SQLException e) {
            Log.w(TAG, "", e);
            return false;
        }
    }

    /**
     * Each pair holds the player number first and the name second. Stops at the first row that
     * cannot be created, leaving earlier rows in place; an empty list returns true without writing
     * anything.
     */
    @Override
    public boolean storePlayers(ScoreBoardTeam homeSide, List<Pair<Integer, String>> players) {
        MATCH match = (MATCH) MtmCache.getInstance().Match.retrieveObject();
        if (match == null) {
            Log.w(TAG, "storePlayers() there is no current MATCh");
            return false;
        }

        for (Pair<Integer, String> player: players) {
            String name = player.second;
            Integer number = player.first;

            if (MtmDbHelper.createPlayerMatch(match, name, number, (homeSide==ScoreBoardTeam.HOME)) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the rule text on the cached match as given.
     */
    @Override
    public boolean recordRule(String rule) {
        MATCH match = (MATCH) MtmCache.getInstance().Match.retrieveObject();
        if (match == null) return false;
        match.setMatchRule(rule);
        try {
            match.update();
            return true;
        } catch (SQLException e) {
            Log.w(TAG, "", e);
            return false;
        }
    }

    /**
     * Reads the set score from the cached match rather than the game system; returns -1 when no
     * match is cached.
     */
    public int getSetScore(ScoreBoardTeam homeSide) {
        MATCH match = (MATCH) MtmCache.getInstance().Match.retrieveObject();
        if (match == null) return -1;
        if (homeSide == ScoreBoardTeam.HOME) {
            return match.getHomeTeamSetScore();
        } else {
            return match.getGuestTeamSetScore();
        }
    }
}
