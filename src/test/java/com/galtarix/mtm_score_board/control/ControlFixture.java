package com.galtarix.mtm_score_board.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.bluetooth.StandInBoards;
import com.galtarix.mtm_score_board.ui.activity.MatchOptionSettingActivity;
import com.galtarix.mtm_score_board.ui.activity.ModeSelectActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.color.ElementRegistry;
import app.model.BoardModeHolder;
import app.model.BoardModeHolder.SportType;
import app.model.MatchOptionStore;
import app.util.TerminationPrefs;
import standin.BoardStandIn;

/** Starts a control screen as the match-option screen does and puts a stand-in board behind it. */
final class ControlFixture {
    private static StandInBoards.Board inRange;

    private ControlFixture() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * From the mode screen of the sport: its match button, then the match-option screen's start
     * button; returns the intent that start button sends.
     */
    static Intent startIntent(SportType sport) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        ModeSelectActivity mode = Robolectric.buildActivity(ModeSelectActivity.class,
                new Intent(app(), ModeSelectActivity.class).putExtra("sportTypeIntent", sport)).setup().get();
        ShadowLooper.idleMainLooper();
        mode.findViewById(R.id.btn_first_mode).performClick();
        Intent in = shadowOf(mode).getNextStartedActivity();
        MatchOptionSettingActivity options = Robolectric.buildActivity(MatchOptionSettingActivity.class, in).setup().get();
        ShadowLooper.idleMainLooper();
        options.findViewById(R.id.btn_gamestart).performClick();
        return shadowOf(options).getNextStartedActivity();
    }

    /** The control screen the start button names, created and shown; the stand-in MT-100 board is in range. */
    static <T extends Activity> ActivityController<T> open(SportType sport, Class<T> type) throws Exception {
        return open(sport, type, StandInBoards.MT_100);
    }

    /** As {@link #open(SportType, Class)}, with the given stand-in board in range. */
    static <T extends Activity> ActivityController<T> open(SportType sport, Class<T> type, StandInBoards.Board board) throws Exception {
        StandInBoards.install(null, board);
        inRange = board;
        Intent intent = startIntent(sport);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // the previous session ended normally (the flag is a preference that outlives a test)
        TerminationPrefs.setTerminationExpected(true);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Connects the stand-in board in range (bluetooth.StandInBoards) as a user does: the drawer's
     * connect button, "connect a board", the scan, a tap on the board; returns its stand-in once
     * the board is registered and the screen's first sync has arrived.
     */
    static BoardStandIn connectBoard(Activity screen) throws Exception {
        StandInBoards.connectFromDrawer(screen);
        assertTrue("board registered", ElementRegistry.getInstance().getElementsListSize() > 0);
        BoardStandIn board = inRange.link();
        board.awaitCommand(0x06, 2, 10, TimeUnit.SECONDS);
        sent(board, 0);
        return board;
    }

    /** Lets the app's threads and the stand-in catch up. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the board has received nothing new for a while; returns what came since {@code from}. */
    static java.util.List<BoardStandIn.Command> sent(BoardStandIn board, int from) throws InterruptedException {
        int quiet = 0;
        int size = board.getReceived().size();
        for (int i = 0; i < 200 && quiet < 8; i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
            int now = board.getReceived().size();
            quiet = now == size ? quiet + 1 : 0;
            size = now;
        }
        return new ArrayList<>(board.getReceived().subList(from, size));
    }

    /**
     * Saves the sport's options with one value changed, as the option screen does when a user
     * changed it on an earlier visit (the screen shows saved options again).
     */
    static void savedOption(SportType sport, int optionType, Object initValue) throws Exception {
        String saved = MatchOptionStore.loadMatchOptions(sport);
        org.json.JSONObject card = BoardModeHolder.loadCard();
        org.json.JSONArray options = saved != null ? new org.json.JSONArray(saved) : card.getJSONArray(sport.key);
        for (int i = 0; i < options.length(); i++) {
            if (options.getJSONObject(i).getInt("optionType") == optionType) {
                options.getJSONObject(i).put("initValue", initValue);
            }
        }
        MatchOptionStore.storeMatchOptions(sport, options.toString());
        MatchOptionStore.storeMatchOptionVersion(sport, BoardModeHolder.getVersion(card));
    }

    /** Switches the stand-in boards off after a test. */
    static void boardsOff() {
        StandInBoards.uninstall();
    }

    /** Waits until the board shows {@code value} at display position {@code position}. */
    static void awaitHw(BoardStandIn board, int position, int value) throws InterruptedException {
        for (int i = 0; i < 200 && !Integer.valueOf(value).equals(board.getHwValue(position)); i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertEquals("board position " + position, Integer.valueOf(value), board.getHwValue(position));
    }

    /** Taps a score control twice, then its lower button, checking the board at each step. */
    static void countTwiceAndTakeOneBack(android.view.View control, BoardStandIn board, int position) throws InterruptedException {
        control.findViewById(R.id.txt_Score).performClick();
        settle();
        control.findViewById(R.id.txt_Score).performClick();
        awaitHw(board, position, 2);
        control.findViewById(R.id.btn_score_ctl_below).performClick();
        awaitHw(board, position, 1);
    }

    /** Waits for a command with this opcode whose payload starts with {@code prefix}; returns it. */
    static BoardStandIn.Command awaitCommand(BoardStandIn board, int from, int opcode, int... prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            java.util.List<BoardStandIn.Command> all = board.getReceived();
            for (int c = from; c < all.size(); c++) {
                if (all.get(c).opcode == opcode && startsWith(all.get(c).payload, prefix)) {
                    return all.get(c);
                }
            }
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        throw new AssertionError(String.format("no command %02X %s in %s", opcode, java.util.Arrays.toString(prefix), board.getReceived()));
    }

    private static boolean startsWith(byte[] payload, int[] prefix) {
        if (payload.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if ((payload[i] & 0xFF) != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /** A 16-bit big-endian value of a payload. */
    static int word(byte[] payload, int at) {
        return ((payload[at] & 0xFF) << 8) | (payload[at + 1] & 0xFF);
    }

    /** Presses and releases a button that acts on touch (ContinuesClickListener). */
    static void touch(android.view.View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }
}
