package com.galtarix.mtm_score_board.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.MatchOptionSettingActivity;
import com.galtarix.mtm_score_board.ui.activity.ModeSelectActivity;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.NetControlActivity;
import com.j256.ormlite.dao.DaoManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import android.os.AsyncTask;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.matchdb.DatabaseHelper;
import app.model.BoardModeHolder;
import app.model.BoardModeHolder.SportType;
import app.model.MatchOptionStore;
import com.galtarix.mtm_score_board.bluetooth.StandInBoards;
import session.SessionManager;
import standin.BoardStandIn;

/** The net-sport control screen as a user reaches and drives it. */
final class NetScreen {
    final ActivityController<NetControlActivity> controller;
    final NetControlActivity activity;

    private NetScreen(ActivityController<NetControlActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Drops what the app's singletons kept from an earlier test. */
    static void reset() throws Exception {
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((DatabaseHelper) helper.get(null)).close();
        }
        helper.set(null, null);
        DaoManager.clearCache();
        PrefsController.instance = null;
        SessionManager.getInstance().userStore.set(null);
        SessionManager.getInstance().matchStore.set(null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
    }

    /**
     * Saves the sport's options as the option screen keeps them, with the given optionType ->
     * initValue changes (pairs), like a user who set them there before.
     */
    static void setOptions(SportType sport, int... typeValue) throws Exception {
        JSONObject card = BoardModeHolder.loadCard();
        JSONArray options = card.getJSONArray(sport.key);
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            for (int k = 0; k < typeValue.length; k += 2) {
                if (option.getInt("optionType") == typeValue[k]) {
                    option.put("initValue", typeValue[k + 1]);
                }
            }
        }
        MatchOptionStore.storeMatchOptions(sport, options.toString());
        MatchOptionStore.storeMatchOptionVersion(sport, BoardModeHolder.getVersion(card));
    }

    /** Mode select -> "play" -> match options -> start, as the app joins them. */
    static NetScreen start(SportType sport) {
        return new NetScreen(open(sport, NetControlActivity.class));
    }

    /** As {@link #start}, for the control screen of any sport (type: the one its start button opens). */
    static <T extends Activity> ActivityController<T> open(SportType sport, Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModeSelectActivity.class)
                .putExtra("sportTypeIntent", sport);
        ModeSelectActivity mode = Robolectric.buildActivity(ModeSelectActivity.class, intent).setup().get();
        mode.findViewById(R.id.btn_first_mode).performClick();
        MatchOptionSettingActivity options = Robolectric.buildActivity(MatchOptionSettingActivity.class,
                shadowOf(mode).getNextStartedActivity()).setup().get();
        options.findViewById(R.id.btn_gamestart).performClick();
        Intent next = shadowOf(options).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        idle();
        return screen;
    }

    /**
     * Runs the main looper until it stays empty: the match's callbacks are AsyncTasks whose
     * background step runs on another thread and whose result is posted back here.
     */
    static void idle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0, round = 0; quiet < 3 && round < 1000; round++) {
            boolean still = shadowOf(Looper.getMainLooper()).isIdle()
                    && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty();
            quiet = still ? quiet + 1 : 0;
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Keeps the main looper running for about the given time (the Bluetooth link's threads). */
    static void settle(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            idle();
        }
    }

    /** Taps a score (or any LastClickActivatedListener view): it drops taps under 100 ms apart. */
    void tap(int indicatorId) {
        try {
            Thread.sleep(105);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        activity.findViewById(indicatorId).findViewById(R.id.txt_Score).performClick();
        idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the side's score n times. */
    void points(int indicatorId, int n) {
        for (int i = 0; i < n; i++) {
            tap(indicatorId);
        }
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int value(int indicatorId) {
        return ((com.galtarix.mtm_score_board.ui.indicator.score.ScoreIndicator) activity.findViewById(indicatorId)).getValue();
    }

    /** "L" or "R": the side whose serve icon is on. */
    String server() {
        boolean left = activity.findViewById(R.id.Leftteam_Serve_txt).isSelected();
        boolean right = activity.findViewById(R.id.Rightteam_Serve_txt).isSelected();
        return left == right ? "?" : left ? "L" : "R";
    }

    /**
     * Connects the board as a user does: right drawer, connect, "board", then the board in the
     * scan list; returns the stand-in on the new link once the app has sent it its layout.
     */
    BoardStandIn connect(StandInBoards.Board board) throws Exception {
        click(R.id.btn_right_drawer);
        click(R.id.bottom_connect_button_layout);
        dialog().findViewById(R.id.btn_connect_board).performClick();
        idle();
        Dialog scan = dialog();
        scan.onWindowFocusChanged(true);
        settle(300);
        shadowOf((ListView) scan.findViewById(R.id.listview_device)).performItemClick(0);
        for (int i = 0; i < 500 && (scan.isShowing() || board.link() == null); i++) {
            settle(20);
        }
        assertFalse(scan.isShowing());
        BoardStandIn link = board.link();
        for (int i = 0; i < 500 && link.getReceived(BoardStandIn.SEND_BULK_DATA_END).isEmpty(); i++) {
            settle(20);
        }
        settle(300);
        return link;
    }

    /** Keeps the app running until the condition holds (the board's link is slower than the screen). */
    static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settle(20);
        }
        return condition.getAsBoolean();
    }

    /** The dialog now showing, or null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void answer(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        idle();
    }
}
