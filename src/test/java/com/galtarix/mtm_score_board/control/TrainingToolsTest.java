package com.galtarix.mtm_score_board.control;

import static com.galtarix.mtm_score_board.control.ControlFixture.awaitCommand;
import static com.galtarix.mtm_score_board.control.ControlFixture.awaitHw;
import static com.galtarix.mtm_score_board.control.ControlFixture.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.bluetooth.StandInBoards;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;
import com.galtarix.mtm_score_board.ui.indicator.score.ScoreIndicator;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.matchdb.MatchRepository;
import app.model.BoardModeHolder.SportType;
import standin.BoardStandIn;

/** The timer, pickoff practice and the number display. */
@RunWith(RobolectricTestRunner.class)
public class TrainingToolsTest {
    /**
     * Board digit positions awaited with awaitHw: the left tens and ones, and the right ones, of
     * the score.
     */
    private static final int LEFT_SCORE_10 = 9, LEFT_SCORE_1 = 10, RIGHT_SCORE_1 = 14;
    /**
     * Command opcodes seen on the board: loading a counter's value and operating (starting or
     * stopping) a counter.
     */
    private static final int SET_COUNTER = 0x09, OPERATE_COUNTER = 0x05;

    @After
    public void boardsOff() {
        ControlFixture.boardsOff();
    }

    @Test
    public void timerPickoffAndNumberDisplay() throws Exception {
        // the timer: only the clock (2 minutes), which runs on the board
        ControlActivity timer = ControlFixture.open(SportType.TIMER, ControlActivity.class).get();
        BoardStandIn board = ControlFixture.connectBoard(timer);
        assertEquals(View.GONE, timer.findViewById(R.id.left_score_control).getVisibility());
        // Counter 0 is loaded with 1200 tenths of a second, the timer's 2 minutes, found in word 1
        // of the payload.
        assertEquals(1200, word(awaitCommand(board, 0, SET_COUNTER, 0).payload, 1));
        int from = board.getReceived().size();
        // The first tap must start counter 0 with operation 1; the second tap must send a
        // SET_COUNTER for counter 0, searched from the same index as the start.
        timer.findViewById(R.id.btn_Game_Time).performClick();
        awaitCommand(board, from, OPERATE_COUNTER, 0, 1);
        timer.findViewById(R.id.btn_Game_Time).performClick();
        awaitCommand(board, from, SET_COUNTER, 0);
        timer.finish();
        ControlFixture.boardsOff();

        // on a dot-matrix board the timer also shows its match texts from the options
        timer = ControlFixture.open(SportType.TIMER, ControlActivity.class, StandInBoards.MT_300).get();
        board = ControlFixture.connectBoard(timer);
        // Opcode 0x17 is the text command; each option text must appear in quotes in the list of
        // received text commands.
        String texts = board.getReceived(0x17).toString();
        for (String text : new String[]{"Contest-name", "Category-name", "League-match", "Group"}) {
            assertTrue(texts, texts.contains('"' + text + '"'));
        }
        timer.finish();
        ControlFixture.boardsOff();

        // pickoff: the score counts down from the goal (10), each step down a pickoff; strikes,
        // balls and pickoff fouls are counted beside it, each kept with the practice
        ActivityController<ControlActivity> pickoffScreen = ControlFixture.open(SportType.PICKOFF, ControlActivity.class);
        ControlActivity pickoff = pickoffScreen.get();
        board = ControlFixture.connectBoard(pickoff);
        // Pickoff starts at its goal of 10, tens digit 1 and ones digit 0, and one tap on the
        // lower button turns the ones digit to 9.
        awaitHw(board, LEFT_SCORE_10, 1);
        awaitHw(board, LEFT_SCORE_1, 0);
        pickoff.findViewById(R.id.left_score_control).findViewById(R.id.btn_score_ctl_below).performClick();
        awaitHw(board, LEFT_SCORE_1, 9);
        // Strike, ball and foul counts each read 01 after a single tap, and settle is called
        // before each tap.
        for (int id : new int[]{R.id.strike_control_left, R.id.ball_control_left, R.id.foul_control_left}) {
            ControlFixture.settle();
            TextView count = pickoff.findViewById(id).findViewById(R.id.txt_Score);
            count.performClick();
            assertEquals("01", count.getText().toString());
        }
        ControlFixture.settle();
        // The screen is torn down first, then the latest match's events must include at least one
        // STRIKE, one BALL and one FOUL.
        pickoffScreen.pause().stop().destroy();
        List<String> kept = new ArrayList<>();
        for (MATCH_EVENT event : MatchRepository.getMatchEvents(MatchRepository.getLatestMatch().getId())) {
            kept.add(String.valueOf(event.getEventType()));
        }
        assertTrue(kept.toString(), kept.containsAll(java.util.Arrays.asList("STRIKE", "BALL", "FOUL")));
        ControlFixture.boardsOff();

        // the number display: a tap counts up, the right lower button counts down
        ControlActivity numbers = ControlFixture.open(SportType.NUMBER_DISPLAY, ControlActivity.class).get();
        board = ControlFixture.connectBoard(numbers);
        // The right lower button is covered here and the left one in its own test below, each
        // through countTwiceAndTakeOneBack with that side's ones position.
        ControlFixture.countTwiceAndTakeOneBack(numbers.findViewById(R.id.right_score_control), board, RIGHT_SCORE_1);
    }

    @Test
    public void numberDisplayLeftLowerButtonCountsDown() throws Exception {
        ControlActivity numbers = ControlFixture.open(SportType.NUMBER_DISPLAY, ControlActivity.class).get();
        BoardStandIn board = ControlFixture.connectBoard(numbers);
        ControlFixture.countTwiceAndTakeOneBack(numbers.findViewById(R.id.left_score_control), board, LEFT_SCORE_1);
    }

    @Test
    public void pickoffMinusButtonTakesBackAStrike() throws Exception {
        ActivityController<ControlActivity> pickoffScreen = ControlFixture.open(SportType.PICKOFF, ControlActivity.class);
        View strike = pickoffScreen.get().findViewById(R.id.strike_control_left);
        TextView count = strike.findViewById(R.id.txt_Score);
        ControlFixture.settle();
        // A tap makes the strike value 1, and the minus button takes the text back to 00 before
        // the events are counted.
        count.performClick();
        ControlFixture.settle();
        assertEquals(1, ((ScoreIndicator) strike).getValue());
        strike.findViewById(R.id.btn_small_ctl_minus).performClick();
        assertEquals("00", count.getText().toString());
        ControlFixture.settle();
        pickoffScreen.pause().stop().destroy();
        int strikes = 0;
        for (MATCH_EVENT event : MatchRepository.getMatchEvents(MatchRepository.getLatestMatch().getId())) {
            if ("STRIKE".equals(String.valueOf(event.getEventType()))) strikes++;
        }
        // the tap and the take-back are both kept with the practice
        assertEquals(2, strikes);
    }
}
