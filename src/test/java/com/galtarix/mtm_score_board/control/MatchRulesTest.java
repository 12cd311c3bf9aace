/*
 * Checks the period, clock, limit-time, foul and undo rules in two ways: directly on a
 * LimitTimeGame subclass held in a field, and through a ControlActivity opened by ControlFixture
 * whose views are clicked. The game subclass reports no active foul, ignores foul-active changes
 * and counts each onLimitTimeStopped call in limitStops, so a test can see that hook fire. JUnit
 * builds a new instance for each test, so the game and the counter start fresh every time, and
 * boardsOff runs after every test to close what ControlFixture set up.
 */
package com.galtarix.mtm_score_board.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivityHelper;
import com.galtarix.mtm_score_board.ui.indicator.score.ScoreIndicator;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.BoardModeHolder.SportType;
import app.scoreboard.AbstractMatch.MatchEvent;
import game.LimitTimeGame;
import timer.Timer2;
import timer.TimerListener;

/** The rules the clock game and the control screen enforce: periods, the limit time, fouls, undo. */
@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {
    /**
     * Option key passed to ControlFixture.savedOption for basketball; the value 3 saved with it is
     * the count at which the foul text turns to F.
     */
    private static final int TEAM_FOUL = 4;

    /**
     * Read only by the limit-time test, after the run-out.
     */
    private final AtomicInteger limitStops = new AtomicInteger();
    private final LimitTimeGame game = new LimitTimeGame() {
        @Override
        public boolean isFoulActive() {
            return false;
        }

        @Override
        public void setFoulActive(boolean active) {
        }

        @Override
        protected void onLimitTimeStopped() {
            limitStops.incrementAndGet();
        }
    };

    @After
    public void boardsOff() {
        ControlFixture.boardsOff();
    }

    @Test
    public void periodsEndTheMatchAtTheArrangedNumberAndFoulsStartAgainEachPeriod() {
        // Two arranged periods of 600000 ms each; startMatch and then startNextSet open period 1.
        game.setArrangedSetNumber(2);
        game.setPeriodLength(600000);
        game.startMatch();
        game.startNextSet();
        game.updateElement(MatchEvent.FOUL, DisplaySide.LEFT, 3, false, true, true);
        game.setCurrentTime(1000);
        assertEquals(3, (int) game.getValue(MatchEvent.FOUL, DisplaySide.LEFT));

        // The 3 fouls and the 1000 ms clock are set first so this step can show both reset: period
        // 2 begins with the clock back at 600000 ms, and fouls read 0 once startNextSet opens it.
        game.advance(false);
        assertEquals(2, game.getSetNumber());
        assertTrue(game.isMatchStarted());
        assertEquals(600000, game.getCurrentTime());
        game.startNextSet();
        assertEquals(0, (int) game.getValue(MatchEvent.FOUL, DisplaySide.LEFT));

        // the last period over ends the match, with no period after it
        game.advance(false);
        assertFalse(game.isMatchStarted());
        assertEquals(2, game.getSetNumber());
    }

    @Test
    public void anUpCountClockGivesTheTimePlayedAsItsCurrentTime() {
        game.setPeriodLength(600000);
        ControlActivityHelper.configureClock(game, true, false);
        // After configureClock(game, true, false), the elapsed time is the same 90000 ms as the
        // current time, not a value taken from the 600000 ms period.
        game.setCurrentTime(90000);
        assertEquals(90000, game.getElapsedTime());
    }

    @Test
    public void limitTimeReloadsRunsOutAndIsLeftAloneAtTheUpCountSentinel() throws Exception {
        final AtomicInteger runOuts = new AtomicInteger();
        game.addLimitTimeListener(new TimerListener() {
            @Override
            public void onFinished(Timer2 timer) {
                runOuts.incrementAndGet();
            }

            @Override
            public void onStarted(Timer2 timer) {
            }

            @Override
            public void onStopped(Timer2 timer) {
            }

            @Override
            public void onTicked(Timer2 timer) {
            }
        });
        game.setTimerLimit(24000);
        game.resetLimitTime();
        // A 24000 ms limit reloads to exactly 24000, and resetLimitTime14 then sets 14900.
        assertEquals(24000, game.getLimitCurrentTime());
        game.resetLimitTime14();
        assertEquals(14900, game.getLimitCurrentTime());

        // 1 s counts down to the 900 ms floor, then reports the run-out and the stop
        game.setTimerLimit(1000);
        game.resetLimitTime();
        game.startLimitTime();
        // Polls at most 100 times 20 ms, about 2 s, so a 1 s limit that never stops fails the
        // checks below instead of hanging the test.
        for (int i = 0; i < 100 && game.isLimitTimeRunning(); i++) {
            Thread.sleep(20);
        }
        assertFalse(game.isLimitTimeRunning());
        assertEquals(900, game.getLimitCurrentTime());
        assertEquals(1, runOuts.get());
        assertTrue(limitStops.get() >= 1);

        // With the limit at LIMIT_TIME_MAX_VALUE, a reset keeps the run-out value of 900 instead
        // of loading the limit.
        game.setTimerLimit(LimitTimeGame.LIMIT_TIME_MAX_VALUE);
        game.resetLimitTime();
        assertEquals(900, game.getLimitCurrentTime());
    }

    @Test
    public void teamFoulsFlagAtTheOptionLimitThenStartOver() throws Exception {
        ControlFixture.savedOption(SportType.BASKETBALL, TEAM_FOUL, 3);
        ControlActivity screen = ControlFixture.open(SportType.BASKETBALL, ControlActivity.class).get();
        TextView fouls = screen.findViewById(R.id.right_foul).findViewById(R.id.txt_Foul);
        // After three taps on the right foul count the text is F, and a fourth tap starts it again
        // at 0.
        for (int i = 0; i < 3; i++) {
            fouls.performClick();
        }
        assertEquals("F", fouls.getText().toString());
        fouls.performClick();
        assertEquals("0", fouls.getText().toString());
    }

    @Test
    public void undoTakesScoresBackOnlyToThePeriodStart() throws Exception {
        ControlActivity screen = ControlFixture.open(SportType.BASKETBALL, ControlActivity.class).get();
        View left = screen.findViewById(R.id.left_score_control);
        View undo = screen.findViewById(R.id.btn_cancel);
        assertFalse(undo.isEnabled());
        // The upper button then the lower one take the left score from 0 to 5; the two undos show
        // the steps were 2 and 3, going back to 2 and then to 0, where undo is disabled again.
        left.findViewById(R.id.btn_score_ctl_above).performClick();
        ControlFixture.settle();
        left.findViewById(R.id.btn_score_ctl_below).performClick();
        ControlFixture.settle();
        assertEquals(5, ((ScoreIndicator) left).getValue());
        assertTrue(undo.isEnabled());

        undo.performClick();
        ControlFixture.settle();
        assertEquals(2, ((ScoreIndicator) left).getValue());
        assertTrue(undo.isEnabled());
        undo.performClick();
        ControlFixture.settle();
        assertEquals(0, ((ScoreIndicator) left).getValue());
        assertFalse(undo.isEnabled());
    }
}
