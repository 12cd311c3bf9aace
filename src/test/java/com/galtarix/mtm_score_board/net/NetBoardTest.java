package com.galtarix.mtm_score_board.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.bluetooth.StandInBoards;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.DeviceInfo.ElementRole;
import app.model.BoardModeHolder.SportType;
import app.scoreboard2.VolleyballScoreboardDevice;
import standin.BoardStandIn;

/** What a connected board (the stand-in behind the app's Bluetooth socket) is sent during play. */
@RunWith(RobolectricTestRunner.class)
public class NetBoardTest {
    /** The table-tennis element positions of a dot-matrix board (the layout the app picks for it). */
    private static final VolleyballScoreboardDevice LAYOUT = new VolleyballScoreboardDevice();
    private static final int BLANK = 10;

    @Before
    public void freshApp() throws Exception {
        NetScreen.reset();
        NetScreen.setOptions(SportType.TABLE_TENNIS, 8, 11, 7, 2);
        StandInBoards.install(null, StandInBoards.MT_300);
    }

    @After
    public void boardsOff() {
        StandInBoards.uninstall();
    }

    private static int at(BoardStandIn board, ElementRole role) {
        Integer value = board.getHwValue(LAYOUT.getElementCode(role));
        return value == null ? -1 : value;
    }

    /** The score the board shows in a side's two digit positions (blank digits left out). */
    private static String score(BoardStandIn board, ElementRole tens, ElementRole ones) {
        StringBuilder shown = new StringBuilder();
        for (ElementRole digit : new ElementRole[]{tens, ones}) {
            if (at(board, digit) != BLANK) {
                shown.append(at(board, digit));
            }
        }
        return shown.toString();
    }

    private static String left(BoardStandIn board) {
        return score(board, ElementRole.LEFT_TEAM_SCORE_10, ElementRole.LEFT_TEAM_SCORE_1);
    }

    private static String right(BoardStandIn board) {
        return score(board, ElementRole.RIGHT_TEAM_SCORE_10, ElementRole.RIGHT_TEAM_SCORE_1);
    }

    @Test
    public void aPointReachesTheBoardAsTheCommandsTheScreenSends() throws Exception {
        NetScreen screen = NetScreen.start(SportType.TABLE_TENNIS);
        BoardStandIn board = screen.connect(StandInBoards.MT_300);

        int seen = board.getReceived().size();
        screen.tap(R.id.left_score);
        assertTrue(NetScreen.await(() -> left(board).equals("1")));
        List<BoardStandIn.Command> all = board.getReceived();
        assertTrue(all.toString(), all.subList(seen, all.size()).stream().allMatch(c -> c.opcode == BoardStandIn.OPERATE_HW));

        // the second point moves the serve (every 2 points): the lamps follow it
        screen.tap(R.id.left_score);
        assertEquals("R", screen.server());
        assertTrue(NetScreen.await(() -> left(board).equals("2")
                && at(board, ElementRole.LEFT_TEAM_SERVE) == 0 && at(board, ElementRole.RIGHT_TEAM_SERVE) == 1));

        // a set won shows in the set scores, then the new set's 0-0 and first server go out
        for (int i = 0; i < 9; i++) {
            screen.tap(R.id.left_score);
        }
        assertTrue(NetScreen.await(() -> left(board).equals("11")));
        assertTrue(NetScreen.await(() -> at(board, ElementRole.LEFT_TEAM_SET_SCORE_1) == 1
                && at(board, ElementRole.RIGHT_TEAM_SET_SCORE_1) == 0));
        NetScreen.answer(NetScreen.dialog(), R.id.btn_no);
        assertEquals("R", screen.server());
        assertTrue(NetScreen.await(() -> left(board).equals("0") && right(board).equals("0")
                && at(board, ElementRole.LEFT_TEAM_SERVE) == 0 && at(board, ElementRole.RIGHT_TEAM_SERVE) == 1));

        // undo reaches the board as well
        screen.tap(R.id.right_score);
        assertTrue(NetScreen.await(() -> right(board).equals("1")));
        screen.click(R.id.Score_Cancel_btn_center);
        assertTrue(NetScreen.await(() -> right(board).equals("0")));

        // sets 2 and 3 to the end of the match: the board follows the set scores and serve
        for (int i = 0; i < 11; i++) {
            screen.tap(R.id.right_score);
        }
        assertTrue(NetScreen.await(() -> at(board, ElementRole.LEFT_TEAM_SET_SCORE_1) == 1
                && at(board, ElementRole.RIGHT_TEAM_SET_SCORE_1) == 1));
        NetScreen.answer(NetScreen.dialog(), R.id.btn_no);
        assertEquals("L", screen.server());
        assertTrue(NetScreen.await(() -> at(board, ElementRole.LEFT_TEAM_SERVE) == 1
                && at(board, ElementRole.RIGHT_TEAM_SERVE) == 0));
        for (int i = 0; i < 11; i++) {
            screen.tap(R.id.left_score);
        }
        assertEquals(screen.activity.getString(R.string.match_finished_text),
                ((TextView) NetScreen.dialog().findViewById(R.id.dialog_courtchange_title)).getText().toString());
        assertTrue(NetScreen.await(() -> left(board).equals("11") && right(board).equals("0")
                && at(board, ElementRole.LEFT_TEAM_SET_SCORE_1) == 2
                && at(board, ElementRole.RIGHT_TEAM_SET_SCORE_1) == 1));
    }
}
