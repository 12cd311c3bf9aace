/*
 * Builds one team's per-set score map for a match. Each key is the set number plus a unit, and
 * each value holds that set's points and pickoff sum, plus one Total_Quarter entry for the whole
 * match. SET_START puts a zero entry so that sets without points still appear. SET_END overwrites
 * that entry under the same key with the tallies, and a set still open when the events end is
 * flushed afterwards.
 */
package app.scoreboard.history;

import android.content.Context;
import android.util.Log;

import com.galtarix.library.record_manager.Quarter;
import com.galtarix.library.record_manager.model.QuarterScore;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;

import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;

import com.galtarix.mtm_score_board.data.MtmMatchEventHelper;
import org.json.JSONObject;
import app.matchdb.MatchRepository;
import app.model.MatchEvents;
import app.model.MatchEvents.EditKey;
import app.model.MatchEvents.EventType;
import app.resources.ContextHolder;

public class QuarterScoreHistory extends QuarterScore {
	
	private static final String TAG = QuarterScoreHistory.class.getSimpleName();
	/**
	 * Holds the sum of pickoff values for the entry, not a count of pickoff events.
	 */
	private int pickoffScore = 0;

	/**
	 * Returns an empty map when the match is not found.
	 */
	@Override
	public HashMap<String, QuarterScore> GetQuarterList(Context context, boolean isHomeTeam) {
		HashMap<String, QuarterScore> quarters = new HashMap<String, QuarterScore>();

		int matchId = getmGameID();

		MATCH match = MatchRepository.getMatch(matchId);
		if (match == null) {
			return quarters;
		}

		Collection<MATCH_EVENT> matchEvents =
				match.getEvents();

		int setNumber = 1;
		// The set tallies reset only at SET_START, so events between a SET_END and the next
		// SET_START still add to the last set's tallies.
		int setScore = 0;
		int setPickoffs = 0;
		int totalScore = 0;
		int totalPickoffs = 0;
		// set has counted points not yet closed by SET_END
		boolean playingSet = false;
		
		try {
			for (MATCH_EVENT event : matchEvents) {
				switch (event.getEventType()) {
				case SET_START:
					JSONObject setStartCard =
							MtmMatchEventHelper.extractEventData(event);
					setNumber =
							MatchEvents.getIntValue(setStartCard);
					setScore = 0;
					setPickoffs = 0;
					// Placeholder, overwritten by SET_END or by the flush after the loop.
					QuarterScoreHistory qs = createQuarter(matchId, setNumber, 0);
					qs.setPickoffScore(0);
					quarters.put(qs.getmQuarter(), qs);
					break;
				case SCORE:
					JSONObject scoreCard =
							MtmMatchEventHelper.extractEventData(event);
					boolean isHome = MatchEvents.isHomeTeam(scoreCard);
					if (isHome != isHomeTeam) {
						continue;
					}
					int points = MatchEvents.getIntValue(scoreCard);
					setScore += points;
					totalScore += points;
					playingSet = true;
					break;
				case PICKOFF:
					JSONObject pickoffCard =
							MtmMatchEventHelper.extractEventData(event);
					isHome = MatchEvents.isHomeTeam(pickoffCard);
					if (isHome != isHomeTeam) {
						continue;
					}
					int picks = MatchEvents.getIntValue(pickoffCard);
					setPickoffs += picks;
					totalPickoffs += picks;
					playingSet = true;
					break;
				case EDITED_RECORD:
					JSONObject editCard =
							MtmMatchEventHelper.extractEventData(event);
					EventType editedEvent =
							MatchEvents.getEditedEvent(editCard);
					// Only SCORE edits change the totals; their signed value is added as is.
					if (editedEvent != EventType.SCORE) {
						continue;
					}
					JSONObject editedCard =
							editCard.getJSONObject(EditKey.EDITED_DATA.name());
					isHome = MatchEvents.isHomeTeam(editedCard);
					if (isHome != isHomeTeam) {
						continue;
					}
					points = MatchEvents.getIntValue(editedCard);
					setScore += points;
					totalScore += points;
					playingSet = true;
					break;
				case SET_END:
					playingSet = false;
					QuarterScoreHistory quarter = createQuarter(matchId, setNumber, setScore);
					quarter.setPickoffScore(setPickoffs);
					quarters.put(quarter.getmQuarter(), quarter);
					break;
				default:
					continue;
				}

			}
		} catch (JSONException ex) {
			Log.w(TAG, "", ex);
			// On a parse error the map keeps the sets built so far, gets a blank "1Q" entry and no
			// total.
			quarters.put("1Q", new QuarterScoreHistory());
			return quarters;
		}
		
		if (playingSet) {
			QuarterScoreHistory quarter = createQuarter(matchId, setNumber, setScore);
			quarter.setPickoffScore(setPickoffs);
			quarters.put(quarter.getmQuarter(), quarter);
		}

		// The total's set string uses the last set number, but the entry is stored under the
		// Total_Quarter key.
		QuarterScoreHistory qs = createQuarter(matchId, setNumber, totalScore);
		qs.setPickoffScore(totalPickoffs);
		quarters.put(Quarter.Total_Quarter.quarter(), qs);

		return quarters;
	}

	/**
	 * Makes an entry with team ID 0, the set string built from the unit resource through
	 * ContextHolder, and the score as text.
	 */
	public QuarterScoreHistory createQuarter(int matchId, int setNumber, int totalScore) {
		QuarterScoreHistory qsHis = new QuarterScoreHistory();
		qsHis.setmGameID(matchId);
		qsHis.setmTeamID(0);
		qsHis.setmQuarter(String.valueOf(setNumber) + ContextHolder.getContext().getString(R.string.record_manager_set_number_unit));
		qsHis.setmScore(String.valueOf(totalScore));
		return qsHis;
	}

	public int getPickoffScore() {
		return pickoffScore;
	}

	public void setPickoffScore(int pickoffScore) {
		this.pickoffScore = pickoffScore;
	}

}
