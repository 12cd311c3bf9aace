package com.galtarix.mtm_score_board.control;

import static com.galtarix.mtm_score_board.control.ControlFixture.awaitCommand;
import static com.galtarix.mtm_score_board.control.ControlFixture.awaitHw;
import static com.galtarix.mtm_score_board.control.ControlFixture.word;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.galtarix.library.ui.dialog.ErrorReportDialog;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.bluetooth.StandInBoards;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.model.BoardModeHolder.SportType;
import standin.BoardStandIn;

/** Futsal and football: goals, fouls (futsal), halves with the game clock, on the board. */
@RunWith(RobolectricTestRunner.class)
public class FutsalFootballTest {
    private static final int RIGHT_FOUL = 5, SET_NUMBER = 7, LEFT_SCORE_1 = 10, RIGHT_SCORE_1 = 14;
    /**
     * Opcodes matched by awaitCommand; a SET_COUNTER payload holds the time as a big-endian word
     * at offset 1.
     */
    private static final int SET_COUNTER = 0x09, OPERATE_COUNTER = 0x05;

    @After
    public void boardsOff() {
        // This runs even after a failed assertion, so the discovery watcher and any open link
        // never carry over into the next test.
        ControlFixture.boardsOff();
    }

    @Test
    public void goalsFoulsAndHalvesReachTheBoard() throws Exception {
        ControlActivity futsal = ControlFixture.open(SportType.FUTSAL, ControlActivity.class).get();
        BoardStandIn board = ControlFixture.connectBoard(futsal);
        // a 20-minute half, shown and sent as tenths of a second
        assertEquals(12000, word(awaitCommand(board, 0, SET_COUNTER, 0).payload, 1));

        futsal.findViewById(R.id.left_score_control).findViewById(R.id.txt_Score).performClick();
        awaitHw(board, LEFT_SCORE_1, 1);
        futsal.findViewById(R.id.right_foul).findViewById(R.id.txt_Foul).performClick();
        awaitHw(board, RIGHT_FOUL, 1);

        // Taken before the first tap, so both searches skip the SET_COUNTER that the connect sync
        // already sent.
        int from = board.getReceived().size();
        futsal.findViewById(R.id.btn_Game_Time).performClick();
        awaitCommand(board, from, OPERATE_COUNTER, 0, 1);
        futsal.findViewById(R.id.btn_Game_Time).performClick();
        awaitCommand(board, from, SET_COUNTER, 0);

        // the second half: the report's confirm starts it, team fouls start again from zero
        futsal.findViewById(R.id.txt_quarter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_1).performClick();
        awaitHw(board, SET_NUMBER, 2);
        awaitHw(board, RIGHT_FOUL, 0);
        ControlFixture.settle();
        assertEquals("2H", ((TextView) futsal.findViewById(R.id.txt_quarter)).getText().toString());
        futsal.finish();
        ControlFixture.boardsOff();

        // football: goals and a 45-minute half; no team fouls
        ControlActivity football = ControlFixture.open(SportType.FOOTBALL, ControlActivity.class).get();
        board = ControlFixture.connectBoard(football);
        // 27000 tenths is 2700 s, which is 45 minutes.
        assertEquals(27000, word(awaitCommand(board, 0, SET_COUNTER, 0).payload, 1));
        assertEquals(View.INVISIBLE, football.findViewById(R.id.left_foul).getVisibility());
        football.findViewById(R.id.right_score_control).findViewById(R.id.txt_Score).performClick();
        awaitHw(board, RIGHT_SCORE_1, 1);
    }

    @Test
    public void aDotMatrixBoardWithNoFootballScreenReportsTheFailedSync() throws Exception {
        // football's screen is made for 256x160 only; the stand-in MT-300 is 192x112
        ControlActivity football = ControlFixture.open(SportType.FOOTBALL, ControlActivity.class, StandInBoards.MT_300).get();
        ControlFixture.connectBoard(football);
        ControlFixture.settle();
        // The lookup returns null if no sync report was shown, and the next line would then fail
        // on it.
        ErrorReportDialog report = (ErrorReportDialog) football.getSupportFragmentManager().findFragmentByTag("DeviceSyncTask");
        assertEquals("INTERNAL_REQUEST_FAILED", ((TextView) report.getDialog().findViewById(R.id.content_body)).getText().toString());
    }
}
