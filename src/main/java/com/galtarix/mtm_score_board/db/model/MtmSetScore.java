/*
 * Turns the event log of one match into per-set scores for one side, plus an overall total.
 * GetQuarterList replays the events in stored order. SET_START and SET_END mark set boundaries,
 * and scores, pickoffs and edited scores add to running sums. Each set ends up in the map under a
 * label of its set number followed by a localized unit, with the grand total under the library's
 * total-quarter key. Results are built with createSetScore, which needs application resources to
 * be available through GlobalContextHolder.
 */
package com.galtarix.mtm_score_board.db.model;

import android.content.Context;
import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.data.EventJsonHelper;
import com.galtarix.library.record_manager.Quarter;
import com.galtarix.library.record_manager.model.QuarterScore;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.data.MtmMatchEventHelper;
import com.galtarix.mtm_score_board.db.MtmDbHelper;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.j256.ormlite.dao.ForeignCollection;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MtmSetScore extends QuarterScore {
    static private final String TAG = MtmSetScore.class.getSimpleName();

    /**
     * Pickoff count for the same span as the score: one set, or the whole match in the total
     * entry.
     */
    private int m_PickoffSum = 0;

    /**
     * The receiver supplies only the game ID; the returned map is keyed by set label, and a later
     * entry for the same label replaces an earlier one.
     */
    @Override
    public HashMap<String, QuarterScore> GetQuarterList(Context context, boolean isHomeTeam) {
        HashMap<String, QuarterScore> setScoreSet = new HashMap<>();

        int gameId = getmGameID();
        MATCH match = MtmDbHelper.retrieveMatch(gameId);
        // An unknown game yields an empty map, with no total entry at all.
        if (match == null) {
            return setScoreSet;
        }

        ForeignCollection<MATCH_EVENT> events = match.getEvents();

        try {
            // The per-set sums are reset only on SET_START, while the match-wide sums are never
            // reset.
            int accumulatedScore = 0, accumulatedPickoff = 0, accumulatedTotal = 0, accumulatedTotalPickoff = 0;
            int setNumber = 1;
            // Set has recorded data but no SET_END yet
            boolean hasOpenSet = false;
            for (MATCH_EVENT one : events) {
                EventJsonHelper.GameEventValue eventType = one.getEventType();
                switch (eventType) {
                    // A zero entry is stored first, so a started set with no scoring still appears
                    // in the map with score 0.
                    case SET_START: {
                        JSONObject eventData = MtmMatchEventHelper.extractEventData(one);
                        setNumber = EventJsonHelper.extractIntegerValue(eventData);
                        MtmSetScore setScore = createSetScore(gameId, setNumber, 0);
                        setScore.setPickoffSum(0);
                        setScoreSet.put(setScore.getmQuarter(), setScore);
                        accumulatedScore = 0;
                        accumulatedPickoff = 0;
                        break;
                    }
                    // Overwrites the zero entry for the current set number; it does not reset the
                    // sums, so events after SET_END and before the next SET_START count toward the
                    // closed set's number.
                    case SET_END: {
                        MtmSetScore setScore = createSetScore(gameId, setNumber, accumulatedScore);
                        setScore.setPickoffSum(accumulatedPickoff);
                        setScoreSet.put(setScore.getmQuarter(), setScore);
                        hasOpenSet = false;
                        break;
                    }
                    case SCORE: {
                        JSONObject eventData = MtmMatchEventHelper.extractEventData(one);
                        boolean isHome = EventJsonHelper.extractIsHomeTeam(eventData);
                        if (isHome != isHomeTeam) {
                            continue;
                        }
                        // Marks that the current set has data that only the final check after the
                        // loop would record.
                        hasOpenSet = true;
                        int score = EventJsonHelper.extractIntegerValue(eventData);
                        accumulatedScore += score;
                        accumulatedTotal += score;
                        break;
                    }
                    case PICKOFF: {
                        JSONObject eventData = MtmMatchEventHelper.extractEventData(one);
                        boolean isHome = EventJsonHelper.extractIsHomeTeam(eventData);
                        if (isHome != isHomeTeam) {
                            continue;
                        }
                        hasOpenSet = true;
                        int count = EventJsonHelper.extractIntegerValue(eventData);
                        accumulatedPickoff += count;
                        accumulatedTotalPickoff += count;
                        break;
                    }
                    // Only edits of SCORE events count, and their team and value are read from the
                    // nested edited-data object rather than from the top level.
                    case EDITED_RECORD: {
                        JSONObject eventData = MtmMatchEventHelper.extractEventData(one);
                        if (EventJsonHelper.extractEditedEventValue(eventData) != EventJsonHelper.GameEventValue.SCORE) {
                            continue;
                        }
                        JSONObject editedData = eventData.getJSONObject(EventJsonHelper.EditOptionValue.EDITED_DATA.name());
                        boolean isHome = EventJsonHelper.extractIsHomeTeam(editedData);
                        if (isHome != isHomeTeam) {
                            continue;
                        }
                        hasOpenSet = true;
                        int score = EventJsonHelper.extractIntegerValue(editedData);
                        accumulatedScore += score;
                        accumulatedTotal += score;
                        break;
                    }
                }
            }
            // Example: SET_START 1, home scores 2 and 1, SET_END, SET_START 2, home scores 3 with
            // no SET_END gives set 1 = 3 and set 2 = 3 for the home side.
            if (hasOpenSet) {
                MtmSetScore setScore = createSetScore(gameId, setNumber, accumulatedScore);
                setScore.setPickoffSum(accumulatedPickoff);
                setScoreSet.put(setScore.getmQuarter(), setScore);
            }
            // The total entry's own label is the last set's label, but it is stored under the
            // total key; in the example above it holds 6.
            MtmSetScore totalScore = createSetScore(gameId, setNumber, accumulatedTotal);
            totalScore.setPickoffSum(accumulatedTotalPickoff);
            setScoreSet.put(Quarter.Total_Quarter.quarter(), totalScore);
        } catch (JSONException e) {
            // On a parse error the sets built so far are kept, no total entry is added, and an
            // empty score is stored under the key "1Q".
            Log.w(TAG, "", e);
            setScoreSet.put("1Q", new MtmSetScore());
        }

        return setScoreSet;
    }

    /**
     * Team ID is always 0, and the label text comes from application resources rather than from
     * any passed Context.
     */
    public MtmSetScore createSetScore(int gameId, int setNumber, int score) {
        final MtmSetScore setScore = new MtmSetScore();
        setScore.setmGameID(gameId);
        setScore.setmTeamID(0);
        String appendedSetNumber = String.valueOf(setNumber) + GlobalContextHolder.getApplicationResources()
                .getString(R.string.record_manager_set_number_unit);
        setScore.setmQuarter(appendedSetNumber);
        setScore.setmScore(String.valueOf(score));
        return setScore;
    }

    public int getPickoffSum() {
        return m_PickoffSum;
    }

    public void setPickoffSum(int m_PickoffSum) {
        this.m_PickoffSum = m_PickoffSum;
    }
}
