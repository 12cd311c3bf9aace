/*
 * Keeps set scores and a numbered log of score events in two preferences files opened by init.
 * init must run before any other method here, because both fields stay null until it does. Set
 * scores live in "s_GameInfo" under keys such as "_2Q_Score_Ateam". Score records live in
 * "SHARED_PREF_SCORE_RECORDS" under "0", "1" and so on, and SCORE_INDEX holds the next free index.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;

import org.json.JSONObject;
import org.json.JSONArray;

public class ScoreStore {
    private static final String logTag = "d";

    public enum Side {
        HOME_TEAM("Q_Score_Ateam"), GUEST_TEAM("Q_Score_Bteam");
        public String value;

        Side(String value) {
            this.value = value;
        }
    }

    private static SharedPreferences gameInfoPrefs;
    private static SharedPreferences scoreRecordPrefs;

    /**
     * Reads stored scores for sets 1 to setNum-1, treating a missing score as 0, and appends the
     * current set as the total minus their sum. For setNum 3, stored home scores 25 and 20, and
     * aTotal 60, the home list is [25, 20, 15].
     */
    public static JSONObject buildSetScores(int setNum, int aTotal, int bTotal) {
        int lastSetIndex;
        int aTeamAccumulate, bTeamAccumulate;
        aTeamAccumulate = bTeamAccumulate = 0;
        JSONObject setScoreRecord = new JSONObject();
        JSONArray aTeamScoreSrc = new JSONArray();
        JSONArray bTeamScoreSrc = new JSONArray();
        for (lastSetIndex = 1; lastSetIndex <= setNum - 1; lastSetIndex++) {
            int homeScore = getSetScore(Side.HOME_TEAM, lastSetIndex, 0);
            int guestScore = getSetScore(Side.GUEST_TEAM, lastSetIndex, 0);
            aTeamScoreSrc.put(homeScore);
            bTeamScoreSrc.put(guestScore);
            aTeamAccumulate += homeScore;
            bTeamAccumulate += guestScore;
        }
        // The current set's score is the total minus the finished sets
        aTeamScoreSrc.put(aTotal - aTeamAccumulate);
        bTeamScoreSrc.put(bTotal - bTeamAccumulate);
        try {
            // After the loop lastSetIndex equals setNum, or 1 when setNum is 1 or less, which
            // always matches the number of entries in each list.
            setScoreRecord.put("setSize", lastSetIndex);
            setScoreRecord.put("aTeamScoreList", aTeamScoreSrc);
            setScoreRecord.put("bTeamScoreList", bTeamScoreSrc);
        } catch (JSONException e) {
            Log.e(logTag, "", e);
        }
        return setScoreRecord;
    }

    public static void init(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        gameInfoPrefs = context.getSharedPreferences("s_GameInfo", 0);
        scoreRecordPrefs = context.getSharedPreferences("SHARED_PREF_SCORE_RECORDS", 0);
    }

    public static int getSetScore(Side team, int setNum, int defVal) {
        // Set 2 for the home side reads key "_2Q_Score_Ateam".
        return gameInfoPrefs.getInt("_" + String.valueOf(setNum) + team.value, defVal);
    }

    public static void clearRecords() {
        SharedPreferences.Editor editor = scoreRecordPrefs.edit();
        editor.clear();
        editor.commit();
        // clear() already drops SCORE_INDEX, and this writes 0 back explicitly.
        resetScoreIndex();
    }

    public static void resetScoreIndex() {
        SharedPreferences.Editor editor = scoreRecordPrefs.edit();
        editor.putInt("SCORE_INDEX", 0);
        editor.commit();
    }

    public static int getScoreIndex() {
        return scoreRecordPrefs.getInt("SCORE_INDEX", 0);
    }

    /**
     * Writes the score event JSON under the current index and advances the index in the same
     * commit. The event is returned only if that commit succeeds.
     */
    public static JSONObject saveScoreRecord(MatchEvents.Team2 team, int value, MatchEvents.Team2 serve, int type) {
        try {
            JSONObject data;
            int scoreIndex = getScoreIndex();
            SharedPreferences.Editor editor = scoreRecordPrefs.edit();
            data = MatchEvents.score(team, value, serve);
            editor.putString(String.valueOf(scoreIndex), data.toString());
            editor.putInt("SCORE_INDEX", scoreIndex + 1);
            return (editor.commit() ? data : null);
        } catch (JSONException e) {
            Log.e(logTag, "", e);
            return null;
        }
    }

    public static void putSetScore(Side team, int setNum, int score) {
        // Uses the same key scheme as getSetScore, so a score written here is read back there.
        String key = "_" + String.valueOf(setNum) + team.value;
        SharedPreferences.Editor editor = gameInfoPrefs.edit();
        editor.putInt(key, score);
        editor.commit();
    }
}
