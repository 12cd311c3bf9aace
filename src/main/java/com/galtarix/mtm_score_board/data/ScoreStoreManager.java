package com.galtarix.mtm_score_board.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galtarix.library.data.EventJsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static store backed by two SharedPreferences files: set scores in one, score history in the
 * other. initialize() must run before any other method, or the static fields are still null and
 * every call throws NullPointerException.
 */
public class ScoreStoreManager {
	// Key sets
	public static final String A_TEAM_SCORE_LIST_KEY = "aTeamScoreList";
	public static final String B_TEAM_SCORE_LIST_KEY = "bTeamScoreList";
	public static final String SET_SIZE_KEY = "setSize";
	
	
	private static final String TAG = ScoreStoreManager.class.getSimpleName();
	
	// Shared Preference keys for the set scores of each team
    private final static String GAME_INFO_KEY = "s_GameInfo";
    private final static String SHARED_PREF_TEAM_A_SCORE_KEY = "Q_Score_Ateam";
    private final static String SHARED_PREF_TEAM_B_SCORE_KEY = "Q_Score_Bteam";
    private static final String SHARED_PREF_GLUE = "_";
    
    private static final String SCORE_RECORD_INDEX_KEY = "SCORE_INDEX";
    private static final String SHARED_PREF_SCORE_RECORDS = "SHARED_PREF_SCORE_RECORDS";
	
	private static SharedPreferences s_GameInfo;
	private static SharedPreferences s_ScoreRecords;	// Stores history records
    
    /**
     * Initialize the shared preferences
     */
    public static void initialize(Context context) {
    	s_GameInfo = context.getSharedPreferences(GAME_INFO_KEY, Context.MODE_PRIVATE);
    	s_ScoreRecords = context.getSharedPreferences(SHARED_PREF_SCORE_RECORDS, Context.MODE_PRIVATE);
    }
    
    /**
     * Store the score of a finished set, overwriting any previous value.
     * @param setIndex Set index that starts from 1
     * @param team_score To save
     */
    public static void storeSetFinishedScore(Team team, int setIndex, int team_score) {
    	// Example key: set 2 for HOME_TEAM gives "_2Q_Score_Ateam". The set number plus the team
    	// key keeps every team/set pair distinct.
    	String key = SHARED_PREF_GLUE + String.valueOf(setIndex) + team.SharedPreferenceKey;
		SharedPreferences.Editor editor = s_GameInfo.edit();
		editor.putInt(key, team_score);
		editor.commit();
    }
    
    /** Get the score of a finished set 
     * @param setIndex Set index that starts from 1 
     * @param defaultValueWhenKeyNotFound Default value to return when the specified key is not found
     * @return The score specified by the set index and the team. Uses {@code defaultValueWhenKeyNotFound} if the key is not found
     */
    public static int loadSetFinishedScore(Team team, int setIndex, int defaultValueWhenKeyNotFound) {
    	String key = SHARED_PREF_GLUE + String.valueOf(setIndex) + team.SharedPreferenceKey;
    	return s_GameInfo.getInt(key, defaultValueWhenKeyNotFound);
    }
    
    /**
     * Get the score of a finished set. The default value when key not found is -1. {@link #loadSetFinishedScore(Team, int, int)}
     */
    public static int loadSetFinishedScore(Team team, int setIndex) {
    	// -1 separates a set that was never stored from a stored score of 0.
    	return loadSetFinishedScore(team, setIndex, -1);
    }
    
    /**
     * Teams to store data to
     *
     */
    public static enum Team {
    	/**
    	 * These strings are the stored key suffixes. Changing them orphans scores that were
    	 * already saved.
    	 */
    	HOME_TEAM(SHARED_PREF_TEAM_A_SCORE_KEY),
    	GUEST_TEAM(SHARED_PREF_TEAM_B_SCORE_KEY);
    	
    	public String SharedPreferenceKey;
    	Team(String sharedPreferenceKey) {
    		this.SharedPreferenceKey = sharedPreferenceKey;
    	}
    }
    
    public static void storeServeRecord(EventJsonHelper.TeamOptionValue team, int quarterIndex) {
    	// TODO Implements this
    }
    
    /**
     * Store the score records of the participating team
     */
    public static JSONObject storeScoreRecord(
    		EventJsonHelper.TeamOptionValue team,
    		int point,
    		EventJsonHelper.TeamOptionValue method,
    		int quarterIndex) {
    	// The index is the next free slot. Records sit under the keys "0", "1", ... with no gaps,
    	// and loadScoreRecordAll depends on that.
    	int thisIndex = loadScoreRecordIndex();
    	
    	try {
			JSONObject scoreJsonData = EventJsonHelper.createScoreEventData(team, point, method);
			SharedPreferences.Editor editor = s_ScoreRecords.edit();
			// The record and the advanced index go into one editor and one commit, so they are
			// written together.
			editor.putString(String.valueOf(thisIndex), scoreJsonData.toString());
			editor.putInt(SCORE_RECORD_INDEX_KEY, thisIndex + 1);	// increase the index
			boolean isSuccess = editor.commit();
			
			if (isSuccess) {
				return scoreJsonData;
			}
		} catch (JSONException e) {
			Log.e(TAG, "", e);
		}
    	
    	// Reached when building the JSON fails or commit() returns false. In both cases the caller
    	// gets null.
    	return null;
    }
    
    /**
     * Load a score record
     * @return {@code null} if the record is not found
     * @throws JSONException
     */
    public static JSONObject loadScoreRecord(int index) throws JSONException {
    	// An unknown index returns null. A stored string that is not valid JSON throws
    	// JSONException to the caller.
    	String scoreString = s_ScoreRecords.getString(String.valueOf(index), null);
    	if (scoreString == null) {
    		return null;
    	}
    	
    	JSONObject scoreJsonData = new JSONObject(scoreString);
    	
    	return scoreJsonData;
    }
    
    /**
     * Load a score records as a JSONArray
     * @return {@code null} if records not found 
     */
    public static JSONArray loadScoreRecordAll() {
    	int lastNextIndex = loadScoreRecordIndex();
    	
    	Log.d(TAG, "lastNextIndex=" + lastNextIndex);
    	
    	JSONArray jsonArray = new JSONArray();
    	String eventString;
    	JSONObject eventJsonData;
    	// Any missing or unparsable entry below the index makes the whole history null, never a
    	// partial array. An index of 0 yields an empty array.
    	for ( int i = 0 ; i < lastNextIndex ; i++ ) {
    		eventString = s_ScoreRecords.getString(String.valueOf(i), null);
    		
    		if (eventString == null) {
    			Log.e(TAG, "loadScoreRecordAll " + i);
    			return null;
    		}
    		
    		try {
				eventJsonData = new JSONObject(eventString);
			} catch (JSONException e) {
				Log.e(TAG, "", e);
				
				return null;
			}
    		
    		jsonArray.put(eventJsonData);
    	}
    	
    	return jsonArray;
    }
    
    public static int loadScoreRecordIndex() {
    	return s_ScoreRecords.getInt(SCORE_RECORD_INDEX_KEY, 0);
    }
    
    /**
     * Moves only the counter. Records at or above the new index stay stored until later stores
     * overwrite them.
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
    
    public static void resetScoreRecord() {
    	SharedPreferences.Editor editor = s_ScoreRecords.edit();
		// clear() also removes the index key. resetScoreRecordIndex then writes 0 in a second
		// commit.
		editor.clear();
		editor.commit();
		
    	resetScoreRecordIndex();
    }
    
    /**
     * Stacked score builder. Extracts stacked score (set scores) from the given arguments.
     * @param setSize Current set number
     * @param myScore Total team score including the set score of the current set
     * @param oppsScore Total opponent score including the set score of the current set
     * @return JSONObject data for the scores
     * @throws JSONException
     */
    public static JSONObject extractStackedScores(int setSize, int myScore, int oppsScore) throws JSONException {
    	// Only the total scores of the current set are passed in, so earlier sets come from stored
    	// set scores and the current set is whatever remains. For example, with setSize 3, stored
    	// sets 11:8 and 9:11, and totals 30:25, the A list is [11, 9, 10] and the B list is [8,
    	// 11, 6]. Sets that were never stored count as 0.
    	JSONObject jsonObject = new JSONObject();
    	
    	JSONArray aTeamJsonArray = new JSONArray();
    	JSONArray bTeamJsonArray = new JSONArray();
    	
    	// Calculate stacked scores for each set and add them to the arrays
    	int thisSetScoreMy,
    		thisSetScoreOpps,
    		sumScoreMy = 0,
    		sumScoreOpps = 0;
    	int setIndex = 1;
    	for ( ; setIndex <= setSize - 1 ; setIndex++ ) {
    		thisSetScoreMy = loadSetFinishedScore(Team.HOME_TEAM, setIndex, 0);
    		thisSetScoreOpps = loadSetFinishedScore(Team.GUEST_TEAM, setIndex, 0);
    		aTeamJsonArray.put(thisSetScoreMy);
    		bTeamJsonArray.put(thisSetScoreOpps);
    		
    		sumScoreMy += thisSetScoreMy;
    		sumScoreOpps += thisSetScoreOpps;
    	}
    	
    	// Add the current set score
    	aTeamJsonArray.put(myScore - sumScoreMy);
    	bTeamJsonArray.put(oppsScore - sumScoreOpps);
    	
    	// Add to the json object
    	jsonObject.put(SET_SIZE_KEY, setIndex);	// set size
    	jsonObject.put(A_TEAM_SCORE_LIST_KEY, aTeamJsonArray);	// a team score for each set
    	jsonObject.put(B_TEAM_SCORE_LIST_KEY, bTeamJsonArray);	// b team score for each set
        
    	return jsonObject;
    }
}
