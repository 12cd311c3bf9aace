/*
 * Builds the JSON objects that describe match events (match and set boundaries, scores, fouls,
 * player and team actions) and reads a few fields back out of them. Each builder writes the event
 * name under the EVENT key, then fields whose key strings come from the nested enums, so writers
 * and readers share one vocabulary. Sides are written as Team2 value strings. Summary events hold
 * two-element arrays built through ArrayWrapper, always home first and guest second. scoreRecord
 * wraps an array of events with a sequence number and time, and parseData reverses it by taking
 * the first element of that array.
 */
package app.model;

import app.util.ArrayWrapper;

import java.util.Date;

import org.json.JSONException;

import org.json.JSONObject;
import org.json.JSONArray;

public class MatchEvents {
    private static final String logTag = "a";

    /**
     * Top-level keys of a record built by scoreRecord and read by parseData; the EVENT key also
     * carries the event name in every builder below.
     */
    public static String seqKey = "SEQ";
    public static String timeKey = "TIME";
    public static String dataKey = "DATA";
    public static String eventKey = "EVENT";

    /**
     * UNKNOWN holds a null value; with org.json, putting a null value removes the key, so an
     * UNKNOWN team or serve leaves no field behind.
     */
    public enum Team2 {
        HOME("H"), GUEST("G"), UNKNOWN(null);
        public String value;

        Team2(String value) {
            this.value = value;
        }
    }

    /**
     * VALUE and ValueKey.INTEGER share the string "INT", so a value written by teamEvent or
     * playerEvent can be read back with getIntValue.
     */
    public enum EventKey {
        TEAM_OPTION("TEAM"), VALUE("INT"), SERVE("SERVE"),
        RESULT_SET_SCORE("RESULT_SET_SCORE"), RESULT_SCORE("RESULT_SCORE");

        public String value;

        EventKey(String value) {
            this.value = value;
        }
    }

    public enum ValueKey {
        DATE_TIME("DATE_TIME"), MATCH_ID("MATCH_ID"),
        TIME("TIME"), INTEGER("INT");

        public String value;

        ValueKey(String value) {
            this.value = value;
        }
    }

    public enum PlayerKey {
        PLAYER_BACK_NUMBER("PLAYER_NUMBER"), PLAYER_NAME("PLAYER_NAME");

        public String value;

        PlayerKey(String value) {
            this.value = value;
        }
    }

    /**
     * Codes are not contiguous (9 has no constant) and UNKNOWN is -1; both lookups below scan
     * values() in declaration order.
     */
    public enum EventType {
        MATCH_START("match_start", 1), MATCH_END("match_end", 2),
        SET_START("set_start", 3), SET_END("set_end", 4),
        SCORE("score", 5), SERVE("serve", 6), FOUL("foul", 7),
        CHANGE_COURT("change_court", 8), SET_SCORE("set_score", 10),
        SCORE_FAIL("score_fail", 11), REBOUND("rebound", 12),
        ASSIST("assist", 13), BLOCKSHOT("blockshot", 14),
        STEAL("steal", 15), TURNOVER("turnover", 16),
        TIME_OUT("timeout", 17), EDITED_RECORD("edited_record", 18),
        MODIFY_RECORD("modify_record", 19), STRIKE("strike", 20), BALL("ball", 21),
        HIT("hit", 22), DEAD_BALL("dead_ball", 23), PICKOFF("pickoff", 24),
        UNKNOWN("unknown", -1);

        public String value;
        public int code;

        EventType(String value, int code) {
            this.value = value;
            this.code = code;
        }

        /**
         * The match on the value string is exact and case-sensitive: "foul" gives FOUL, while
         * "Foul", null or any unlisted string gives UNKNOWN.
         */
        public static EventType fromValue(String val) {
            for (EventType e : EventType.values()) {
                if (e.value.equals(val)) {
                    return e;
                }
            }
            return UNKNOWN;
        }

        /**
         * Same scan as fromValue, but returns the code: "score" gives 5, and an unmatched string
         * gives -1.
         */
        public static int codeOf(String type) {
            for (EventType e : EventType.values()) {
                if (e.value.equals(type)) {
                    return e.code;
                }
            }
            return UNKNOWN.code;
        }
    }

    public enum EditKey {
        EDITED_EVENT, EDITED_DATA
    }

    /**
     * The time is stored in whole seconds under DATE_TIME, so a Date at 1,500 ms is written as 1;
     * matchEnd uses the TIME key instead.
     */
    public static JSONObject matchStart(Date dateTime, String matchId) throws JSONException {
        JSONObject data = new JSONObject();
        data.put(eventKey, EventType.MATCH_START.value);
        data.put(ValueKey.DATE_TIME.value, dateTime.getTime() / 1000L);
        data.put(ValueKey.MATCH_ID.value, matchId);
        return data;
    }

    /**
     * RESULT_SCORE holds two objects, each with a TEAM and an INT field: home with aTotal, then
     * guest with bTotal.
     */
    public static JSONObject matchEnd(Date dateTime, int aTotal, int bTotal, String matchId) throws JSONException {
        JSONObject event = new JSONObject();
        event.put(eventKey, EventType.MATCH_END.value);
        event.put(timeKey, dateTime.getTime() / 1000L);
        JSONObject ateam = new JSONObject();
        ateam.put(EventKey.TEAM_OPTION.value, Team2.HOME.value);
        ateam.put(EventKey.VALUE.value, aTotal);
        JSONObject bteam = new JSONObject();
        bteam.put(EventKey.TEAM_OPTION.value, Team2.GUEST.value);
        bteam.put(EventKey.VALUE.value, bTotal);
        event.put(EventKey.RESULT_SCORE.value, ArrayWrapper.wrapArray(new Object[]{ateam, bteam}));
        event.put(ValueKey.MATCH_ID.value, matchId);
        return event;
    }

    /**
     * The type is a raw string and is not checked against EventType, so an unlisted name is
     * written as given and reads back as UNKNOWN.
     */
    public static JSONObject playerEvent(String type, Team2 team, int value, Team2 serve, int playerNum,
                                       String playerName) throws JSONException {
        JSONObject data = new JSONObject();
        data.put(eventKey, type);
        data.put(EventKey.TEAM_OPTION.value, team.value);
        data.put(EventKey.VALUE.value, value);
        // A null serve leaves out the SERVE key entirely rather than writing an empty value.
        if (serve != null) {
            data.put(EventKey.SERVE.value, serve.value);
        }
        data.put(PlayerKey.PLAYER_BACK_NUMBER.value, playerNum);
        data.put(PlayerKey.PLAYER_NAME.value, playerName);
        return data;
    }

    /**
     * Same fields as playerEvent without the player number and name.
     */
    public static JSONObject teamEvent(String type, Team2 team, int value, Team2 serve) throws JSONException {
        JSONObject data = new JSONObject();
        data.put(eventKey, type);
        data.put(EventKey.TEAM_OPTION.value, team.value);
        data.put(EventKey.VALUE.value, value);
        if (serve != null) {
            data.put(EventKey.SERVE.value, serve.value);
        }
        return data;
    }

    public static JSONObject score(Team2 team, int value, Team2 serve) throws JSONException {
        return teamEvent(EventType.SCORE.value, team, value, serve);
    }

    public static JSONObject foul(Team2 team) throws JSONException {
        JSONObject data = new JSONObject();
        data.put(eventKey, EventType.FOUL.value);
        data.put(EventKey.TEAM_OPTION.value, team.value);
        return data;
    }

    /**
     * The foul count goes under "INT", the same key getIntValue reads.
     */
    public static JSONObject foulWithValue(Team2 team, int foulValue) throws JSONException {
        JSONObject data = new JSONObject();
        data.put(eventKey, EventType.FOUL.value);
        data.put(EventKey.TEAM_OPTION.value, team.value);
        data.put(ValueKey.INTEGER.value, foulValue);
        return data;
    }

    /**
     * Unlike matchStart, the time is stored exactly as passed, with no conversion to seconds.
     */
    public static JSONObject setStart(long startTime, int setNumber) throws JSONException {
        JSONObject data = new JSONObject();
        data.put(eventKey, EventType.SET_START.value);
        data.put(ValueKey.TIME.value, startTime);
        data.put(ValueKey.INTEGER.value, setNumber);
        return data;
    }

    /**
     * The winner goes under TEAM; RESULT_SET_SCORE pairs aSetTotal and bSetTotal, and RESULT_SCORE
     * pairs aTotal and bTotal, both home first.
     */
    public static JSONObject setEnd(long endTime, int setNumber, Team2 winner,
                                  int aSetTotal, int bSetTotal, int aTotal, int bTotal) throws JSONException {
        JSONObject event = new JSONObject();
        event.put(eventKey, EventType.SET_END.value);
        event.put(ValueKey.TIME.value, endTime);
        event.put(ValueKey.INTEGER.value, setNumber);
        event.put(EventKey.TEAM_OPTION.value, winner.value);
        JSONObject setA = new JSONObject();
        setA.put(EventKey.TEAM_OPTION.value, Team2.HOME.value);
        setA.put(EventKey.VALUE.value, aSetTotal);
        JSONObject setB = new JSONObject();
        setB.put(EventKey.TEAM_OPTION.value, Team2.GUEST.value);
        setB.put(EventKey.VALUE.value, bSetTotal);
        event.put(EventKey.RESULT_SET_SCORE.value, ArrayWrapper.wrapArray(new Object[]{setA, setB}));
        JSONObject scoreA = new JSONObject();
        scoreA.put(EventKey.TEAM_OPTION.value, Team2.HOME.value);
        scoreA.put(EventKey.VALUE.value, aTotal);
        JSONObject scoreB = new JSONObject();
        scoreB.put(EventKey.TEAM_OPTION.value, Team2.GUEST.value);
        scoreB.put(EventKey.VALUE.value, bTotal);
        event.put(EventKey.RESULT_SCORE.value, ArrayWrapper.wrapArray(new Object[]{scoreA, scoreB}));
        return event;
    }

    /**
     * Expects an object with a DATA array and returns only its first element. Malformed JSON, a
     * missing DATA key or an empty array is logged and gives null.
     */
    public static JSONObject parseData(String dataString) {
        try {
            JSONObject dataObj = new JSONObject(dataString);
            return dataObj.getJSONArray(MatchEvents.dataKey).getJSONObject(0);
        } catch (JSONException e) {
            android.util.Log.e(logTag, "", e);
            return null;
        }
    }

    /**
     * Throws JSONException when the object has no "INT" field.
     */
    public static int getIntValue(JSONObject data) throws JSONException {
        return data.getInt(ValueKey.INTEGER.value);
    }

    /**
     * Produces the shape parseData reads: SEQ, TIME and the DATA array.
     */
    public static JSONObject scoreRecord(int seq, long time, JSONArray dataSrc) throws JSONException {
        JSONObject record = new JSONObject();
        record.put(seqKey, seq);
        record.put(timeKey, time);
        record.put(dataKey, dataSrc);
        return record;
    }

    public static EventType getEditedEvent(JSONObject editRecord) {
        try {
            // The key is the enum constant's name, "EDITED_EVENT". A missing key is logged and
            // gives null, while an unlisted event name gives UNKNOWN.
            return EventType.fromValue(editRecord.getString(EditKey.EDITED_EVENT.name()));
        } catch (JSONException e) {
            android.util.Log.e(logTag, "", e);
            return null;
        }
    }

    /**
     * Compares against the literal "H", the HOME value. An event written with an UNKNOWN team has
     * no TEAM field and throws here.
     */
    public static boolean isHomeTeam(JSONObject data) throws JSONException {
        return data.getString(EventKey.TEAM_OPTION.value).equals("H");
    }
}
