/*
 * Totals one team's scoring and fouls for a game from its stored match events. GetTeamGameHistory
 * walks every event of the game, skips those of the other side, counts scoring events by point
 * value and counts fouls, then packs these counts into one new MtmTeamGameHistory returned in a
 * one-element list.
 */
package com.galtarix.mtm_score_board.db.model;

import android.content.Context;
import android.util.Log;

import com.galtarix.library.record_manager.model.PlayerGameHistory;
import com.galtarix.library.data.EventJsonHelper;
import com.galtarix.mtm_score_board.data.MtmMatchEventHelper;
import com.galtarix.mtm_score_board.db.MtmDbHelper;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.j256.ormlite.dao.ForeignCollection;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MtmTeamGameHistory extends PlayerGameHistory {
	
	private static final String TAG = MtmTeamGameHistory.class.getSimpleName();
	
	@Override
	public ArrayList<PlayerGameHistory> GetTeamGameHistory(Context context,
			boolean bHomeTeam) {
		ArrayList<PlayerGameHistory> pArrPlayerGameHistory = new ArrayList<PlayerGameHistory>();
		// The game whose events are read comes from this object's own game ID.
		int gameID = getmPgGameID();
		int freeThrow = 0;
		int twoPointShot = 0;
		int threePointShot = 0;
		int foul = 0;
		
		ForeignCollection<MATCH_EVENT> matchEvents = MtmDbHelper.retrieveMatchEvents(gameID);
		// A JSONException ends the count early; the counts gathered so far are still reported.
		try {
			// Extract info from match table
			Iterator<MATCH_EVENT> iter = matchEvents.iterator();
			
			// Current match event's event data
	    	JSONObject matchEventData;
			
	        while (iter.hasNext()) {
	            // get an object
	        	MATCH_EVENT matchEvent = iter.next();
	        	
	            // access it
	        	switch(matchEvent.getEventType()) {
				case SCORE:
					matchEventData = MtmMatchEventHelper.extractEventData(matchEvent);
					
					// Keeps only events whose side matches the requested team.
					if (EventJsonHelper.extractIsHomeTeam(matchEventData) != bHomeTeam) {
						continue;
					}
					
					int score = EventJsonHelper.extractIntegerValue(matchEventData);
					// Only values 1, 2 and 3 are counted; any other point value is ignored and
					// never reaches the total.
					if (score == 3) {
						threePointShot++;
					}
					else if (score == 2) {
						twoPointShot++;
					}
					else if (score == 1) {
						freeThrow++;
					}
					
					break;
				case FOUL:
					matchEventData = MtmMatchEventHelper.extractEventData(matchEvent);
					
					if (EventJsonHelper.extractIsHomeTeam(matchEventData) != bHomeTeam) {
						continue;
					}
					
					// Falls through into default, which only breaks. Other event types, edits
					// among them, leave the counts unchanged.
					foul++;
				default:	// do nothing default
					break;
				}
	        }
		} catch (JSONException e) {
			Log.w(TAG, "", e);
		}
		
		MtmTeamGameHistory pTeamGameHistory = new MtmTeamGameHistory();
		pTeamGameHistory.setmPgGameID(gameID);
		pTeamGameHistory.setmPgTeamID(0);
		// Two free throws, three two-pointers and one three-pointer give 2 + 6 + 3 = 11.
		int totalScore = freeThrow + (2 * twoPointShot) + (3 * threePointShot);
		pTeamGameHistory.setmPgTotalScore(String.valueOf(totalScore));
		pTeamGameHistory.setmPgFreeThrow(String.valueOf(freeThrow));
		pTeamGameHistory.setmPgTwoPointShot(String.valueOf(twoPointShot));
		pTeamGameHistory.setmPgThreePointShot(String.valueOf(threePointShot));
		// Rebounds, assists, steals, blocks and turnovers are not tracked by any event here, so
		// they are reported as "0".
		pTeamGameHistory.setmPgRebound(String.valueOf(0));
		pTeamGameHistory.setmPgAssist(String.valueOf(0));
		pTeamGameHistory.setmPgSteal(String.valueOf(0));
		pTeamGameHistory.setmPgBlock(String.valueOf(0));
		pTeamGameHistory.setmPgFoul(String.valueOf(foul));
		pTeamGameHistory.setmPgTurnOver(String.valueOf(0));
		
		pArrPlayerGameHistory.add(pTeamGameHistory);
		
		return pArrPlayerGameHistory;
	}

}
