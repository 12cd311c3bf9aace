/*
 * Checks VolleyballMatch's scoring rules on a model subclass with no screen behind it: when a set
 * ends with and without deuce, how the serve moves, which side opens each set and when the match
 * ends. Each test builds a Match from a finish score, deuce switch, set count and serve interval,
 * scores points from L/R strings, then reads back the server, set number and set scores.
 */
package com.galtarix.mtm_score_board.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.BoardModeHolder.SportType;
import app.scoreboard.AbstractMatch.MatchEvent;
import app.scoreboard.VolleyballMatch;

/** The net-sport rules of VolleyballMatch: set end and deuce, serve, match end. */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {
    /** The model as the control screen configures it, with no screen behind it. */
    private static final class Match extends VolleyballMatch {
        /**
         * Counts onSetFinished calls; the tests expect one when 10:10 is reached with deuce on and
         * none in a set won without deuce.
         */
        int deuceCalls;

        /**
         * The settings go in before startMatch and startNextSet, which opens set 1 with the left
         * side serving.
         */
        Match(int finishScore, boolean deuce, int sets, int serveInterval) {
            super(SportType.TABLE_TENNIS, null);
            setAuxCounter(finishScore);
            setWinByTwo(deuce);
            setArrangedSetNumber(sets);
            setServeInterval(serveInterval);
            startMatch();
            startNextSet();
        }

        @Override
        protected void onSetFinished(int homeScore, int guestScore) {
            deuceCalls++;
        }

        /**
         * Every value passes, so no check outside the rules stops a score.
         */
        @Override
        protected int validateValue(MatchEvent type, int value) {
            return ErrorCode.SUCCESS.getValue();
        }

        @Override
        protected int validateElement(MatchEvent type, DisplaySide side, int value) {
            return ErrorCode.SUCCESS.getValue();
        }

        /**
         * Left empty: there is no screen or board to prepare.
         */
        @Override
        protected void onEventPrepare() {
        }

        /** Scores the points (L/R) one by one and returns the server after each. */
        String play(String points) {
            StringBuilder servers = new StringBuilder();
            for (char c : points.toCharArray()) {
                DisplaySide side = c == 'L' ? DisplaySide.LEFT : DisplaySide.RIGHT;
                // Each point sets the score to its current value plus one, through the same call a
                // correction uses.
                setElement(MatchEvent.SCORE, side, getValue(MatchEvent.SCORE, side) + 1, true);
                servers.append(getCurrentServer() == DisplaySide.LEFT ? 'L' : 'R');
            }
            return servers.toString();
        }

        /** What the control screen does after a set: scores to 0 and the next set begins. */
        void nextSet() {
            // Scores return to 0 before the next set opens.
            resetScores();
            startNextSet();
        }

        int sets(DisplaySide side) {
            return getValue(MatchEvent.SET_SCORE, side);
        }
    }

    private static String repeat(String s, int n) {
        // n NUL characters, each replaced by s: repeat("LR", 9) is 18 characters.
        return new String(new char[n]).replace("\0", s);
    }

    @Test
    public void aSetEndsAtTheFinishScoreAndWithDeuceOnlyWithATwoPointLead() {
        Match deuce = new Match(11, true, 3, 2);
        // 10:9 leaves deuce off; the next point, to 10:10, turns it on.
        deuce.play(repeat("LR", 9) + "L");
        assertFalse(deuce.isDeuceState());
        deuce.play("R");
        assertTrue(deuce.isDeuceState());
        assertEquals(1, deuce.deuceCalls);
        // 11:10 is a one-point lead, so set 1 goes on; "RLL" makes 11:11, 12:11 and then 13:11
        // ends it.
        deuce.play("L");
        assertEquals(1, deuce.getSetNumber());
        deuce.play("RLL");
        assertEquals(2, deuce.getSetNumber());
        assertEquals(1, deuce.sets(DisplaySide.LEFT));
        assertEquals(0, deuce.sets(DisplaySide.RIGHT));

        Match noDeuce = new Match(11, false, 3, 2);
        // Ten LR pairs reach 10:10, then R ends the set at 10:11 since deuce is off.
        noDeuce.play(repeat("LR", 10) + "R");
        assertEquals(0, noDeuce.deuceCalls);
        assertEquals(2, noDeuce.getSetNumber());
        assertEquals(1, noDeuce.sets(DisplaySide.RIGHT));

        Match early = new Match(11, true, 3, 2);
        // With deuce on, 11:0 still ends the set at the finish score.
        early.play(repeat("R", 11));
        assertEquals(2, early.getSetNumber());
        assertEquals(1, early.sets(DisplaySide.RIGHT));
    }

    @Test
    public void withoutAnIntervalTheServeGoesToTheScorerOrIsNotTracked() {
        // 0: the side that scored serves next
        assertEquals("RRLRL", new Match(11, true, 3, 0).play("RRLRL"));
        // negative: the serve is not tracked and stays with the first server
        Match untracked = new Match(11, true, 3, -1);
        // With a negative interval the serve stays with the left side whoever scores.
        assertEquals("LLLL", untracked.play("RRLR"));
    }

    @Test
    public void aScoreCorrectedDownwardIsNoPointAndLeavesTheServe() {
        Match match = new Match(11, true, 3, 2);
        assertEquals("LRR", match.play("LRL"));
        // Lowering left from 2 to 1 is not a point, so the serve stays with the right side.
        match.setElement(MatchEvent.SCORE, DisplaySide.LEFT, 1, true);
        assertEquals(DisplaySide.RIGHT, match.getCurrentServer());
    }

    @Test
    public void setsOpenWithTheFirstServerInOddSetsAndTheOtherTeamInEvenSets() {
        // Finish score 3 without deuce makes each set three points.
        Match match = new Match(3, false, 5, 2);
        assertEquals(DisplaySide.LEFT, match.getCurrentServer());
        match.play("LLL");
        match.nextSet();
        assertEquals(DisplaySide.RIGHT, match.getCurrentServer());
        match.play("RRR");
        match.nextSet();
        assertEquals(DisplaySide.LEFT, match.getCurrentServer());
    }

    @Test
    public void theMatchEndsWhenTheArrangedSetsAreWon() {
        // Five sets need three wins; after LLL, LLL, RRR the left leads 2:1 and the match goes on.
        Match bestOfFive = new Match(3, false, 5, 2);
        for (String set : new String[]{"LLL", "LLL", "RRR"}) {
            bestOfFive.play(set);
            assertTrue(bestOfFive.isMatchStarted());
            bestOfFive.nextSet();
        }
        bestOfFive.play("LLL");
        assertFalse(bestOfFive.isMatchStarted());
        assertEquals(3, bestOfFive.sets(DisplaySide.LEFT));
        assertEquals(1, bestOfFive.sets(DisplaySide.RIGHT));

        Match oneSet = new Match(3, false, 1, 2);
        oneSet.play("RRR");
        assertFalse(oneSet.isMatchStarted());
        assertEquals(1, oneSet.sets(DisplaySide.RIGHT));

        // other set counts are played out in full
        Match fourSets = new Match(3, false, 4, 2);
        for (String set : new String[]{"LLL", "LLL", "LLL"}) {
            fourSets.play(set);
            assertTrue(fourSets.isMatchStarted());
            fourSets.nextSet();
        }
        fourSets.play("RRR");
        assertFalse(fourSets.isMatchStarted());
    }
}
