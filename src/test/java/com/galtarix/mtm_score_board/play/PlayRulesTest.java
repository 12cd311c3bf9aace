/*
 * Checks how the basketball control screen deals with boards, using BoardStandIn boards installed
 * by StandInBoards and screens reached through PlayScreen. A notice sent with no board connected
 * is spoken and kept. A notice an MT_300 board refuses closes its progress without sending data
 * packets. An MT_100 digit board shows five drawer rows and gets no layout or bulk data on a time
 * out.
 */
package com.galtarix.mtm_score_board.play;

import static com.galtarix.mtm_score_board.play.PlayScreen.connect;
import static com.galtarix.mtm_score_board.play.PlayScreen.openControl;
import static com.galtarix.mtm_score_board.play.PlayScreen.pause;
import static com.galtarix.mtm_score_board.play.PlayScreen.received;
import static com.galtarix.mtm_score_board.play.PlayScreen.spoken;
import static com.galtarix.mtm_score_board.play.PlayScreen.tapLeftDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.bluetooth.StandInBoards;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.PreferencesHolder;
import com.galtarix.mtm_score_board.data.PreferenceKey;
import standin.BoardStandIn;

/** The rules the board controls rest on: which boards get what, and what happens when a send fails. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
    /**
     * The installed boards are removed after every test, so the next setUp starts with only its
     * own.
     */
    @After
    public void boardsOff() {
        StandInBoards.uninstall();
    }

    @Test
    public void aNoticeWithNoBoardConnectedIsSpokenAndKeptForNextTime() throws Exception {
        PlayScreen.setUp();
        ControlActivity control = openControl();
        confirmNotice(control, "안녕하세요");
        assertEquals("안녕하세요", spoken().get(0));
        assertEquals("안녕하세요", PreferencesHolder.getPreferences().getString(PreferenceKey.NOTIFICATION_KEY.name(), null));

        // Opening the notice dialog again must show the saved text in its input.
        tapLeftDrawer(control, 2);
        EditText input = ((DialogFragment) control.getFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.notification_input);
        assertEquals("안녕하세요", input.getText().toString());
    }

    @Test
    public void aNoticeTheBoardTurnsDownClosesTheProgressWithoutFinishingTheTransfer() throws Exception {
        PlayScreen.setUp(StandInBoards.MT_300);
        ControlActivity control = openControl();
        BoardStandIn board = connect(control, StandInBoards.MT_300);
        // the board's layout came in a complete transfer as it was connected
        int packets = board.getReceived(BoardStandIn.SEND_BULK_DATA_PACKET).size();
        // From here the board answers bulk transfers with result 1, which the checks below treat
        // as a refusal.
        board.setBulkResult(1);
        confirmNotice(control, "가나다라마바사아자차카타파하");
        // Two bulk starts are expected: one from the connect sync and one from the notice.
        received(board, BoardStandIn.SEND_BULK_DATA_START, 2);
        // After the refusal, the progress dialog is closed, no packets were added, and the only
        // end is the connect sync's.
        pause(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(packets, board.getReceived(BoardStandIn.SEND_BULK_DATA_PACKET).size());
        assertEquals(1, board.getReceived(BoardStandIn.SEND_BULK_DATA_END).size());
    }

    @Test
    public void aDigitBoardHasNoSlotRowsNorScreensButTheTimeOutIsStillCalledOut() throws Exception {
        PlayScreen.setUp(StandInBoards.MT_100);
        ControlActivity control = openControl();
        BoardStandIn board = connect(control, StandInBoards.MT_100);
        // time out, substitution, notice, whistle, cheer
        assertEquals(5, ((ListView) control.findViewById(R.id.List_Basket_Control_Left)).getAdapter().getCount());
        // Row 0 is the time out. It is spoken, and 300 ms later the board has had neither a layout
        // nor a bulk start.
        tapLeftDrawer(control, 0);
        assertEquals("Time out", spoken().get(0));
        pause(300);
        assertTrue(board.getReceived(BoardStandIn.SET_DISPLAY_LAYOUT).isEmpty());
        assertTrue(board.getReceived(BoardStandIn.SEND_BULK_DATA_START).isEmpty());
    }

    /**
     * Opens the notice dialog from drawer row 2, clears its input and appends the text one
     * character at a time, as typing would. It then presses OK and lets 100 ms pass.
     */
    private static void confirmNotice(ControlActivity control, String text) {
        tapLeftDrawer(control, 2);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) control.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        EditText input = dialog.findViewById(R.id.notification_input);
        input.setText("");
        for (char c : text.toCharArray()) {
            input.append(String.valueOf(c));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pause(100);
    }
}
