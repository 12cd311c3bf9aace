package com.galtarix.mtm_score_board.control;

import static com.galtarix.mtm_score_board.control.ControlFixture.awaitCommand;
import static com.galtarix.mtm_score_board.control.ControlFixture.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ShotClockControlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.BoardModeHolder.SportType;
import standin.BoardStandIn;

/**
 * The shot clock. The limit time (counter 1 on the board, in tenths) runs with the game
 * clock (counter 0) or alone when the game time is 0; it resets and, run out, stops on the board.
 */
@RunWith(RobolectricTestRunner.class)
public class ShotClockTest {
    private static final int SET_COUNTER = 0x09, OPERATE_COUNTER = 0x05;
    private static final int GAME_TIME = 2, LIMIT_TIME = 3;

    @After
    public void boardsOff() {
        ControlFixture.boardsOff();
    }

    @Test
    public void limitTimeRunsResetsAndRunsOutWithAndWithoutTheGameClock() throws Exception {
        ShotClockControlActivity withClock = ControlFixture.open(SportType.SHOT_CLOCK, ShotClockControlActivity.class).get();
        BoardStandIn board = ControlFixture.connectBoard(withClock);
        assertEquals(240, word(awaitCommand(board, 0, SET_COUNTER, 1).payload, 1));

        // the game clock starts and stops the limit time with it
        int from = board.getReceived().size();
        withClock.findViewById(R.id.btn_Game_Time).performClick();
        awaitCommand(board, from, OPERATE_COUNTER, 0, 1);
        awaitCommand(board, from, OPERATE_COUNTER, 1, 1);
        Thread.sleep(1200);
        from = board.getReceived().size();
        withClock.findViewById(R.id.btn_Game_Time).performClick();
        int left = word(awaitCommand(board, from, SET_COUNTER, 1).payload, 1);
        assertTrue("limit left " + left, left < 240 && left > 200);
        awaitCommand(board, from, OPERATE_COUNTER, 1, 0);

        // the reset button puts the full limit time back on the board
        from = board.getReceived().size();
        withClock.findViewById(R.id.btn_limit_time_reset).performClick();
        assertEquals(240, word(awaitCommand(board, from, SET_COUNTER, 1).payload, 1));
        withClock.finish();
        ControlFixture.boardsOff();

        // no game clock (game time 0) and a 1 s limit: a tap on the limit time runs it alone, and
        // once it runs out it stops on the board
        ControlFixture.savedOption(SportType.SHOT_CLOCK, GAME_TIME, 0);
        ControlFixture.savedOption(SportType.SHOT_CLOCK, LIMIT_TIME, 1);
        ShotClockControlActivity alone = ControlFixture.open(SportType.SHOT_CLOCK, ShotClockControlActivity.class).get();
        board = ControlFixture.connectBoard(alone);
        assertEquals(View.GONE, alone.findViewById(R.id.btn_Game_Time).getVisibility());
        from = board.getReceived().size();
        alone.findViewById(R.id.limit_timer).findViewById(R.id.txt_Second).performClick();
        awaitCommand(board, from, OPERATE_COUNTER, 1, 1);
        awaitCommand(board, from, OPERATE_COUNTER, 1, 0);
        assertTrue(board.getReceived(OPERATE_COUNTER).size() > 0);
    }
}
