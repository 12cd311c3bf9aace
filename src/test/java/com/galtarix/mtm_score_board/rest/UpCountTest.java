/*
 * Reaches a connected football control screen the way the app does: mode select, then match
 * options, then the control screen, each built from the intent the one before it started. The
 * board is then connected from the screen's drawer. A separately made up-count timer is reset to a
 * value, and the test checks that each clock digit lands at its hardware position on the board.
 * waitFor advances the main looper and real time together, so work posted by the timer gets to
 * run. The board setup is removed after the test.
 */
package com.galtarix.mtm_score_board.rest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.bluetooth.StandInBoards;
import com.galtarix.mtm_score_board.ui.activity.MatchOptionSettingActivity;
import com.galtarix.mtm_score_board.ui.activity.ModeSelectActivity;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.model.BoardModeHolder.SportType;
import scoreboard.ScoreBoardDevice;
import scoreboard.ScoreBoardTimerController;
import standin.BoardStandIn;

/** ScoreBoardTimerController (nothing in the app starts it): the up-count clock on an MT-300 board. */
@RunWith(RobolectricTestRunner.class)
public class UpCountTest {
    @After
    public void boardsOff() {
        StandInBoards.uninstall();
    }

    @Test
    public void upCountDigitsReachTheMt300Board() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both grants are made before any screen is built.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        StandInBoards.install(null, StandInBoards.MT_300);
        // A football match, as the mode and match-option screens start it.
        ModeSelectActivity mode = Robolectric.buildActivity(ModeSelectActivity.class,
                new Intent(app, ModeSelectActivity.class).putExtra("sportTypeIntent", SportType.FOOTBALL)).setup().get();
        // The main looper is run idle after each screen's setup so its posted work finishes before
        // the next click.
        ShadowLooper.idleMainLooper();
        mode.findViewById(R.id.btn_first_mode).performClick();
        MatchOptionSettingActivity options = Robolectric.buildActivity(MatchOptionSettingActivity.class,
                shadowOf(mode).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        options.findViewById(R.id.btn_gamestart).performClick();
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class, shadowOf(options).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The board, connected from the screen's drawer.
        StandInBoards.connectFromDrawer(control);
        // The linked board's command log, read for its hardware values.
        BoardStandIn board = StandInBoards.MT_300.link();

        ScoreBoardTimerController<ScoreBoardDevice> upCount = new ScoreBoardTimerController<>();
        // 7530 counts at ten per second is 753 s, and 753 = 12 × 60 + 33, so the clock reads
        // 12:33.
        upCount.resetTimer(7530);
        // 753 s is 12:33, one digit per main-timer position of the football layout (8, 9, 11, 12).
        waitFor(() -> Integer.valueOf(3).equals(board.getHwValue(12)));
        assertEquals(Integer.valueOf(1), board.getHwValue(8));
        assertEquals(Integer.valueOf(2), board.getHwValue(9));
        assertEquals(Integer.valueOf(3), board.getHwValue(11));
        assertEquals(Integer.valueOf(3), board.getHwValue(12));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each advancing 20 ms of looper time and sleeping 20 ms of real time,
        // so about 10 s in all. No failure is raised here; the checks after the wait do that.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // A final idle runs any work the last round posted.
        ShadowLooper.idleMainLooper();
    }
}
