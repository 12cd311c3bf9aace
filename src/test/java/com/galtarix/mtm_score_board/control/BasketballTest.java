package com.galtarix.mtm_score_board.control;

import static com.galtarix.mtm_score_board.control.ControlFixture.awaitCommand;
import static com.galtarix.mtm_score_board.control.ControlFixture.awaitHw;
import static com.galtarix.mtm_score_board.control.ControlFixture.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;
import com.galtarix.mtm_score_board.ui.indicator.score.ScoreIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.matchdb.MatchRepository;
import app.model.BoardModeHolder.SportType;
import standin.BoardStandIn;

/** A basketball game on the control screen, mirrored on a stand-in board (MT-100NS pins). */
@RunWith(RobolectricTestRunner.class)
public class BasketballTest {
    private static final int LEFT_FOUL = 0, RIGHT_FOUL = 5, SET_NUMBER = 7, LEFT_SCORE_1 = 10, RIGHT_SCORE_1 = 14, RIGHT_TIME_OUT = 19;
    private static final int SET_COUNTER = 0x09, OPERATE_COUNTER = 0x05;

    @org.junit.After
    public void boardsOff() {
        ControlFixture.boardsOff();
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land-mdpi")
    public void scoresFoulsUndoClockQuartersAndTheSavedGame() throws Exception {
        ActivityController<ControlActivity> screen = ControlFixture.open(SportType.BASKETBALL, ControlActivity.class);
        ControlActivity activity = screen.get();
        BoardStandIn board = ControlFixture.connectBoard(activity);
        View left = activity.findViewById(R.id.left_score_control);
        View right = activity.findViewById(R.id.right_score_control);

        // +1 is a tap on the score, +2 the upper and +3 the lower button
        left.findViewById(R.id.txt_Score).performClick();
        ControlFixture.settle();
        left.findViewById(R.id.btn_score_ctl_above).performClick();
        ControlFixture.settle();
        right.findViewById(R.id.btn_score_ctl_below).performClick();
        assertEquals(3, ((ScoreIndicator) left).getValue());
        assertEquals(3, ((ScoreIndicator) right).getValue());
        // the digits are drawn at the size the layout gives them (a size of 0 shows nothing)
        assertTrue(((TextView) left.findViewById(R.id.txt_Score)).getTextSize() > 0);
        awaitHw(board, LEFT_SCORE_1, 3);
        awaitHw(board, RIGHT_SCORE_1, 3);

        // undo takes the last score back
        ControlFixture.settle();
        activity.findViewById(R.id.btn_cancel).performClick();
        ControlFixture.settle();
        assertEquals(0, ((ScoreIndicator) right).getValue());
        awaitHw(board, RIGHT_SCORE_1, 0);

        // team fouls and timeouts
        activity.findViewById(R.id.left_foul).findViewById(R.id.txt_Foul).performClick();
        awaitHw(board, LEFT_FOUL, 1);
        // the right timeouts fill from the right: its third button is the first timeout
        activity.findViewById(R.id.right_timeout).findViewById(R.id.btn_timeout_third).performClick();
        awaitHw(board, RIGHT_TIME_OUT, 1);

        // the game clock: a tap starts it, the next stops it; the board gets the time left
        int from = board.getReceived().size();
        activity.findViewById(R.id.btn_Game_Time).performClick();
        awaitCommand(board, from, OPERATE_COUNTER, 0, 1);
        Thread.sleep(1200);
        from = board.getReceived().size();
        activity.findViewById(R.id.btn_Game_Time).performClick();
        int tenths = word(awaitCommand(board, from, SET_COUNTER, 0).payload, 1);
        assertTrue("time left " + tenths, tenths < 6000 && tenths > 5900);

        // adjusting: a long press opens the time dialog; one minute less reaches the board
        activity.findViewById(R.id.btn_Game_Time).performLongClick();
        android.app.Dialog timeDialog = ShadowDialog.getLatestDialog();
        ControlFixture.touch(timeDialog.findViewById(R.id.btn_game_time_minute_minus));
        from = board.getReceived().size();
        timeDialog.dismiss();
        assertEquals(tenths - 600, word(awaitCommand(board, from, SET_COUNTER, 0).payload, 1));

        // the quarter: its report confirms the next quarter; on an 800x480 landscape screen its OK Next shows whole
        activity.findViewById(R.id.txt_quarter).performClick();
        ControlFixture.settle();
        View next = ShadowDialog.getLatestDialog().findViewById(R.id.button_1);
        Rect shown = new Rect();
        assertTrue(next.getGlobalVisibleRect(shown) && shown.height() == next.getHeight());
        next.performClick();
        awaitHw(board, SET_NUMBER, 2);
        ControlFixture.settle();
        assertEquals("2Q", ((TextView) activity.findViewById(R.id.txt_quarter)).getText().toString());
        awaitHw(board, LEFT_FOUL, 0);

        // the game report shows the quarters so far
        activity.findViewById(R.id.btn_game_report).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // leaving ends the game; it is saved finished with its score
        screen.pause().stop().destroy();
        MATCH match = MatchRepository.getLatestMatch();
        assertTrue(match.isFinished());
        assertEquals(3, match.getHomeTeamScore());
        assertEquals(0, match.getGuestTeamScore());
        assertEquals(SportType.BASKETBALL.code, match.getSportType().code);
    }
}
