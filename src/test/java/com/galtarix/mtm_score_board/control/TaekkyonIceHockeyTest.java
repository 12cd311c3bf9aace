package com.galtarix.mtm_score_board.control;

import static com.galtarix.mtm_score_board.control.ControlFixture.awaitHw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.bluetooth.StandInBoards;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;
import com.galtarix.mtm_score_board.ui.indicator.score.ScoreIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.model.BoardModeHolder.SportType;
import app.scoreboard.dialog.SentOffTimerDialog;
import standin.BoardStandIn;

/** Taekkyon (points, fouls and gyutgi) and 3-on-3 ice hockey (timeouts, sent-off timer). */
@RunWith(RobolectricTestRunner.class)
public class TaekkyonIceHockeyTest {
    private static final int LEFT_FOUL = 0, LEFT_SCORE_1 = 10, LEFT_FOUL_2 = 15, RIGHT_TIME_OUT = 19;

    @After
    public void boardsOff() {
        ControlFixture.boardsOff();
    }

    @Test
    public void taekkyonPointsFoulsGyutgiAndIceHockeyTimeoutsAndSentOffTimer() throws Exception {
        ControlActivity taekkyon = ControlFixture.open(SportType.TAEKKYON, ControlActivity.class).get();
        BoardStandIn board = ControlFixture.connectBoard(taekkyon);
        View left = taekkyon.findViewById(R.id.left_score_control);
        // a tap gives a point, the lower button takes one back
        ControlFixture.countTwiceAndTakeOneBack(left, board, LEFT_SCORE_1);
        assertEquals(1, ((ScoreIndicator) left).getValue());
        taekkyon.findViewById(R.id.left_foul).findViewById(R.id.txt_Foul).performClick();
        awaitHw(board, LEFT_FOUL, 1);
        taekkyon.findViewById(R.id.left_foul2).findViewById(R.id.txt_Foul).performClick();
        awaitHw(board, LEFT_FOUL_2, 1);
        taekkyon.finish();
        ControlFixture.boardsOff();

        // 3-on-3 ice hockey: the option card has no entry for it, so the start intent carries the
        // options a user would set (teams, periods, game time)
        Intent intent = new Intent(ControlFixture.app(), ControlActivity.class)
                .putExtra("sportTypeIntent", SportType.ICE_HOCKEY_3ON3)
                .putExtra("gameSettingOptionsIntent", "[{optionType:0,valueType:teamNames,teamLeft:HOME,teamRight:GUEST},"
                        + "{optionType:1,valueType:integer,initValue:3,valueUnit:P},{optionType:2,valueType:integer,initValue:15}]");
        StandInBoards.install(null, StandInBoards.MT_100);
        ControlActivity hockey = Robolectric.buildActivity(ControlActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        board = ControlFixture.connectBoard(hockey);
        hockey.findViewById(R.id.right_timeout).findViewById(R.id.btn_timeout_third).performClick();
        awaitHw(board, RIGHT_TIME_OUT, 1);

        // a long press on the timeouts opens the two-minute sent-off timer
        hockey.findViewById(R.id.left_timeout).performLongClick();
        Dialog sentOff = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sentOff), sentOff instanceof SentOffTimerDialog && sentOff.isShowing());
        ControlFixture.settle();
        assertEquals("02", ((android.widget.TextView) sentOff.findViewById(R.id.txt_Minute)).getText().toString());
        int from = board.getReceived().size();
        sentOff.findViewById(R.id.btn_close).performClick();
        // closing it puts the match back on the board
        ControlFixture.awaitCommand(board, from, 0x06);
    }
}
