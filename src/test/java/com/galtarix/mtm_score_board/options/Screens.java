package com.galtarix.mtm_score_board.options;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.MatchOptionSettingActivity;
import com.galtarix.mtm_score_board.ui.activity.ModeSelectActivity;
import com.galtarix.mtm_score_board.ui.activity.SportsSelectActivity;
import com.j256.ormlite.dao.DaoManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.matchdb.DatabaseHelper;
import app.model.BoardModeHolder.SportType;
import session.SessionManager;

/** Steps shared by the option, settings and exit tests: the screens as a user reaches and presses them. */
public final class Screens {
    private Screens() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Drops what the app's singletons kept from an earlier test (each test has its own data dir). */
    static void reset() throws Exception {
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        DaoManager.clearCache();
        PrefsController.instance = null;
        SessionManager.getInstance().userStore.set(null);
        SessionManager.getInstance().matchStore.set(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    }

    /** Do Not Disturb access, which the option screen's start button asks for. */
    static void grantDoNotDisturb(boolean granted) {
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(granted);
    }

    static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The mode screen of the sport, then its first (match) button: the option screen it opens. */
    static ActivityController<MatchOptionSettingActivity> optionScreen(SportType sport) {
        ModeSelectActivity mode = open(new Intent(app(), ModeSelectActivity.class).putExtra("sportTypeIntent", sport),
                ModeSelectActivity.class).get();
        mode.findViewById(R.id.btn_first_mode).performClick();
        return open(shadowOf(mode).getNextStartedActivity(), MatchOptionSettingActivity.class);
    }

    /** Leaves the option screen by its back button, as the user does. */
    static void leave(ActivityController<MatchOptionSettingActivity> screen) {
        screen.get().findViewById(R.id.btn_back).performClick();
        screen.pause().stop().destroy();
    }

    /** Presses start; returns what it started (null when nothing). */
    static Intent start(Activity screen) {
        screen.findViewById(R.id.btn_gamestart).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The option row whose title is the given text. */
    static ViewGroup row(Activity screen, String title) {
        ViewGroup list = screen.findViewById(R.id.game_setting_option_list_area);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (title.contentEquals(((TextView) row.getChildAt(0)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no option row " + title);
    }

    static String value(ViewGroup row) {
        return ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getText().toString();
    }

    static TextView field(ViewGroup row, int index) {
        return (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(index);
    }

    static View minus(ViewGroup row) {
        return ((ViewGroup) row.getChildAt(2)).getChildAt(0);
    }

    static View plus(ViewGroup row) {
        return ((ViewGroup) row.getChildAt(2)).getChildAt(1);
    }

    /** A tap: touch down and up on the button (the +/- of number rows react to touch, on/off ones to click). */
    static void tap(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Keeps a finger on the button for about the given time, letting the repeat run, then lifts it. */
    static void hold(View button, long millis) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, MotionEvent.ACTION_UP, 0, 0, 0));
        Thread.sleep(150);
        ShadowLooper.idleMainLooper();
    }

    /** The option of the given optionType in the options the start button sent. */
    static JSONObject sent(Intent started, int optionType) throws JSONException {
        JSONArray options = new JSONArray(started.getStringExtra("gameSettingOptionsIntent"));
        for (int i = 0; i < options.length(); i++) {
            if (options.getJSONObject(i).getInt("optionType") == optionType) {
                return options.getJSONObject(i);
            }
        }
        throw new AssertionError("no option " + optionType);
    }

    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the select button of the sport card titled with the given string; returns what it started. */
    public static Intent pickCard(SportsSelectActivity activity, int titleId) {
        ViewPager pager = activity.findViewById(R.id.sports_select_content_view_pager);
        String title = activity.getString(titleId);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            View text = withText(pager, title);
            while (text != null && text.findViewById(R.id.select_card_btn) == null) {
                text = (View) text.getParent();
            }
            if (text != null) {
                text.findViewById(R.id.select_card_btn).performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no card " + title);
    }
}
