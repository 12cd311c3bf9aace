/*
 * Rebuilds one team's match statistics from the stored event log of a single match. The
 * constructor loads the match to decide whether the sport tracks serving. GetTeamGameHistory then
 * walks every event of the match, counts the ones belonging to the requested side, and packs the
 * totals into a new MtmMatchStat. That new object reports scores, fouls,
 * strike/ball/hit/dead-ball/pickoff counts and, for serving sports, how many points were won on
 * the team's own serve. The receiver only supplies the game ID; the counters on it are never
 * filled in by this method.
 */
package com.galtarix.mtm_score_board.db.model;

import android.content.Context;
import android.util.Log;

import com.galtarix.library.data.EventJsonHelper;
import com.galtarix.library.record_manager.model.PlayerGameHistory;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.sport.SportId;
import com.galtarix.mtm_score_board.data.MtmMatchEventHelper;
import com.galtarix.mtm_score_board.db.MtmDbHelper;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.j256.ormlite.dao.ForeignCollection;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MtmMatchStat extends PlayerGameHistory {
    static private final String TAG = MtmMatchStat.class.getSimpleName();

    /**
     * Per-type event counts; they are filled only through the setters, which GetTeamGameHistory
     * calls on the object it returns.
     */
    private int m_Strikes, m_Balls, m_Hits, m_DeadBalls, m_Pickoffs;
    private int m_ServeScoringTotal;
    /**
     * Share of the team's points won on its own serve, as a whole percentage truncated by integer
     * division.
     */
    private int m_ServeScoringRate;
    private SportId m_SportId = null;
    /**
     * True only for table tennis, badminton and jokgu; it stays false when the match cannot be
     * loaded, so no serve scoring is counted.
     */
    private boolean m_IsServiceSportType = false;

    public MtmMatchStat(int gameId) {
        super();
        setmPgGameID(gameId);

        // A missing match leaves m_SportId null and the serve flag false, but the object is still
        // usable for plain counting.
        MATCH match = MtmDbHelper.retrieveMatch(gameId);
        if (match != null) {
            m_SportId = match.getSportType();
            m_IsServiceSportType = (m_SportId == SportId.TABLE_TENNIS)
                    || (m_SportId == SportId.BADMINTON)
                    || (m_SportId == SportId.JOKGU);
        }
    }

    /**
     * Builds a one-element list holding this team's totals; isHomeTeam selects which side's events
     * count, and every other event is skipped.
     */
    @Override
    public ArrayList<PlayerGameHistory> GetTeamGameHistory(Context context, boolean isHomeTeam) {
        ArrayList<PlayerGameHistory> teamGallSet = new ArrayList<>();
        int freeThrow = 0, twoPointShot = 0, threePointShot = 0;
        int pickoff = 0, serveScoringTotal = 0;
        int foul = 0, strike = 0, ball = 0, hit = 0, deadBall = 0;

        int gameId = getmPgGameID();
        ForeignCollection<MATCH_EVENT> events = MtmDbHelper.retrieveMatchEvents(gameId);
        try {
            // Inside the switch, continue skips straight to the next event, so events of the other
            // team change no counter; event types not listed fall through the switch unchanged.
            for (MATCH_EVENT one : events) {
                EventJsonHelper.GameEventValue eventType = one.getEventType();
                switch (eventType) {
                    case SCORE: {
                        JSONObject eventData = MtmMatchEventHelper.extractEventData(one);
                        boolean isHome = EventJsonHelper.extractIsHomeTeam(eventData);
                        if (isHome != isHomeTeam) {
                            continue;
                        }

                        int score = EventJsonHelper.extractIntegerValue(eventData);
                        // Only values 1, 2 and 3 are counted; any other score value adds to no
                        // counter and so is missing from the total and the serve rate.
                        if (score == 3) {
                            threePointShot++;
                        } else if (score == 2) {
                            twoPointShot++;
                        } else if (score == 1) {
                            freeThrow++;
                        }

                        // Points won while the scoring team itself was serving
                        if (m_IsServiceSportType && score >= 1 && score <= 3) {
                            // The scorer's side is compared with the serving side, and the full
                            // point value is added, so a 2-point score on own serve adds 2, not 1.
                            ScoreBoardDeviceFeatureInterface.ScoreBoardTeam serveSide = MtmMatchEvent.extractServeSide(eventData);
                            if ((isHome && serveSide == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME)
                                    || (!isHome && serveSide == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST)) {
                                serveScoringTotal += score;
                            }
                        }

                        break;
                    }
                    case PICKOFF: {
                        JSONObject eventData = MtmMatchEventHelper.extractEventData(one);
                        boolean isHome = EventJsonHelper.extractIsHomeTeam(eventData);
                        if (isHome != isHomeTeam) {
                            continue;
                        }

                        pickoff++;
                        break;
                    }
                    // The remaining event types all use the same home/guest filter and count
                    // occurrences, ignoring any integer value in the event data.
                    case FOUL:
                        if (EventJsonHelper.extractIsHomeTeam(MtmMatchEventHelper.extractEventData(one)) != isHomeTeam) {
                            continue;
                        }
                        foul++;
                        break;
                    case STRIKE:
                        if (EventJsonHelper.extractIsHomeTeam(MtmMatchEventHelper.extractEventData(one)) != isHomeTeam) {
                            continue;
                        }
                        strike++;
                        break;
                    case BALL:
                        if (EventJsonHelper.extractIsHomeTeam(MtmMatchEventHelper.extractEventData(one)) != isHomeTeam) {
                            continue;
                        }
                        ball++;
                        break;
                    case HIT:
                        if (EventJsonHelper.extractIsHomeTeam(MtmMatchEventHelper.extractEventData(one)) != isHomeTeam) {
                            continue;
                        }
                        hit++;
                        break;
                    case DEAD_BALL:
                        if (EventJsonHelper.extractIsHomeTeam(MtmMatchEventHelper.extractEventData(one)) != isHomeTeam) {
                            continue;
                        }
                        deadBall++;
                        break;
                }
            }
        } catch (JSONException e) {
            // A malformed event ends the loop early, and the totals gathered up to that point are
            // still returned.
            Log.w(TAG, "", e);
        }

        // A fresh instance carries the result, and its constructor reloads the match to set its
        // own serve flag.
        MtmMatchStat gameHistory = new MtmMatchStat(gameId);
        gameHistory.setmPgGameID(gameId);
        gameHistory.setmPgTeamID(0);
        // Example: 4 free throws, 3 two-pointers and 1 three-pointer give 4 + 6 + 3 = 13.
        int scoreSum = freeThrow + twoPointShot * 2 + threePointShot * 3;
        gameHistory.setmPgTotalScore(String.valueOf(scoreSum));
        gameHistory.setmPgFreeThrow(String.valueOf(freeThrow));
        gameHistory.setmPgTwoPointShot(String.valueOf(twoPointShot));
        gameHistory.setmPgThreePointShot(String.valueOf(threePointShot));
        // These statistics have no source in the event log, so they are always reported as zero.
        gameHistory.setmPgRebound(String.valueOf(0));
        gameHistory.setmPgAssist(String.valueOf(0));
        gameHistory.setmPgSteal(String.valueOf(0));
        gameHistory.setmPgBlock(String.valueOf(0));
        gameHistory.setmPgFoul(String.valueOf(foul));
        gameHistory.setmPgTurnOver(String.valueOf(0));
        gameHistory.setServeScoringTotal(serveScoringTotal);
        // Every point added to serveScoringTotal was also counted into scoreSum, so the divisor is
        // nonzero whenever the total is; e.g. 6 of 15 points gives 600 / 15 = 40.
        int serveRate = serveScoringTotal == 0 ? 0 : (serveScoringTotal * 100) / scoreSum;
        gameHistory.setServeScoringRate(serveRate);
        gameHistory.setStrikes(strike);
        gameHistory.setBalls(ball);
        gameHistory.setHits(hit);
        gameHistory.setDeadBalls(deadBall);
        gameHistory.setPickoffs(pickoff);

        // The list always holds exactly one entry, the team aggregate, rather than one entry per
        // player.
        teamGallSet.add(gameHistory);
        return teamGallSet;
    }

    public int getStrikes() {
        return m_Strikes;
    }

    public void setStrikes(int m_Strikes) {
        this.m_Strikes = m_Strikes;
    }

    public int getBalls() {
        return m_Balls;
    }

    public void setBalls(int m_Balls) {
        this.m_Balls = m_Balls;
    }

    public int getHits() {
        return m_Hits;
    }

    public void setHits(int m_Hits) {
        this.m_Hits = m_Hits;
    }

    public int getDeadBalls() {
        return m_DeadBalls;
    }

    public void setDeadBalls(int m_DeadBalls) {
        this.m_DeadBalls = m_DeadBalls;
    }

    public int getPickoffs() {
        return m_Pickoffs;
    }

    public void setPickoffs(int m_Pickoffs) {
        this.m_Pickoffs = m_Pickoffs;
    }

    public void setServeScoringTotal(int serveScoringTotal) {
        this.m_ServeScoringTotal = serveScoringTotal;
    }

    public void setServeScoringRate(int serveScoringRate) {
        this.m_ServeScoringRate = serveScoringRate;
    }

    /**
     * These getters return zero on any instance that GetTeamGameHistory did not build.
     */
    public int getServeScoringTotal() {
        return m_ServeScoringTotal;
    }

    public int getServeScoringRate() {
        return m_ServeScoringRate;
    }
}
