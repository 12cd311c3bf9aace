/*
 * Drives the net-sport control screen through its own views with the NetScreen helper, then checks
 * scores, serve icons, dialogs and the rows saved through DatabaseHelper. Each test begins with
 * freshApp, which drops the singletons an earlier test left and stores fresh match options; tests
 * that need other options overwrite them before starting the screen. Points go in as L/R strings
 * through play, which reads the serve icon after every point, so one string checks the whole serve
 * rotation. Dialogs are read with NetScreen.dialog and answered by button id, which also runs the
 * main looper.
 */
package com.galtarix.mtm_score_board.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;
import com.galtarix.mtm_score_board.ui.dialog.ExitDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.matchdb.DatabaseHelper;
import app.model.BoardModeHolder.SportType;
import app.model.MatchOptionStore;
import app.util.TerminationPrefs;
import app.scoreboard.dialog.TimeSettingDialog;
import app.scoreboard.dialog.DeviceSettingDialogFragment;

/** Keeping score of a table-tennis match on the net-sport control screen, through its own views. */
@RunWith(RobolectricTestRunner.class)
public class NetControlTest {
    /**
     * Score indicator ids for the left and right side; RT is used because R already names the
     * resource class.
     */
    private static final int L = R.id.left_score;
    private static final int RT = R.id.right_score;

    @Before
    public void freshApp() throws Exception {
        // Runs before setOptions so the options are stored only after the singletons from an
        // earlier test are gone.
        NetScreen.reset();
        // table tennis to 11, serve changes every 2 points, deuce on, best of 3 sets, home serves first
        NetScreen.setOptions(SportType.TABLE_TENNIS, 8, 11, 7, 2);
    }

    /** Taps each side in turn as the letters say (L/R) and returns the server after each point. */
    private static String play(NetScreen screen, String points) {
        // One character per point, so the result is as long as points; e.g. "LLRRL" with a serve
        // change every 2 points gives "LRRLL".
        StringBuilder servers = new StringBuilder();
        for (char side : points.toCharArray()) {
            // Any letter other than 'L' scores for the right side.
            screen.tap(side == 'L' ? L : RT);
            servers.append(screen.server());
        }
        return servers.toString();
    }

    /**
     * Casts to TextView, so the id must name a text view in the dialog's layout.
     */
    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Event type names in the order getEvents returns them, so tests can check the first, the last
     * and the count of each kind.
     */
    private static List<String> events(MATCH match) {
        List<String> kinds = new ArrayList<>();
        for (MATCH_EVENT event : match.getEvents()) {
            kinds.add(event.getEventType().name());
        }
        return kinds;
    }

    @Test
    public void aMatchPlayedToItsEndGivesTheSetsServesWinnerAndSavedRecord() throws Exception {
        NetScreen screen = NetScreen.start(SportType.TABLE_TENNIS);
        assertEquals("Wolves", screen.text(R.id.Leftteam_Name_txt));
        assertEquals("1 SET", screen.text(R.id.curSet_txt));
        assertEquals("L", screen.server());

        // set 1: the serve changes every 2 points
        assertEquals("LRRLL", play(screen, "LLRRL"));
        // One R takes 3:2 to 3:3, then seven LR pairs reach 10:10; 20 points at two per serve turn
        // leave the serve with the left side.
        play(screen, "R" + "LRLRLRLRLRLRLR");
        assertEquals(10, screen.value(L));
        assertEquals(10, screen.value(RT));
        assertEquals("L", screen.server());
        // deuce: the serve changes every point, the finish score may be passed, a 2-point lead wins
        assertEquals("RLR", play(screen, "LRL"));
        assertNull(NetScreen.dialog());
        // 13:11 ends set 1 with a two-point lead and opens the court-change dialog; the set score
        // and set label already show the next set.
        play(screen, "L");
        Dialog courtChange = NetScreen.dialog();
        assertNotNull(courtChange);
        assertEquals("Wolves 13 : 11 Sharks", dialogText(courtChange, R.id.dialog_courtchange_score_summary));
        assertEquals(1, screen.value(R.id.left_set_score));
        assertEquals("2 SET", screen.text(R.id.curSet_txt));

        // the teams change ends; set 2 opens with the other team (Sharks) serving
        NetScreen.answer(courtChange, R.id.btn_yes);
        assertEquals("Sharks", screen.text(R.id.Leftteam_Name_txt));
        assertEquals("Wolves", screen.text(R.id.Rightteam_Name_txt));
        assertEquals(0, screen.value(R.id.left_set_score));
        assertEquals(1, screen.value(R.id.right_set_score));
        assertEquals(0, screen.value(L));
        assertEquals("L", screen.server());
        assertEquals("LRRLL", play(screen, "LLRRR"));
        // After "LLRRR" it is Sharks 2, Wolves 3; eight more right points take Wolves to 11 and
        // win the second set.
        play(screen, "RRRRRRRR");

        // Wolves have won 2 of 3 sets: the match ends
        Dialog finished = NetScreen.dialog();
        assertNotNull(finished);
        assertEquals(screen.activity.getString(R.string.match_finished_text),
                dialogText(finished, R.id.dialog_courtchange_title));
        assertEquals("Sharks 2 : 11 Wolves", dialogText(finished, R.id.dialog_courtchange_score_summary));
        assertEquals(2, screen.value(R.id.right_set_score));

        // Wolves stay home and Sharks guest in the saved row even though the screen swapped their
        // sides.
        List<MATCH> saved = DatabaseHelper.getInstance().getMatchDao().queryForAll();
        assertEquals(1, saved.size());
        MATCH match = saved.get(0);
        assertTrue(match.isFinished());
        assertEquals(SportType.TABLE_TENNIS.code, match.getSportType().code);
        assertEquals("Wolves", match.getHomeTeamName());
        assertEquals("Sharks", match.getGuestTeamName());
        assertEquals(2, match.getHomeTeamSetScore());
        assertEquals(0, match.getGuestTeamSetScore());
        // Home points summed over both sets: 13 in set 1 and 11 in set 2.
        assertEquals(13 + 11, match.getHomeTeamScore());
        assertEquals(11 + 2, match.getGuestTeamScore());
        List<String> kinds = events(match);
        assertEquals("MATCH_START", kinds.get(0));
        assertEquals("MATCH_END", kinds.get(kinds.size() - 1));
        assertEquals(2, kinds.stream().filter("SET_END"::equals).count());
        // One SCORE event per point: 13 + 11 in set 1 and 11 + 2 in set 2 make 37.
        assertEquals(13 + 24, kinds.stream().filter("SCORE"::equals).count());

        // "quit" closes the screen
        NetScreen.answer(finished, R.id.btn_yes);
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void aNewMatchFromTheFinishedDialogStartsAfreshWithTheFirstServer() throws Exception {
        // one set to 3
        NetScreen.setOptions(SportType.TABLE_TENNIS, 8, 3, 7, 2, 1, 1);
        NetScreen screen = NetScreen.start(SportType.TABLE_TENNIS);
        // 3:0 ends the only set, so the finished dialog follows at once.
        assertEquals("LRR", play(screen, "LLL"));
        Dialog finished = NetScreen.dialog();
        assertEquals(screen.activity.getString(R.string.match_finished_text),
                dialogText(finished, R.id.dialog_courtchange_title));

        // btn_no starts a new match on the same screen instead of closing it: scores, sets, set
        // label and serve all return to their start.
        NetScreen.answer(finished, R.id.btn_no);
        assertFalse(screen.activity.isFinishing());
        assertEquals(0, screen.value(L));
        assertEquals(0, screen.value(R.id.left_set_score));
        assertEquals("1 SET", screen.text(R.id.curSet_txt));
        assertEquals("L", screen.server());
        assertEquals("LR", play(screen, "RR"));

        // The new match has its own row after the finished one, holding the two right-side points.
        List<MATCH> saved = DatabaseHelper.getInstance().getMatchDao().queryForAll();
        assertEquals(2, saved.size());
        assertTrue(saved.get(0).isFinished());
        assertEquals(1, saved.get(0).getHomeTeamSetScore());
        assertFalse(saved.get(1).isFinished());
        assertEquals(2, saved.get(1).getGuestTeamScore());
    }

    /** A game's row takes no names, set number or fouls from the screen that follows it. */
    @Test
    public void gamesBackToBackEachKeepTheirOwnRecord() throws Exception {
        // a basketball game with a point and a team foul, left by back -> exit
        TerminationPrefs.setTerminationExpected(true);
        // The basketball start button opens ControlActivity, so open checks that class instead of
        // NetControlActivity.
        ActivityController<ControlActivity> basketball = NetScreen.open(SportType.BASKETBALL, ControlActivity.class);
        basketball.get().findViewById(R.id.left_score_control).findViewById(R.id.txt_Score).performClick();
        basketball.get().findViewById(R.id.left_foul).findViewById(R.id.txt_Foul).performClick();
        // Back, the exit dialog's leave button and the full lifecycle end, so the basketball
        // screen is gone before table tennis starts.
        leave(basketball);
        // table tennis to 3 won in two sets, then "new game" from the finished dialog, then left
        NetScreen.setOptions(SportType.TABLE_TENNIS, 8, 3);
        NetScreen screen = NetScreen.start(SportType.TABLE_TENNIS);
        screen.points(L, 3);
        // btn_no on the set-end dialog keeps the sides, so left taps still score for Wolves; the
        // asserted 6:0 depends on it.
        NetScreen.answer(NetScreen.dialog(), R.id.btn_no);
        screen.points(L, 3);
        // The second btn_no answers the finished dialog, the new-game choice.
        NetScreen.answer(NetScreen.dialog(), R.id.btn_no);
        leave(screen.controller);
        // the next basketball game (its row is made as it starts)
        NetScreen.open(SportType.BASKETBALL, ControlActivity.class);

        List<MATCH> saved = DatabaseHelper.getInstance().getMatchDao().queryForAll();
        // Three rows in creation order: the first basketball game, the table tennis match, and the
        // basketball game just opened.
        assertEquals(3, saved.size());
        assertEquals("HOME GUEST 1:0 sets 0:0 set 1 fouls 0:0 finished", record(saved.get(0)));
        assertEquals("Wolves Sharks 6:0 sets 2:0 set 2 fouls 0:0 finished", record(saved.get(1)));
        assertEquals("HOME GUEST 0:0 sets 0:0 set 1 fouls 0:0 playing", record(saved.get(2)));
    }

    /**
     * Flattens a row into one string so a single assertion compares names, points, set scores,
     * current set, fouls and finished state.
     */
    private static String record(MATCH m) {
        return m.getHomeTeamName() + " " + m.getGuestTeamName() + " " + m.getHomeTeamScore() + ":" + m.getGuestTeamScore()
                + " sets " + m.getHomeTeamSetScore() + ":" + m.getGuestTeamSetScore() + " set " + m.getCurrentSet()
                + " fouls " + m.getHomeTeamFoul() + ":" + m.getGuestTeamFoul() + (m.isFinished() ? " finished" : " playing");
    }

    /**
     * Leaves a control screen as a user does and ends it fully; idle afterwards runs work posted
     * while closing before the next screen opens.
     */
    private static void leave(ActivityController<?> screen) {
        screen.get().onBackPressed();
        // button_2 in the exit dialog is the leave choice, as ExitDialogTest also expects.
        NetScreen.answer(NetScreen.dialog(), R.id.button_2);
        screen.pause().stop().destroy();
        NetScreen.idle();
    }

    @Test
    public void cancelTakesBackExactlyTheLastPoint() throws Exception {
        NetScreen screen = NetScreen.start(SportType.TABLE_TENNIS);
        // Undo stays disabled until a point has been scored.
        assertFalse(screen.activity.findViewById(R.id.Score_Cancel_btn_center).isEnabled());
        assertEquals("LRR", play(screen, "LRL"));
        assertTrue(screen.activity.findViewById(R.id.Score_Cancel_btn_center).isEnabled());

        // After "LRL" (2:1) the first undo removes the last left point: 1:1 with the serve back to
        // R, as after two points.
        screen.click(R.id.Score_Cancel_btn_center);
        assertEquals(1, screen.value(L));
        assertEquals(1, screen.value(RT));
        assertEquals("R", screen.server());
        // The second undo removes the right point: 1:0 and the serve back to L.
        screen.click(R.id.Score_Cancel_btn_center);
        assertEquals(1, screen.value(L));
        assertEquals(0, screen.value(RT));
        assertEquals("L", screen.server());
        // The undo reaches the saved row too: points back to 1:0 and the removed points' SCORE
        // events gone.
        MATCH match = DatabaseHelper.getInstance().getMatchDao().queryForAll().get(0);
        assertEquals(1, match.getHomeTeamScore());
        assertEquals(0, match.getGuestTeamScore());
        assertEquals(1, events(match).stream().filter("SCORE"::equals).count());

        // the point after an undo is counted from the restored score and serve
        assertEquals("RR", play(screen, "RL"));
        assertEquals(2, screen.value(L));
        assertEquals(1, screen.value(RT));
    }

    @Test
    public void teamNamesCanBeChangedAndAreKept() throws Exception {
        NetScreen screen = NetScreen.start(SportType.TABLE_TENNIS);
        EditText name = screen.activity.findViewById(R.id.Leftteam_Name_txt);
        // Name fields are not focusable until a long click unlocks them.
        assertFalse(name.isFocusable());
        name.performLongClick();
        assertTrue(name.isFocusable());
        name.setText("Tigers");
        // IME done commits the name; idle lets the save reach the database before the row is read.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        NetScreen.idle();
        assertFalse(name.isFocusable());

        MATCH match = DatabaseHelper.getInstance().getMatchDao().queryForAll().get(0);
        assertEquals("Tigers", match.getHomeTeamName());
        assertEquals("Sharks", match.getGuestTeamName());
        // the next match starts with the new name
        assertTrue(MatchOptionStore.loadMatchOptions(SportType.TABLE_TENNIS).contains("\"teamLeft\":\"Tigers\""));
    }

    @Test
    public void inClockModeTheMainTimerStartsTheMatchAndRuns() throws Exception {
        // Pairs after the first override freshApp's options; the test expects a 10-minute clock
        // and scoring blocked until it runs.
        NetScreen.setOptions(SportType.TABLE_TENNIS, 8, 11, 7, 2, 16, 10);
        NetScreen screen = NetScreen.start(SportType.TABLE_TENNIS);
        assertEquals("10", screen.text(R.id.txt_Minute));
        assertEquals("00", screen.text(R.id.txt_Second));
        // until the clock runs, taps on the scores count nothing
        screen.tap(L);
        assertEquals(0, screen.value(L));

        // A long click starts the clock; 1300 ms of looper time is over a second, so the minute
        // drops from 10 to 09 as it counts down.
        screen.activity.findViewById(R.id.main_timer_control).performLongClick();
        NetScreen.settle(1300);
        assertEquals("09", screen.text(R.id.txt_Minute));
        screen.tap(L);
        assertEquals(1, screen.value(L));

        // a tap on the clock stops it and opens the time setting (table tennis)
        screen.click(R.id.main_timer_control);
        // Seconds shown when stopped; after another 1300 ms they must be unchanged.
        String stopped = screen.text(R.id.txt_Second);
        assertTrue(NetScreen.dialog() instanceof TimeSettingDialog);
        NetScreen.settle(1300);
        assertEquals(stopped, screen.text(R.id.txt_Second));
    }

    @Test
    public void aTableTennisSideHasOneTimeoutToTake() throws Exception {
        NetScreen screen = NetScreen.start(SportType.TABLE_TENNIS);
        // Only visible views with click listeners are collected, so hidden timeout slots are left
        // out.
        ViewGroup timeouts = screen.activity.findViewById(R.id.left_timeout);
        List<View> shown = new ArrayList<>();
        collectClickable(timeouts, shown);
        assertEquals(1, shown.size());
        // Each click toggles the timeout: selected on the first, cleared on the second.
        shown.get(0).performClick();
        assertTrue(shown.get(0).isSelected());
        shown.get(0).performClick();
        assertFalse(shown.get(0).isSelected());
    }

    @Test
    public void jokguKeepsSetsInTheSetScoreViewAndUndoesWithItsButton() throws Exception {
        NetScreen.setOptions(SportType.NET, 8, 3);
        NetScreen screen = NetScreen.start(SportType.NET);
        // The set score view must be visible for this sport.
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.set_score).getVisibility());
        play(screen, "RLL");
        // After "RLL" (left 2, right 1) this sport's own undo button removes the last left point.
        screen.click(R.id.Score_Cancel_btn);
        assertEquals(1, screen.value(L));
        assertEquals(1, screen.value(RT));
        // Right reaches 3 and wins the set; the set count shows in the SetScore text views.
        play(screen, "RR");
        assertNotNull(NetScreen.dialog());
        assertEquals("0", screen.text(R.id.Leftteam_SetScore_txt));
        assertEquals("1", screen.text(R.id.Rightteam_SetScore_txt));
    }

    @Test
    public void theDrawerOpensTheBoardSettingsAndExitAsks() throws Exception {
        NetScreen screen = NetScreen.start(SportType.TABLE_TENNIS);
        screen.click(R.id.btn_right_drawer);
        screen.click(R.id.btn_setting_device);
        assertTrue(screen.activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DeviceSettingDialogFragment));
        // Its OK closes it, as a user must before reaching exit. The app shows one static dialog on
        // every control screen; left attached to this screen, the next screen's would never resume.
        NetScreen.answer(NetScreen.dialog(), R.id.btn_OK);
        assertTrue(screen.activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof DeviceSettingDialogFragment));
        // Waits past 100 ms after the OK click, the gap NetScreen.tap also leaves because
        // tap-guarded listeners drop clicks closer than that.
        Thread.sleep(105);
        screen.click(R.id.btn_exit);
        assertTrue(NetScreen.dialog() instanceof ExitDialog);
    }

    /**
     * Depth-first walk that stops at any view not VISIBLE, so children of a hidden group are never
     * collected even when they are visible themselves.
     */
    private static void collectClickable(View view, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectClickable(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
