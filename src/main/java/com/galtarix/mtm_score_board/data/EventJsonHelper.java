/*
 * Builds and reads the JSON objects that record scoreboard game events. Each ...EventData method
 * starts a fresh JSONObject, puts an event name from GameEventValue under the EVENT key, then adds
 * fields keyed by the RawValue strings of the option enums. createMatchEvent and createScoreEvent
 * wrap such data with a sequence number or a time. The extract methods read the same keys back, so
 * writers and readers depend on those enum strings staying identical. No state is kept beyond the
 * static key constants.
 */
package com.galtarix.mtm_score_board.data;

import android.util.Log;

import com.galtarix.library.util.JsonHelper;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventJsonHelper {

    private static final String TAG = EventJsonHelper.class.getSimpleName();

    /**
     * Pairs each event's wire name with a numeric id. The ids are not contiguous, since 9 is
     * absent. All three lookups scan values() in order and fall back to UNKNOWN (id -1) when
     * nothing matches.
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

        UNKNOWN("unknown", -1);

        public String Name;
        public int Id;

        GameEventValue(String name, int id) {
            Name = name;
            Id = id;
        }

        /**
         * The name match is exact and case-sensitive, so "Score" gives -1, not 5. A null name also
         * gives -1, because String.equals(null) is false.
         */
        public static int extractId(String name) {
            for (GameEventValue object : values()) {
                if (object.Name.equals(name)) {
                    return object.Id;
                }
            }

            return UNKNOWN.Id;
        }

        /**
         * For example, 10 returns SET_SCORE and 9 returns UNKNOWN. An input of -1 matches UNKNOWN
         * inside the loop itself.
         */
        public static GameEventValue convertRawValue(int rawValue) {
            for (GameEventValue object : GameEventValue.values()) {
                if (object.Id == rawValue) {
                    return object;
                }
            }

            return UNKNOWN;
        }

        public static GameEventValue convertRawValue(String rawValue) {
            for (GameEventValue object : GameEventValue.values()) {
                if (object.Name.equals(rawValue)) {
                    return object;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * INTEGER uses the key "INT", the same string as ScoreOptionKey.VALUE. Counts, foul numbers
     * and score values therefore all land in one field name.
     */
    public enum CommonOptionKey {
        DATE_TIME("DATE_TIME"),
        MATCH_ID("MATCH_ID"),
        TIME("TIME"),
        INTEGER("INT");

        public String RawValue;

        CommonOptionKey(String rawValue) {
            RawValue = rawValue;
        }
    }

    public enum ScoreOptionKey {
        TEAM_OPTION("TEAM"),
        VALUE("INT"),
        SERVE("SERVE"),
        RESULT_SET_SCORE("RESULT_SET_SCORE"),
        RESULT_SCORE("RESULT_SCORE");

        public String RawValue;

        ScoreOptionKey(String rawValue) {
            RawValue = rawValue;
        }
    }

    /**
     * UNKNOWN carries a null raw value. Putting it into a JSONObject removes the key, so a TEAM
     * field written from UNKNOWN is simply absent.
     */
    public enum TeamOptionValue {
        HOME("H"),
        GUEST("G"),
        UNKNOWN(null);

        public String RawValue;

        TeamOptionValue(String rawValue) {
            RawValue = rawValue;
        }
    }

    /**
     * Used through name(), so the JSON key is the constant's own spelling, for example
     * "EDITED_EVENT".
     */
    public enum EditOptionValue {
        EDITED_EVENT,
        EDITED_DATA
    }

    // EVENT DATA
    public static String EVENT_SEQ_KEY = "SEQ";
    public static String EVENT_TIME_KEY = "TIME";
    public static String EVENT_DATA_KEY = "DATA";
    public static String GAME_EVENT_KEY = "EVENT";

    /**
     * Wraps an array of event data with its sequence number and time. extractEventData later reads
     * only element 0 of this DATA array.
     */
    public static JSONObject createMatchEvent(int seq, long timeUtc, JSONArray data) throws JSONException {
        JSONObject eventObject = new JSONObject();
        eventObject.put(EventJsonHelper.EVENT_SEQ_KEY, seq);
        eventObject.put(EventJsonHelper.EVENT_TIME_KEY, timeUtc);
        eventObject.put(EventJsonHelper.EVENT_DATA_KEY, data);
        return eventObject;
    }

    public static JSONObject createScoreEvent(TeamOptionValue teamOption, int value, TeamOptionValue serveOption, Date date) throws JSONException {
        JSONObject eventObject = new JSONObject();
        // Integer division turns milliseconds into whole seconds, truncating. For example, 1500 ms
        // is stored as 1.
        eventObject.put(EVENT_TIME_KEY, date.getTime() / 1000);
        // The toString round trip builds a separate copy of the score data. The outer EVENT key
        // ends up holding an object, whose own EVENT key holds the string "score".
        JSONObject scoreEventObject = new JSONObject(createScoreEventData(teamOption, value, serveOption).toString());
        eventObject.put(GAME_EVENT_KEY, scoreEventObject);
        return eventObject;
    }

    public static JSONObject createScoreEventData(TeamOptionValue teamOption, int value, TeamOptionValue serveOption) throws JSONException {
        JSONObject eventDataObject = new JSONObject();
        eventDataObject.put(GAME_EVENT_KEY, EventJsonHelper.GameEventValue.SCORE.Name);
        eventDataObject.put(EventJsonHelper.ScoreOptionKey.TEAM_OPTION.RawValue, teamOption.RawValue);
        eventDataObject.put(EventJsonHelper.ScoreOptionKey.VALUE.RawValue, value);
        // Passing null leaves the SERVE field out entirely. Passing TeamOptionValue.UNKNOWN also
        // ends with no SERVE field, since its raw value is null.
        if (serveOption != null) {
            eventDataObject.put(EventJsonHelper.ScoreOptionKey.SERVE.RawValue, serveOption.RawValue);
        }
        return eventDataObject;
    }

    public static JSONObject createServeEventData(TeamOptionValue teamOption) throws JSONException {
        JSONObject eventDataObject = new JSONObject();
        eventDataObject.put(GAME_EVENT_KEY, EventJsonHelper.GameEventValue.SERVE.Name);
        eventDataObject.put(ScoreOptionKey.TEAM_OPTION.RawValue, teamOption.RawValue);
        return eventDataObject;
    }

    public static JSONObject createMatchStartEventData(Date date, String matchId) throws JSONException {
        JSONObject eventDataObject = new JSONObject();
        eventDataObject.put(GAME_EVENT_KEY, EventJsonHelper.GameEventValue.MATCH_START.Name);
        eventDataObject.put(EventJsonHelper.CommonOptionKey.DATE_TIME.RawValue, date.getTime() / 1000);
        eventDataObject.put(EventJsonHelper.CommonOptionKey.MATCH_ID.RawValue, matchId);
        return eventDataObject;
    }

    public static JSONObject createMatchEndEventData(Date date, int homeValue, int guestValue, String matchId) throws JSONException {
        JSONObject eventDataObject = new JSONObject();
        eventDataObject.put(GAME_EVENT_KEY, GameEventValue.MATCH_END.Name);
        // EVENT_TIME_KEY and CommonOptionKey.TIME are both "TIME". This end time is in seconds,
        // while set events store their caller-given time unconverted under the same key.
        eventDataObject.put(EventJsonHelper.EVENT_TIME_KEY, date.getTime() / 1000);

        JSONObject resultScoreHomeObject = new JSONObject();
        resultScoreHomeObject.put(ScoreOptionKey.TEAM_OPTION.RawValue, TeamOptionValue.HOME.RawValue);
        resultScoreHomeObject.put(ScoreOptionKey.VALUE.RawValue, homeValue);

        JSONObject resultScoreGuestObject = new JSONObject();
        resultScoreGuestObject.put(ScoreOptionKey.TEAM_OPTION.RawValue, TeamOptionValue.GUEST.RawValue);
        resultScoreGuestObject.put(ScoreOptionKey.VALUE.RawValue, guestValue);

        // The result array is built from the home object, then the guest object. For scores 3 and
        // 1 its entries are {"TEAM":"H","INT":3} and {"TEAM":"G","INT":1}.
        eventDataObject.put(ScoreOptionKey.RESULT_SCORE.RawValue, JsonHelper.getJsonArray(resultScoreHomeObject, resultScoreGuestObject));
        eventDataObject.put(CommonOptionKey.MATCH_ID.RawValue, matchId);
        return eventDataObject;
    }

    public static JSONObject createSetStartEventData(long time, int count) throws JSONException {
        JSONObject dataObject = new JSONObject();
        dataObject.put(GAME_EVENT_KEY, GameEventValue.SET_START.Name);
        // The time is stored exactly as passed in, with no millisecond conversion, unlike the
        // Date-based methods.
        dataObject.put(CommonOptionKey.TIME.RawValue, time);
        dataObject.put(CommonOptionKey.INTEGER.RawValue, count);
        return dataObject;
    }

    public static JSONObject createSetEndEventData(long time, int count, TeamOptionValue winner,
              int homeSetScore, int guestSetScore, int homeTotalScore, int guestTotalScore) throws JSONException {
        JSONObject dataObject = new JSONObject();
        dataObject.put(GAME_EVENT_KEY, GameEventValue.SET_END.Name);
        dataObject.put(CommonOptionKey.TIME.RawValue, time);
        dataObject.put(CommonOptionKey.INTEGER.RawValue, count);
        // A null winner throws a NullPointerException here. UNKNOWN leaves the TEAM field absent.
        dataObject.put(ScoreOptionKey.TEAM_OPTION.RawValue, winner.RawValue);

        JSONObject resultSetScoreHomeObject = new JSONObject();
        resultSetScoreHomeObject.put(ScoreOptionKey.TEAM_OPTION.RawValue, TeamOptionValue.HOME.RawValue);
        resultSetScoreHomeObject.put(ScoreOptionKey.VALUE.RawValue, homeSetScore);

        JSONObject resultSetScoreGuestObject = new JSONObject();
        resultSetScoreGuestObject.put(ScoreOptionKey.TEAM_OPTION.RawValue, TeamOptionValue.GUEST.RawValue);
        resultSetScoreGuestObject.put(ScoreOptionKey.VALUE.RawValue, guestSetScore);

        // Set scores and total scores use the same two-object home/guest shape. Only the outer key
        // separates them: RESULT_SET_SCORE here, RESULT_SCORE below.
        dataObject.put(ScoreOptionKey.RESULT_SET_SCORE.RawValue, JsonHelper.getJsonArray(resultSetScoreHomeObject, resultSetScoreGuestObject));

        JSONObject resultScoreHomeObject = new JSONObject();
        resultScoreHomeObject.put(ScoreOptionKey.TEAM_OPTION.RawValue, TeamOptionValue.HOME.RawValue);
        resultScoreHomeObject.put(ScoreOptionKey.VALUE.RawValue, homeTotalScore);

        JSONObject resultScoreGuestObject = new JSONObject();
        resultScoreGuestObject.put(ScoreOptionKey.TEAM_OPTION.RawValue, TeamOptionValue.GUEST.RawValue);
        resultScoreGuestObject.put(ScoreOptionKey.VALUE.RawValue, guestTotalScore);

        dataObject.put(ScoreOptionKey.RESULT_SCORE.RawValue, JsonHelper.getJsonArray(resultScoreHomeObject, resultScoreGuestObject));
        return dataObject;
    }

    public static JSONObject createFoulEventData(TeamOptionValue teamOptionValue) throws JSONException {
        JSONObject dataObject = new JSONObject();
        dataObject.put(GAME_EVENT_KEY, GameEventValue.FOUL.Name);
        dataObject.put(ScoreOptionKey.TEAM_OPTION.RawValue, teamOptionValue.RawValue);
        return dataObject;
    }

    /**
     * Same as the one-argument overload, plus a foul count under "INT", which extractIntegerValue
     * reads back.
     */
    public static JSONObject createFoulEventData(TeamOptionValue teamOptionValue, int foul) throws JSONException {
        JSONObject dataObject = new JSONObject();
        dataObject.put(GAME_EVENT_KEY, GameEventValue.FOUL.Name);
        dataObject.put(ScoreOptionKey.TEAM_OPTION.RawValue, teamOptionValue.RawValue);
        dataObject.put(CommonOptionKey.INTEGER.RawValue, foul);
        return dataObject;
    }

    /**
     * Writes EDITED_RECORD rather than MODIFY_RECORD, together with the team and a count under
     * "INT".
     */
    public static JSONObject createEditRecordEventData(TeamOptionValue teamOptionValue, int count) throws JSONException {
        JSONObject dataObject = new JSONObject();
        dataObject.put(GAME_EVENT_KEY, GameEventValue.EDITED_RECORD.Name);
        dataObject.put(ScoreOptionKey.TEAM_OPTION.RawValue, teamOptionValue.RawValue);
        dataObject.put(CommonOptionKey.INTEGER.RawValue, count);
        return dataObject;
    }

    /**
     * getString throws JSONException if TEAM is missing. Any other value, including "G", returns
     * false, so false does not by itself prove the guest team.
     */
    public static boolean extractIsHomeTeam(JSONObject object) throws JSONException {
        return object.getString(ScoreOptionKey.TEAM_OPTION.RawValue).equals(TeamOptionValue.HOME.RawValue);
    }

    /**
     * Throws JSONException when "INT" is absent, for example on event data built by the
     * one-argument createFoulEventData.
     */
    public static int extractIntegerValue(JSONObject object) throws JSONException {
        return object.getInt(CommonOptionKey.INTEGER.RawValue);
    }

    /**
     * Expects the serialized form of a createMatchEvent object. A parse failure, a missing DATA
     * array or an empty array all throw JSONException, which is logged and turned into null, so
     * callers must check for null.
     */
    public static JSONObject extractEventData(String jonString) {
        JSONObject object;
        try {
            object = new JSONObject(jonString);
            return object.getJSONArray(EventJsonHelper.EVENT_DATA_KEY).getJSONObject(0);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return null;
    }

    /**
     * Two failures look different here. A missing EDITED_EVENT key is logged and returns null,
     * while an unrecognised event name returns UNKNOWN.
     */
    public static GameEventValue extractEditedEventValue(JSONObject object) {
        try {
            String eventName = object.getString(EditOptionValue.EDITED_EVENT.name());
            return GameEventValue.convertRawValue(eventName);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }

        return null;
    }
}
