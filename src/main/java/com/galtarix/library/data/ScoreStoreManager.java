/*
 * Keeps match scores in two private SharedPreferences files opened by initialize. One holds each
 * team's finished score per set. The other holds score event records as JSON strings under their
 * index, with a counter for the next free index. initialize must run before any other method,
 * since every method uses the static preference fields, which are null until then.
 * extractStackedScores combines the stored set scores with running totals to split a cumulative
 * score into per-set values.
 */
package com.galtarix.library.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreStoreManager {

    private static final String TAG = ScoreStoreManager.class.getSimpleName();

    /**
     * Team key suffixes, combined with a set number to form keys such as "_2Q_Score_Ateam".
     */
    private static final String SHARED_PREF_TEAM_A_SCORE_KEY = "Q_Score_Ateam";
    private static final String SHARED_PREF_TEAM_B_SCORE_KEY = "Q_Score_Bteam";
    private static final String SHARED_PREF_SCORE_RECORDS = "SHARED_PREF_SCORE_RECORDS";
    /**
     * Counter key in the records file, stored alongside the numeric record keys.
     */
    private static final String SCORE_RECORD_INDEX_KEY = "SCORE_INDEX";
    private static final String SHARED_PREF_GLUE = "_";
    private static final String GAME_INFO_KEY = "s_GameInfo";
    public static final String SET_SIZE_KEY = "setSize";
    public static final String A_TEAM_SCORE_LIST_KEY = "aTeamScoreList";
    public static final String B_TEAM_SCORE_LIST_KEY = "bTeamScoreList";

    private static SharedPreferences s_GameInfo;
    private static SharedPreferences s_ScoreRecords;

    public static void initialize(Context context) {
        s_GameInfo = context.getSharedPreferences(GAME_INFO_KEY, Context.MODE_PRIVATE);
        s_ScoreRecords = context.getSharedPreferences(SHARED_PREF_SCORE_RECORDS, Context.MODE_PRIVATE);
    }

    /**
     * The key is "_" + set number + team suffix, e.g. set 3 for the guest gives "_3Q_Score_Bteam";
     * a later call for the same team and set overwrites the score.
     */
    public static void storeSetFinishedScore(Team team, int setNumber, int score) {
        String scorePrefKey = SHARED_PREF_GLUE + String.valueOf(setNumber) + team.SharedPreferenceKey;
        SharedPreferences.Editor editor = s_GameInfo.edit();
        editor.putInt(scorePrefKey, score);
        editor.commit();
    }

    /**
     * Returns -1 when no score is stored for that team and set.
     */
    public static int loadSetFinishedScore(Team team, int setNumber) {
        return loadSetFinishedScore(team, setNumber, -1);
    }

    public static int loadSetFinishedScore(Team team, int setNumber, int nDefault) {
        String scorePrefKey = SHARED_PREF_GLUE + String.valueOf(setNumber) + team.SharedPreferenceKey;
        int value = s_GameInfo.getInt(scorePrefKey, nDefault);
        return value;
    }

    /**
     * Writes the record at the current counter value and advances the counter in the same commit,
     * e.g. counter 4 stores key "4" and sets the counter to 5. Returns the record, or null if the
     * commit fails or the JSON cannot be built.
     */
    public static JSONObject storeScoreRecord(EventJsonHelper.TeamOptionValue teamOption, int score, EventJsonHelper.TeamOptionValue serveTeamOption, int NoNeeded1) {
        int lastNextIndex = loadScoreRecordIndex();
        JSONObject record;
        try {
            SharedPreferences.Editor editor = s_ScoreRecords.edit();
            record = EventJsonHelper.createScoreEventData(teamOption, score, serveTeamOption);
            editor.putString(String.valueOf(lastNextIndex), record.toString());
            editor.putInt(SCORE_RECORD_INDEX_KEY, lastNextIndex + 1);
            if (editor.commit()) {
                return record;
            } else {
                return null;
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return null;
        }
    }

    /**
     * Null when nothing is stored at that index; stored text that does not parse throws
     * JSONException.
     */
    public static JSONObject loadScoreRecord(int index) throws JSONException {
        String jsonString = s_ScoreRecords.getString(String.valueOf(index), null);
        if (jsonString == null) {
            return null;
        } else {
            return new JSONObject(jsonString);
        }
    }

    /**
     * All or nothing: any index below the counter with no stored text, or with text that fails to
     * parse, makes the whole result null. With a counter of 0 the result is an empty array.
     */
    public static JSONArray loadScoreRecordAll() {
        int lastNextIndex = loadScoreRecordIndex();
        Log.d(TAG, "lastNextIndex=" + lastNextIndex);
        JSONArray scoreEvents = new JSONArray();
        for (int i = 0; i < lastNextIndex; i++) {
            String jsonString = s_ScoreRecords.getString(String.valueOf(i), null);
            if (jsonString == null) {
                Log.e(TAG, "loadScoreRecordAll " + i);
                return null;
            }
            try {
                scoreEvents.put(new JSONObject(jsonString));
            } catch (JSONException e) {
                Log.e(TAG, "", e);
                return null;
            }
        }
        return scoreEvents;
    }

    public static int loadScoreRecordIndex() {
        return s_ScoreRecords.getInt(SCORE_RECORD_INDEX_KEY, 0);
    }

    /**
     * Moves the counter without touching stored records, so records at or above the new index are
     * overwritten by later storeScoreRecord calls and skipped by loadScoreRecordAll.
     */
    public static void setScoreRecordIndex(int index) {
        SharedPreferences.Editor editor = s_ScoreRecords.edit();
        editor.putInt(SCORE_RECORD_INDEX_KEY, index);
        editor.commit();
    }

    public static void resetScoreRecordIndex() {
        SharedPreferences.Editor editor = s_ScoreRecords.edit();
        editor.putInt(SCORE_RECORD_INDEX_KEY, 0);
        editor.commit();
    }

    /**
     * Clears every record and the counter, then writes the counter back as 0 in a second commit.
     */
    public static void resetScoreRecord() {
        SharedPreferences.Editor editor = s_ScoreRecords.edit();
        editor.clear();
        editor.commit();
        resetScoreRecordIndex();
    }

    /**
     * Treats the scores passed in as cumulative totals and splits them into per-set values, using
     * the stored finished scores of the sets before currentSet, with 0 for any set not stored.
     * E.g. currentSet 3, stored home scores 25 and 20, and homeScoreInSet 60 give [25, 20, 15].
     * setSize ends equal to currentSet; when currentSet is 1 or less, the loop is skipped, setSize
     * stays 1 and each list holds only the passed-in score.
     */
    public static JSONObject extractStackedScores(int currentSet, int homeScoreInSet, int guestScoreInSet) throws JSONException {
        JSONObject stackedResult = new JSONObject();
        JSONArray homeSetScoreList = new JSONArray();
        JSONArray guestSetScoreList = new JSONArray();
        int setSize = 1;
        int homeTotalScore = 0, guestTotalScore = 0;
        for (; setSize <= (currentSet - 1); setSize++) {
            int homeScore = ScoreStoreManager.loadSetFinishedScore(ScoreStoreManager.Team.HOME_TEAM, setSize, 0);
            int guestScore = ScoreStoreManager.loadSetFinishedScore(ScoreStoreManager.Team.GUEST_TEAM, setSize, 0);

            homeSetScoreList.put(homeScore);
            guestSetScoreList.put(guestScore);

            homeTotalScore += homeScore;
            guestTotalScore += guestScore;
        }

        homeSetScoreList.put(homeScoreInSet - homeTotalScore);
        guestSetScoreList.put(guestScoreInSet - guestTotalScore);
        stackedResult.put(SET_SIZE_KEY, setSize);
        stackedResult.put(A_TEAM_SCORE_LIST_KEY, homeSetScoreList);
        stackedResult.put(B_TEAM_SCORE_LIST_KEY, guestSetScoreList);

        return stackedResult;
    }

    public static void storeServeRecord(EventJsonHelper.TeamOptionValue teamRawValue, int server) {
        // Does nothing.
    }


    /**
     * Each team's suffix for the per-set score keys.
     */
    public enum Team {
        HOME_TEAM(SHARED_PREF_TEAM_A_SCORE_KEY),
        GUEST_TEAM(SHARED_PREF_TEAM_B_SCORE_KEY);

        public String SharedPreferenceKey;

        private Team(String sharedPreferenceKey) {
            SharedPreferenceKey = sharedPreferenceKey;
        }
    }
}
