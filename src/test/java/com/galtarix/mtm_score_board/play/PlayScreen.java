package com.galtarix.mtm_score_board.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.bluetooth.StandInBoards;
import com.galtarix.mtm_score_board.ui.activity.MatchOptionSettingActivity;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.model.BoardModeHolder.SportType;
import app.sound.AlertSound;
import standin.BoardStandIn;

/**
 * A control screen during play, as a user reaches it: match options, "game start", then the right
 * drawer's connect button to a stand-in board (StandInBoards of the Bluetooth tests).
 */
final class PlayScreen {
    private PlayScreen() {
    }

    /** A fresh process: no spoken-alert engine yet, no boards in range but the given ones. */
    static void setUp(StandInBoards.Board... boards) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        setStatic(AlertSound.class, "tts", null);
        setStatic(AlertSound.class, "ready", false);
        StandInBoards.install(System.out, boards);
    }

    /** The basketball control screen, started as the match options screen starts it. */
    static ControlActivity openControl() {
        return open(SportType.BASKETBALL, ControlActivity.class);
    }

    /** The sport's control screen (of the given class), started as the match options screen starts it. */
    static <T extends Activity> T open(SportType sport, Class<T> screen) {
        Context app = RuntimeEnvironment.getApplication();
        Intent options = new Intent(app, MatchOptionSettingActivity.class).putExtra("sportTypeIntent", sport);
        MatchOptionSettingActivity setting = Robolectric.buildActivity(MatchOptionSettingActivity.class, options).setup().get();
        ShadowLooper.idleMainLooper();
        setting.findViewById(R.id.btn_gamestart).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        T control = Robolectric.buildActivity(screen, next).setup().get();
        ShadowLooper.idleMainLooper();
        return control;
    }

    /** Connects the board through the drawer and the scan dialog; returns its stand-in, handshake done. */
    static BoardStandIn connect(Activity control, StandInBoards.Board board) {
        Dialog scan;
        try {
            scan = StandInBoards.connectFromDrawer(control);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        assertTrue(board.name + " not connected", board.link() != null && !scan.isShowing());
        // The connect sync (a dot-matrix board's layout, then score, names, clock, and last the
        // system time, 0x16) is sent as the board is added; let it go out.
        BoardStandIn link = board.link();
        waitFor(() -> !link.getReceived(0x16).isEmpty()
                && link.getReceived(BoardStandIn.SEND_BULK_DATA_END).size() == link.getReceived(BoardStandIn.SEND_BULK_DATA_START).size(), 30);
        return link;
    }

    /** Taps a row of the left drawer (time out, substitution, notice, sounds, music slots). */
    static void tapLeftDrawer(Activity control, int position) {
        tapLeftDrawer(control, position, true);
    }

    /** With settle false, nothing runs on after the tap (a short sound is still playing). */
    static void tapLeftDrawer(Activity control, int position, boolean settle) {
        // The drawer takes one tap per 100 ms; a user's taps are further apart.
        pause(200);
        shadowOf((ListView) control.findViewById(R.id.List_Basket_Control_Left)).performItemClick(position);
        if (settle) {
            pause(200);
        }
    }

    /** Lets time pass: the app's clock and the board's thread both run on. */
    static void pause(int ms) {
        for (int left = ms; left > 0; left -= 20) {
            sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    static void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits for the board to receive count commands with this opcode and returns them all. The
     * link is Robolectric's piped socket streams, whose reader can wait up to a second per frame.
     */
    static List<BoardStandIn.Command> received(BoardStandIn board, int opcode, int count) {
        waitFor(() -> board.getReceived(opcode).size() >= count, 15);
        List<BoardStandIn.Command> commands = board.getReceived(opcode);
        assertEquals(BoardStandIn.name(opcode) + " " + commands, count, commands.size());
        return commands;
    }

    /**
     * What the spoken alerts said. Robolectric's engine reports no init by itself: it is reported
     * ready (as a device's engine is) once the app has made it.
     */
    static List<String> spoken() {
        TextToSpeech engine = (TextToSpeech) getStatic(AlertSound.class, "tts");
        if (engine == null) {
            return java.util.Collections.emptyList();
        }
        if (!(Boolean) getStatic(AlertSound.class, "ready")) {
            shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        return shadowOf(engine).getSpokenTextList();
    }

    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object getField(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
