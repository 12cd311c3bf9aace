/*
 * Builds and reads the JSON objects that record match events, using org.json. Each create method
 * returns a data object that holds the event type's Name under the EVENT key, plus type-specific
 * fields whose keys come from the RawValue strings of the option enums. createMatchEvent wraps
 * data in an envelope with a sequence, a time and a DATA array, and extractEventData takes the
 * first element back out of that array. The extract methods read single fields from data objects
 * and throw or return null when a field is absent. GameEventValue maps between the event names
 * written to JSON and numeric ids.
 */
package com.galtarix.library.data;

import android.util.Log;

import com.galtarix.library.util.JsonHelper;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventJsonHelper {

    private static final String TAG = EventJsonHelper.class.getSimpleName();

    /**
     * Top-level keys, held in mutable static fields, so reassigning one changes every object built
     * and read afterwards. GAME_EVENT_KEY serves twice: as the envelope key in createScoreEvent,
     * and as the event-type key inside every data object.
     */
    public static String EVENT_SEQ_KEY = "SEQ";
    public static String EVENT_TIME_KEY = "TIME";
    public static String EVENT_DATA_KEY = "DATA";
    public static String GAME_EVENT_KEY = "EVENT";

    /**
     * Team marker stored under the TEAM key. UNKNOWN carries a null raw value, and org.json's put
     * removes a key when given null, so data built with UNKNOWN has no TEAM field and
     * extractIsHomeTeam then throws.
     */
    public enum TeamOptionValue {
        HOME("H"),
        GUEST("G"),
        UNKNOWN(null);

        public String RawValue;

        private TeamOptionValue(String rawValue) {
            RawValue = rawValue;
        }
    }

    /**
     * Keys for the player fields added by the six-argument createScoreTypeBaseEventData.
     */
    public enum PlayerOptionKey {

        PLAYER_BACK_NUMBER("PLAYER_NUMBER"),
        PLAYER_NAME("PLAYER_NAME");

        public String RawValue;

        private PlayerOptionKey(String rawValue) {
            RawValue = rawValue;
        }
    }

    /**
     * VALUE maps to "INT", the same string as CommonOptionKey.INTEGER, so a score written under
     * VALUE is also what extractIntegerValue reads back.
     */
    public enum ScoreOptionKey {

        TEAM_OPTION("TEAM"),
        VALUE("INT"),
        SERVE("SERVE"),
        RESULT_SET_SCORE("RESULT_SET_SCORE"),
        RESULT_SCORE("RESULT_SCORE");

        public String RawValue;

        private ScoreOptionKey(String rawValue) {
            RawValue = rawValue;
        }
    }

    /**
     * Keys shared across event types; TIME has the same string as EVENT_TIME_KEY.
     */
    public enum CommonOptionKey {
        DATE_TIME("DATE_TIME"),
        MATCH_ID("MATCH_ID"),
        TIME("TIME"),
        INTEGER("INT");

        public String RawValue;

        private CommonOptionKey(String rawValue) {
            RawValue = rawValue;
        }
    }

    /**
     * Wraps data in the envelope that extractEventData parses; the time is stored as given, with
     * no unit conversion.
     */
    public static JSONObject createMatchEvent(int seq, long time, JSONArray data) throws JSONException {
        JSONObject event = new JSONObject();
        event.put(EVENT_SEQ_KEY, seq);
        event.put(EVENT_TIME_KEY, time);
        event.put(EVENT_DATA_KEY, data);
        return event;
    }

    /**
     * Unlike createMatchEvent, this puts the data under EVENT rather than DATA and converts the
     * date to whole seconds by integer division, e.g. 12999 ms becomes 12. The data is copied
     * through its string form into a fresh JSONObject. A null newDate throws NullPointerException.
     */
    public static JSONObject createScoreEvent(EventJsonHelper.TeamOptionValue teamOption, int score, EventJsonHelper.TeamOptionValue serveTeamOption, Date newDate) throws JSONException {
        JSONObject scoreEvent = new JSONObject();
        scoreEvent.put(EventJsonHelper.EVENT_TIME_KEY, newDate.getTime() / 1000);
        JSONObject scoreEventData = new JSONObject(EventJsonHelper.createScoreEventData(teamOption, score, serveTeamOption).toString());
        scoreEvent.put(EventJsonHelper.GAME_EVENT_KEY, scoreEventData);
        return scoreEvent;
    }

    /**
     * Score data with the event type "score"; other score-like types call
     * createScoreTypeBaseEventData directly with their own Name.
     */
    public static JSONObject createScoreEventData(EventJsonHelper.TeamOptionValue teamOption, int score, EventJsonHelper.TeamOptionValue serveTeamOption) throws JSONException {
        return createScoreTypeBaseEventData(GameEventValue.SCORE.Name, teamOption, score, serveTeamOption);
    }

    /**
     * The serve team is optional: a null serveTeamOption leaves the SERVE key out, while a null
     * teamOption throws NullPointerException on the RawValue access.
     */
    public static JSONObject createScoreTypeBaseEventData(String scoreTypeName, EventJsonHelper.TeamOptionValue teamOption, int score, EventJsonHelper.TeamOptionValue serveTeamOption) throws JSONException {
        JSONObject eventData = new JSONObject();
        eventData.put(GAME_EVENT_KEY, scoreTypeName);
        eventData.put(ScoreOptionKey.TEAM_OPTION.RawValue, teamOption.RawValue);
        eventData.put(ScoreOptionKey.VALUE.RawValue, score);
        if (serveTeamOption != null) {
            eventData.put(ScoreOptionKey.SERVE.RawValue, serveTeamOption.RawValue);
        }
        return eventData;
    }

    /**
     * Same fields as the four-argument overload, plus the player number and name; put drops a null
     * playerName, so the name key is then absent.
     */
    public static JSONObject createScoreTypeBaseEventData(String scoreTypeName, EventJsonHelper.TeamOptionValue teamOption, int score, EventJsonHelper.TeamOptionValue serveTeamOption, int playerNumber, String playerName) throws JSONException {
        JSONObject eventData = new JSONObject();
        eventData.put(GAME_EVENT_KEY, scoreTypeName);
        eventData.put(ScoreOptionKey.TEAM_OPTION.RawValue, teamOption.RawValue);
        eventData.put(ScoreOptionKey.VALUE.RawValue, score);
        if (serveTeamOption != null) {
            eventData.put(ScoreOptionKey.SERVE.RawValue, serveTeamOption.RawValue);
        }
        eventData.put(PlayerOptionKey.PLAYER_BACK_NUMBER.RawValue, playerNumber);
        eventData.put(PlayerOptionKey.PLAYER_NAME.RawValue, playerName);
        return eventData;
    }

    /**
     * Serve data holds only the event type and the serving team.
     */
    public static JSONObject createServeEventData(EventJsonHelper.TeamOptionValue teamOption) throws JSONException {
        JSONObject eventData = new JSONObject();
        eventData.put(GAME_EVENT_KEY, GameEventValue.SERVE.Name);
        eventData.put(ScoreOptionKey.TEAM_OPTION.RawValue, teamOption.RawValue);
        return eventData;
    }

    /**
     * DATE_TIME is in whole seconds, using the same division by 1000 as createScoreEvent.
     */
    public static JSONObject createMatchStartEventData(Date date, String matchId) throws JSONException {
        JSONObject eventData = new JSONObject();
        eventData.put(GAME_EVENT_KEY, EventJsonHelper.GameEventValue.MATCH_START.Name);
        eventData.put(CommonOptionKey.DATE_TIME.RawValue, date.getTime() / 1000);
        eventData.put(CommonOptionKey.MATCH_ID.RawValue, matchId);
        return eventData;
    }

    /**
     * The end time goes under "TIME" in seconds. RESULT_SCORE holds one object per team with TEAM
     * and INT fields, passed to getJsonArray home first and guest second.
     */
    public static JSONObject createMatchEndEventData(Date date, int homeTotalScore, int guestTotalScore, String matchId) throws JSONException {
        JSONObject eventData = new JSONObject();
        eventData.put(GAME_EVENT_KEY, EventJsonHelper.GameEventValue.MATCH_END.Name);
        eventData.put(EVENT_TIME_KEY, date.getTime() / 1000);
        JSONObject homeTeamResult = new JSONObject();
        homeTeamResult.put(ScoreOptionKey.TEAM_OPTION.RawValue, TeamOptionValue.HOME.RawValue);
        homeTeamResult.put(ScoreOptionKey.VALUE.RawValue, homeTotalScore);
        JSONObject guestTeamResult = new JSONObject();
        guestTeamResult.put(ScoreOptionKey.TEAM_OPTION.RawValue, TeamOptionValue.GUEST.RawValue);
        guestTeamResult.put(ScoreOptionKey.VALUE.RawValue, guestTotalScore);
        eventData.put(ScoreOptionKey.RESULT_SCORE.RawValue, JsonHelper.getJsonArray(homeTeamResult, guestTeamResult));
        eventData.put(CommonOptionKey.MATCH_ID.RawValue, matchId);
        return eventData;
    }

    /**
     * Unlike the match start and end builders, the time is stored in the unit passed in and is not
     * divided by 1000; INT holds the set number.
     */
    public static JSONObject createSetStartEventData(long timeMillis, int setNumber) throws JSONException {
        JSONObject eventData = new JSONObject();
        eventData.put(GAME_EVENT_KEY, GameEventValue.SET_START.Name);
        eventData.put(CommonOptionKey.TIME.RawValue, timeMillis);
        eventData.put(CommonOptionKey.INTEGER.RawValue, setNumber);
        return eventData;
    }

    /**
     * INT holds the set number and TEAM the given team. RESULT_SET_SCORE and RESULT_SCORE each
     * hold a home object and a guest object in the same TEAM/INT shape as createMatchEndEventData.
     */
    public static JSONObject createSetEndEventData(long timeMillis, int setNumber, EventJsonHelper.TeamOptionValue teamRawValue, int homeSetScore, int guestSetScore, int homeScore, int guestScore) throws JSONException {
        JSONObject eventData = new JSONObject();
        eventData.put(GAME_EVENT_KEY, GameEventValue.SET_END.Name);
        eventData.put(CommonOptionKey.TIME.RawValue, timeMillis);
        eventData.put(CommonOptionKey.INTEGER.RawValue, setNumber);
        eventData.put(ScoreOptionKey.TEAM_OPTION.RawValue, teamRawValue.RawValue);
        JSONObject homeTeamSetResult = new JSONObject();
        homeTeamSetResult.put(ScoreOptionKey.TEAM_OPTION.RawValue, TeamOptionValue.HOME.RawValue);
        homeTeamSetResult.put(ScoreOptionKey.VALUE.RawValue, homeSetScore);
        JSONObject guestTeamSetResult = new JSONObject();
        guestTeamSetResult.put(ScoreOptionKey.TEAM_OPTION.RawValue, TeamOptionValue.GUEST.RawValue);
        guestTeamSetResult.put(ScoreOptionKey.VALUE.RawValue, guestSetScore);
        eventData.put(ScoreOptionKey.RESULT_SET_SCORE.RawValue, JsonHelper.getJsonArray(homeTeamSetResult, guestTeamSetResult));
        JSONObject homeTeamResult = new JSONObject();
        homeTeamResult.put(ScoreOptionKey.TEAM_OPTION.RawValue, TeamOptionValue.HOME.RawValue);
        homeTeamResult.put(ScoreOptionKey.VALUE.RawValue, homeScore);
        JSONObject guestTeamResult = new JSONObject();
        guestTeamResult.put(ScoreOptionKey.TEAM_OPTION.RawValue, TeamOptionValue.GUEST.RawValue);
        guestTeamResult.put(ScoreOptionKey.VALUE.RawValue, guestScore);
        eventData.put(ScoreOptionKey.RESULT_SCORE.RawValue, JsonHelper.getJsonArray(homeTeamResult, guestTeamResult));
        return eventData;
    }

    /**
     * Foul data with the team only; the overload below adds a count under INT, which
     * extractIntegerValue can read.
     */
    public static JSONObject createFoulEventData(EventJsonHelper.TeamOptionValue teamRawValue) throws JSONException {
        JSONObject eventData = new JSONObject();
        eventData.put(GAME_EVENT_KEY, GameEventValue.FOUL.Name);
        eventData.put(ScoreOptionKey.TEAM_OPTION.RawValue, teamRawValue.RawValue);
        return eventData;
    }

    public static JSONObject createFoulEventData(EventJsonHelper.TeamOptionValue teamRawValue, int fouldCount) throws JSONException {
        JSONObject eventData = new JSONObject();
        eventData.put(GAME_EVENT_KEY, GameEventValue.FOUL.Name);
        eventData.put(ScoreOptionKey.TEAM_OPTION.RawValue, teamRawValue.RawValue);
        eventData.put(CommonOptionKey.INTEGER.RawValue, fouldCount);
        return eventData;
    }

    /**
     * Edit record data with the team and a score under INT.
     */
    public static JSONObject createEditRecordEventData(EventJsonHelper.TeamOptionValue teamRawValue, int score) throws JSONException {
        JSONObject eventData = new JSONObject();
        eventData.put(GAME_EVENT_KEY, GameEventValue.EDITED_RECORD.Name);
        eventData.put(ScoreOptionKey.TEAM_OPTION.RawValue, teamRawValue.RawValue);
        eventData.put(CommonOptionKey.INTEGER.RawValue, score);
        return eventData;
    }

    /**
     * True only when the TEAM field equals "H"; "G" or any other string gives false, and a missing
     * field throws JSONException.
     */
    public static boolean extractIsHomeTeam(JSONObject eventData) throws JSONException {
        String teamValue = eventData.getString(ScoreOptionKey.TEAM_OPTION.RawValue);
        return teamValue.equals(TeamOptionValue.HOME.RawValue);
    }

    /**
     * Reads "INT", which holds the set number, foul count, edit score or score VALUE, since these
     * share one key. Throws JSONException when the field is absent or not convertible to an int.
     */
    public static int extractIntegerValue(JSONObject eventData) throws JSONException {
        return eventData.getInt(CommonOptionKey.INTEGER.RawValue);
    }

    /**
     * Only the first element of DATA is returned, and any others are ignored. Malformed JSON, a
     * missing DATA array or an empty one raises JSONException, which is logged and turned into
     * null.
     */
    public static JSONObject extractEventData(String matchEventString) {
        try {
            JSONObject matchEvent = new JSONObject(matchEventString);
            JSONArray jEventData = matchEvent.getJSONArray(EVENT_DATA_KEY);
            return jEventData.getJSONObject(0);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return null;
        }
    }

    /**
     * Unlike the other readers, this uses the enum constant name "EDITED_EVENT" from name() as the
     * key, not a RawValue. A missing key gives null; a name that is present but unmatched gives
     * UNKNOWN.
     */
    public static GameEventValue extractEditedEventValue(JSONObject eventData) {
        try {
            String sEditedEvent = eventData.getString(EditOptionValue.EDITED_EVENT.name());
            return GameEventValue.convertRawValue(sEditedEvent);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return null;
        }
    }

    /**
     * Its keys are used through name(), so renaming a constant changes the JSON key.
     */
    public enum EditOptionValue {
        EDITED_EVENT,
        EDITED_DATA;

        private EditOptionValue() {
        }
    }

    /**
     * Name is the string written under EVENT and matched by convertRawValue(String); Id is a
     * numeric code. No constant uses 9, and UNKNOWN uses -1.
     */
    public enum GameEventValue {
        MATCH_START("match_start", 1),
        MATCH_END("match_end", 2),
        SET_START("set_start", 3),
        SET_END("set_end", 4),
        SCORE("score", 5),
        SERVE("serve", 6),
        FOUL("foul", 7),
        CHANGE_COURT("change_court", 8),
        SET_SCORE("set_score", 10),
        SCORE_FAIL("score_fail", 11),
        REBOUND("rebound", 12),
        ASSIST("assist", 13),
        BLOCKSHOT("blockshot", 14),
        STEAL("steal", 15),
        TURNOVER("turnover", 16),
        TIME_OUT("timeout", 17),
        EDITED_RECORD("edited_record", 18),
        MODIFY_RECORD("modify_record", 19),
        STRIKE("strike", 20),
        BALL("ball", 21),
        HIT("hit", 22),
        DEAD_BALL("dead_ball", 23),
        PICKOFF("pickoff", 24),
        UNKNOWN("unknown", -1);

        public String Name;
        public int Id;

        private GameEventValue(String name, int id) {
            Name = name;
            Id = id;
        }

        /**
         * Linear scan by exact, case-sensitive name; e.g. "timeout" gives 17, while "TIME_OUT" or
         * null gives -1.
         */
        public static int extractId(String name) {
            for (GameEventValue event : values()) {
                if (event.Name.equals(name)) {
                    return event.Id;
                }
            }

            return GameEventValue.UNKNOWN.Id;
        }

        /**
         * Scan by id: 9 or any other unassigned id gives UNKNOWN, as does -1 itself.
         */
        public static GameEventValue convertRawValue(int id) {
            for (GameEventValue gameEvent : values()) {
                if (gameEvent.Id == id) {
                    return gameEvent;
                }
            }
            return GameEventValue.UNKNOWN;
        }

        /**
         * Same scan by Name, returning the constant: "set_end" gives SET_END, and anything
         * unmatched gives UNKNOWN.
         */
        public static GameEventValue convertRawValue(String name) {
            for (GameEventValue gameEvent : values()) {
                if (gameEvent.Name.equals(name)) {
                    return gameEvent;
                }
            }
            return GameEventValue.UNKNOWN;
        }
    }
}
