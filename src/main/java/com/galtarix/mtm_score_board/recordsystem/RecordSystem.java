package com.galtarix.mtm_score_board.recordsystem;

import com.galtarix.mtm_score_board.data.EventJsonHelper;
import com.galtarix.mtm_score_board.gamesystem.BasicGameSystem;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores match state (scores, set numbers, team names) and game events, and looks up, cancels or
 * deletes recorded events and matches.
 */
public interface RecordSystem {

	/**
	 * Common event info plus the game element that produced the event.
	 */
	class GameElementParam extends ParamCommonInfo {
		/** Input Element */
		public BasicGameSystem.GameElement element;

		public GameElementParam(BasicGameSystem.GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side,
								ScoreBoardDeviceFeatureInterface.DisplaySide homeSide, int sequence, int value, Integer setElapsedTime,
								int setNumber) {
			// This constructor takes its arguments in a different order from this one. Swapping
			// side with homeSide, or value with sequence, still compiles, so keep each argument in
			// its own slot.
			super(setElapsedTime, value, side, sequence, setNumber, homeSide);

			this.element = element;
		}
	}

	/***********************************************************
	 * Get last event id of the given match id
	 * 
	 * @param matchId
	 * @return
	 */
	int getLastEventId(int matchId);

	/***********************************************************
	 * Get last event id of the given match id, event type, Home Side
	 * 
	 * @param matchId
	 * @return
	 */
	int getLastEventIdOfType(int matchId, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam homeSide, EventJsonHelper.GameEventValue gameEventValue);

	/***********************************************************
	 * Get Event type of the given object
	 */
	int getEventType(int eventId);

	/***********************************************************
	 * Set score information
	 * 
	 * @param side
	 * @param score
	 */
	boolean storeCurrentScore(
			ScoreBoardDeviceFeatureInterface.ScoreBoardTeam side,
			int score);

	boolean storeArrangedSetNumber(int setNumber);

	boolean storeCurrentSetNumber(int setNumber);

	boolean storeSetScore(
			ScoreBoardDeviceFeatureInterface.ScoreBoardTeam side,
			int score);

	boolean storeTeamName(
			ScoreBoardDeviceFeatureInterface.ScoreBoardTeam side,
			String name);

	/***********************************************************
	 * Store Game event
	 * 
	 * @param param
	 * @return
	 */
	JSONObject recordEvents(GameElementParam param);

	/**
	 * absTime is an Integer, so callers may pass null.
	 */
	boolean storeEventRecord(EventJsonHelper.GameEventValue eventType, JSONObject obj, int matchId, Integer absTime, int setNumber)
			throws JSONException;

	/***********************************************************
	 * Cancel given event by id
	 * 
	 * @param eventId
	 */
	int cancelEvent(int eventId);

	/***********************************************************
	 * 
	 * @param jsonString
	 */
	boolean recordRule(String jsonString);

	/***********************************************************
	 * Get JSON object with the given index
	 * 
	 * @param index
	 * @return
	 */
	JSONObject getEventObj(int index);

	int getLastMatchId();

	/***********************************************************
	 * Delete given event by id
	 * 
	 * @param eventId
	 * @return
	 */
	boolean deleteEvent(int eventId);

	/***********************************************************
	 * Delete given match
	 * 
	 * @param matchId
	 * @return
	 */
	public boolean deleteMatch(int matchId);
}
