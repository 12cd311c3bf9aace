/*
 * Rebuilds the play-by-play list for one set of a stored match by replaying its events in order.
 * GetGameHistory parses the set to show from this object's quarter string, walks the match's
 * events, and follows the current set through set-start events while keeping running scores and
 * per-team foul counts. Each score, foul or edit that falls in the shown set becomes a new
 * MtmGameStatus built by createGameStatus. That helper writes the quarter as the set number plus a
 * unit string, which extractSetNumberFromString reverses. SpecialRecord marks entries that come
 * from edit events.
 */
package com.galtarix.mtm_score_board.db.model;

import android.content.Context;
import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.record_manager.model.GameStatus;
import com.galtarix.library.sport.SportId;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.data.EventJsonHelper;
import com.galtarix.mtm_score_board.data.MtmMatchEventHelper;
import com.galtarix.mtm_score_board.db.MtmDbHelper;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.j256.ormlite.dao.ForeignCollection;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MtmGameStatus extends GameStatus {
	
	private static final String TAG = MtmGameStatus.class.getSimpleName();
	
    /**
     * Decides the score labels and whether earlier sets' points are left out of the running score.
     */
    private SportId m_SportType;
    /**
     * Null for ordinary entries; only entries built from edit events get EDITED_RECORD through
     * createGameStatus.
     */
    private SpecialRecord m_SpecialRecord = null;
    
    /**
     * Prefixed only to positive edit amounts, since negative amounts already print their own minus
     * sign.
     */
    private static final String PLUS = "+";

	public MtmGameStatus(SportId sportType) {
		m_SportType = sportType;
	}
	
	@Override
	public ArrayList<GameStatus> GetGameHistory(Context context, int GameId,
			int team_id) {
		ArrayList<GameStatus> pArrGameStatus = new ArrayList<GameStatus>();
		int gamestatusID = getmGsGameID(); 
		// An unparseable quarter string gives 0, which matches no set numbered 1 or higher, so
		// such a call usually returns an empty list.
		int cur_quarter = extractSetNumberFromString(getmGsQuarter());
		
		// The match is looked up by this object's game ID; a missing match or event collection
		// yields an empty list rather than an error.
		MATCH match = MtmDbHelper.retrieveMatch(gamestatusID);
		if (match == null) {
			Log.w(TAG, "No match found");
			return pArrGameStatus;
		}
		
		ForeignCollection<MATCH_EVENT> matchEvents = match.getEvents();
		if (matchEvents == null) {
			Log.w(TAG, "No match events found");
			return pArrGameStatus;
		}
		
		final String homeTeamName = match.getHomeTeamName();
		final String guestTeamName = match.getGuestTeamName();
		
		try {
			// Variables for the loop
	    	int curSetNumber = 1;	// Set number
	    	int homeScore = 0;
	    	int guestScore = 0;
	    	int homeFoulSum = 0;
	    	int guestFoulSum = 0;
	    	boolean isHomeTeam = false;
	    	int thisPoint = 0;
	    	String scoreRecordString = null;
	    	
			// Extract info from match table
			Iterator<MATCH_EVENT> iterator = matchEvents.iterator();
			
	        // Set attribution depends on iteration order: each event belongs to the most recent
	        // set-start event before it.
	        while (iterator.hasNext()) {
	            // get an object
	        	MATCH_EVENT matchEvent = iterator.next();
	        	JSONObject matchEventData;
	        	
	            // access it
	        	switch(matchEvent.getEventType()) {
				case SET_START:
					// A set-start event's integer value is the new set number for every event that
					// follows.
					matchEventData = MtmMatchEventHelper.extractEventData(matchEvent);
					curSetNumber = EventJsonHelper.extractIntegerValue(matchEventData);
					break;
				case SCORE:
					// Skip later sets, and earlier sets for sports whose score restarts each set
					if (curSetNumber >  cur_quarter 
							|| (curSetNumber <  cur_quarter 
							&& (m_SportType == SportId.JOKGU
							|| m_SportType == SportId.BADMINTON
							|| m_SportType == SportId.TABLE_TENNIS))) {
						// continue moves to the next event, skipping the rest of this case.
						continue;
					}
					
					// Get event data
					matchEventData = MtmMatchEventHelper.extractEventData(matchEvent);
					
					// Is home team 
					isHomeTeam = EventJsonHelper.extractIsHomeTeam(matchEventData);
					
					// No of points
					thisPoint = EventJsonHelper.extractIntegerValue(matchEventData);
					// Two or more points get a label with the point count; one point or less gets
					// the free-throw label in basketball and the generic scoring label otherwise.
					scoreRecordString = thisPoint >= 2 
							? thisPoint + "점 성공"	// 2점 이상
							: m_SportType == SportId.BASKETBALL
								? "자유투 성공"	// 1점
								: "득점 성공";
					
					// For basketball with set 2 shown, ten home points in set 1 and then a
					// two-point home score in set 2 give "12 : 0"; badminton skips set 1, so its
					// first set-2 home point gives "1 : 0".
					if (isHomeTeam) {
						homeScore += thisPoint;
					}
					else {
						guestScore += thisPoint;
					}
					
					// Earlier-set points were added to the totals above but produce no entry; only
					// the shown set is listed.
					if (curSetNumber == cur_quarter) {
	            		pArrGameStatus.add(createGameStatus(
	            				gamestatusID,
	            				cur_quarter,
	               				isHomeTeam,
	            				isHomeTeam ? homeTeamName : guestTeamName,
	            				-1,	// No number
	            				"", // No player name
	            				scoreRecordString,
	            				homeScore,
	            				guestScore));
	            	}
					
					break;
				case FOUL:
					// Fouls outside the shown set are skipped before counting, so foul numbers
					// restart every set in every sport.
					if (cur_quarter != curSetNumber) {
						continue;
					}
					
					matchEventData = MtmMatchEventHelper.extractEventData(matchEvent);
					
					// Is home team 
					isHomeTeam = EventJsonHelper.extractIsHomeTeam(matchEventData);
					
					if (isHomeTeam) {
						// Pre-increment, so a team's first foul in the set reads 1.
						scoreRecordString = "파울 " + ++homeFoulSum;
					}
					else {
						scoreRecordString = "파울 " + ++guestFoulSum;
					}
					
					pArrGameStatus.add(createGameStatus(
            				gamestatusID,
            				cur_quarter,
               				isHomeTeam,
            				isHomeTeam ? homeTeamName : guestTeamName,
            				-1,	// No number
            				"", // No player name
            				scoreRecordString,
            				homeScore,
            				guestScore));
					
					break;
				case EDITED_RECORD:
					// The edit event stores the edited event type by enum name and a nested object
					// holding the amount and the team side.
					matchEventData = MtmMatchEventHelper.extractEventData(matchEvent);
					EventJsonHelper.GameEventValue editedGameEvent = EventJsonHelper.GameEventValue.convertRawValue(matchEventData.getString(EventJsonHelper.EditOptionValue.EDITED_EVENT.name()));
					JSONObject editData = matchEventData.getJSONObject(EventJsonHelper.EditOptionValue.EDITED_DATA.name());
					int diff = EventJsonHelper.extractIntegerValue(editData);
					
					// Is home team 
					isHomeTeam = EventJsonHelper.extractIsHomeTeam(editData);
					
					// Edits of other event types keep this empty label and leave scores unchanged,
					// yet still add an entry when in the shown set.
					scoreRecordString = "";
					
					if (editedGameEvent == EventJsonHelper.GameEventValue.SCORE) {
						// Skip later sets, and earlier sets for sports whose score restarts each set
						if (curSetNumber > cur_quarter
								|| (curSetNumber < cur_quarter
								&& (m_SportType == SportId.JOKGU
								|| m_SportType == SportId.BADMINTON
								|| m_SportType == SportId.TABLE_TENNIS))) {
							// Uses the same set filter as plain scores so a correction changes
							// exactly the totals that the original score did.
							continue;
						}
						
						if (diff > 0) {
							scoreRecordString += PLUS;
						}
						// A diff of 2 becomes "+2" before the suffix, a diff of -1 stays "-1".
						scoreRecordString += diff + "점 수정";
						
						if (isHomeTeam) {
							homeScore += diff;
						}
						else {
							guestScore += diff;
						}
					}
					else if (editedGameEvent == EventJsonHelper.GameEventValue.FOUL) {
						// Mirrors the plain-foul filter so edits adjust the per-set foul counts.
						if (cur_quarter != curSetNumber) {
							continue;
						}
						
						if (isHomeTeam) {
							homeFoulSum += diff;
							scoreRecordString = "파울 " + homeFoulSum;
						}
						else {
							guestFoulSum += diff;
							scoreRecordString = "파울 " + guestFoulSum;
						}
						
						// The label shows the new foul total, then the change in parentheses; a
						// home total of 3 after a diff of -1 reads "파울 3  (-1 수정)".
						scoreRecordString += "  (";
						
						if (diff > 0) {
							scoreRecordString += PLUS;
						}
						
						scoreRecordString += diff + " 수정)";
					}
					
					// Same shown-set rule as plain events, but the entry is tagged EDITED_RECORD.
					if (curSetNumber == cur_quarter) {
	            		pArrGameStatus.add(createGameStatus(
	            				gamestatusID,
	            				cur_quarter,
	               				isHomeTeam,
	            				isHomeTeam ? homeTeamName : guestTeamName,
	            				-1,	// No number
	            				"", // No player name
	            				scoreRecordString,
	            				homeScore,
	            				guestScore,
	            				SpecialRecord.EDITED_RECORD));
	            	}
					
					break;
				default:
					break;
				}
	        }

    		// A JSONException from any event ends the replay; the entries built so far are
    		// returned.
    		return pArrGameStatus;
		} catch (JSONException e) {
			Log.w(TAG, "", e);
		}
		
		return pArrGameStatus;
	}
	
	/**
	 * Create game status reference.
	 * Reference getmGsQuarter() to get the set number (cur_quarter)
	 * @param recordTeamName Team name where the record team is a part of
	 * @param playerNumber Number of the player that this record is about. Use -1 for non-relevant events
	 * @param playerName Player name that this record is about. Pass an empty string for non-relevant (zero length string instead of null)
	 */
	private GameStatus createGameStatus(
			int gamestatusID,
			int cur_quarter,
			boolean isHomeTeam,
			String recordTeamName,
			int playerNumber,
			String playerName,
			String shortenedCodeOrAbbreviation,
			int homeScore,
			int guestScore) {
		// Delegates with a null special record, producing an ordinary entry.
		return createGameStatus(
				gamestatusID,
				cur_quarter,
				isHomeTeam,
				recordTeamName,
				playerNumber,
				playerName,
				shortenedCodeOrAbbreviation,
				homeScore,
				guestScore,
				null);
	}
	
	private GameStatus createGameStatus(
			int gamestatusID,
			int cur_quarter,
			boolean isHomeTeam,
			String recordTeamName,
			int playerNumber,
			String playerName,
			String shortenedCodeOrAbbreviation,
			int homeScore,
			int guestScore,
			SpecialRecord specialRecord) {
		// Create and add the game status
    	MtmGameStatus status = new MtmGameStatus(m_SportType);
    	status.setmGsGameID(gamestatusID);	// TODO Use DB id?
    	// extractSetNumberFromString strips exactly one trailing character, so the round trip
    	// works only while the unit resource is a single character.
    	status.setmGsQuarter(
    			cur_quarter + 
    			GlobalContextHolder.getApplicationResources().getString(R.string.record_manager_set_number_unit));
    	status.setmGsTeamName(recordTeamName);
    	// -1 is turned into an empty player number.
    	status.setmGsNumber(playerNumber == -1 ? "" : String.valueOf(playerNumber));
    	status.setmGsPlayerName(playerName);
    	status.setmGsSkName(shortenedCodeOrAbbreviation);
    	status.setHome(isHomeTeam);
    	// The score string is "home : guest" from the running totals at the moment of this event.
    	status.setmGsScore(homeScore + " : " + guestScore);	// Set current score
    	status.setSpecialRecord(specialRecord);
    	
    	return status;
	}
	
	private int extractSetNumberFromString(String setNumberWithSetUnit) {
		try {
			// With a set string of "3" plus a one-character unit, the substring is "3" and the
			// result 3; non-numeric text yields 0.
			return Integer.valueOf(setNumberWithSetUnit.substring(0, setNumberWithSetUnit.length() - 1));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * True only for entries created from edit events.
	 */
	public boolean isSpecialRecord() {
		return m_SpecialRecord != null;
	}
	
	public SpecialRecord getSpecialRecord() {
		return m_SpecialRecord;
	}
	
	public void setSpecialRecord(SpecialRecord specialRecord) {
		m_SpecialRecord = specialRecord;
	}
	
	/**
	 * {@link MtmGameStatus}'s enum for {@link SpecialRecord}.
	 *
	 */
	public static enum SpecialRecord {
		EDITED_RECORD,
	}
}
