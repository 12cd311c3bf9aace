/*
 * Drives the match option screen through Robolectric as a user would: each test opens it from the
 * sport's mode screen, finds rows by their shown title and changes them with taps, holds, a drag
 * or typed text. It then either presses start and reads the sport and the options JSON from the
 * started intent, or leaves by the back button and opens the screen again to see what was kept.
 * The constants are optionType codes used to pick entries out of that JSON.
 */
package com.galtarix.mtm_score_board.options;

import static com.galtarix.mtm_score_board.options.Screens.app;
import static com.galtarix.mtm_score_board.options.Screens.field;
import static com.galtarix.mtm_score_board.options.Screens.hold;
import static com.galtarix.mtm_score_board.options.Screens.leave;
import static com.galtarix.mtm_score_board.options.Screens.minus;
import static com.galtarix.mtm_score_board.options.Screens.optionScreen;
import static com.galtarix.mtm_score_board.options.Screens.plus;
import static com.galtarix.mtm_score_board.options.Screens.row;
import static com.galtarix.mtm_score_board.options.Screens.sent;
import static com.galtarix.mtm_score_board.options.Screens.start;
import static com.galtarix.mtm_score_board.options.Screens.tap;
import static com.galtarix.mtm_score_board.options.Screens.value;
import static com.galtarix.mtm_score_board.options.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.MatchOptionSettingActivity;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.NetControlActivity;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ShotClockControlActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.model.BoardModeHolder;
import app.model.BoardModeHolder.SportType;
import app.model.MatchOptionStore;
import app.util.PreferencesHolder;

/** Setting up a match: the option screen from the mode screen's match button to the control screen. */
@RunWith(RobolectricTestRunner.class)
public class MatchOptionsTest {
    /**
     * Screens.sent compares these with each sent option's optionType. In the last test, GAME_TIME
     * is also used as a position in a card's option array.
     */
    private static final int TEAM_NAME = 0;
    private static final int QUARTER = 1;
    private static final int GAME_TIME = 2;
    private static final int LIMIT_TIME = 3;
    private static final int TEAM_FOUL = 4;
    private static final int SERVE_START = 6;
    private static final int DEUCE = 9;

    /**
     * Screens.reset drops the singletons the previous test left. Do Not Disturb access is granted
     * because start reaches the control screen only with it, as the test that revokes it shows.
     */
    @Before
    public void freshApp() throws Exception {
        Screens.reset();
        Screens.grantDoNotDisturb(true);
    }

    private static String text(int id) {
        return app().getString(id);
    }

    /**
     * Field 0 of the team row is the left name, sent as teamLeft. Game time starts at 10, so one
     * plus gives 11. One minus on team fouls gives the 4 sent below.
     */
    @Test
    public void changedOptionsReachTheStartedControlScreen() throws Exception {
        MatchOptionSettingActivity screen = optionScreen(SportType.BASKETBALL).get();
        field(row(screen, text(R.string.match_option_team)), 0).setText("Eagles");
        tap(plus(row(screen, text(R.string.match_option_game_time))));
        tap(minus(row(screen, text(R.string.match_option_team_foul_space))));
        assertEquals("11", value(row(screen, text(R.string.match_option_game_time))));

        Intent started = start(screen);
        assertEquals(ControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SportType.BASKETBALL, started.getSerializableExtra("sportTypeIntent"));
        assertEquals("Eagles", sent(started, TEAM_NAME).getString("teamLeft"));
        assertEquals(11, sent(started, GAME_TIME).getInt("initValue"));
        assertEquals(4, sent(started, TEAM_FOUL).getInt("initValue"));
        assertTrue(screen.isFinishing());
    }

    /**
     * sports[i] must start screens[i]. Each round builds a fresh option screen through its mode
     * screen and checks only the started intent.
     */
    @Test
    public void startOpensTheControlScreenTheOptionScreenNamesForTheSport() {
        SportType[] sports = {SportType.TABLE_TENNIS, SportType.SHOT_CLOCK, SportType.TAEKKYON};
        Class<?>[] screens = {NetControlActivity.class, ShotClockControlActivity.class, ControlActivity.class};
        for (int i = 0; i < sports.length; i++) {
            Intent started = start(optionScreen(sports[i]).get());
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(sports[i], started.getSerializableExtra("sportTypeIntent"));
        }
    }

    /**
     * Quarters already sit at their top of 4, so holding plus for 1.2 s, long enough for the
     * repeat to run, leaves 4. Holding minus on fouls for 2.5 s runs down to the floor of 1, and a
     * further tap also stays there. Start must send the same clamped values.
     */
    @Test
    public void aValueAtItsBoundDoesNotPassIt() throws Exception {
        MatchOptionSettingActivity screen = optionScreen(SportType.BASKETBALL).get();
        ViewGroup quarters = row(screen, text(R.string.match_option_quarter_space));
        ViewGroup fouls = row(screen, text(R.string.match_option_team_foul_space));
        assertEquals("4", value(quarters));
        hold(plus(quarters), 1200);
        assertEquals("4", value(quarters));
        hold(minus(fouls), 2500);
        assertEquals("1", value(fouls));
        tap(minus(fouls));
        assertEquals("1", value(fouls));

        Intent started = start(screen);
        assertEquals(4, sent(started, QUARTER).getInt("initValue"));
        assertEquals(1, sent(started, TEAM_FOUL).getInt("initValue"));
    }

    /** A drag that starts on a minus button scrolls the list; the value must not keep running down. */
    @Test
    public void scrollingTheListFromAButtonDoesNotKeepChangingTheValue() throws Exception {
        // The touch-down on minus lowers game time once, from 10 to 9, before the drag takes over;
        // hence the 9 expected below.
        MatchOptionSettingActivity screen = optionScreen(SportType.BASKETBALL).get();
        ViewGroup gameTime = row(screen, text(R.string.match_option_game_time));
        ScrollView list = (ScrollView) screen.findViewById(R.id.game_setting_option_list_area).getParent();
        assertTrue(list.canScrollVertically(1));
        // Events go to the decor view, which routes them by window position, so the touch lands on
        // the centre of the minus button in window coordinates.
        int[] at = new int[2];
        minus(gameTime).getLocationInWindow(at);
        float x = at[0] + minus(gameTime).getWidth() / 2f;
        float y = at[1] + minus(gameTime).getHeight() / 2f;
        View window = screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Ten upward moves of 20 px, 10 ms apart, add up to 200 px. That is enough for the
        // ScrollView to take the gesture, which getScrollY confirms.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y - 200, 0));
        assertTrue(list.getScrollY() > 0);
        assertEquals("9", value(gameTime));

        // After 1.5 s of real time and a looper idle, a repeat still armed from the touch-down
        // would have lowered the value below 9.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals("9", value(gameTime));
    }

    /**
     * Twenty-six minus taps bring attack time to zero, shown as the off text with the unit field
     * (index 1) blank. Plus then gives 1 sec, and the final minus sends off as initValue 0.
     */
    @Test
    public void aTimeThatMayBeOffShowsOffAtZeroAndPlusTurnsItBackOn() throws Exception {
        MatchOptionSettingActivity screen = optionScreen(SportType.BASKETBALL).get();
        ViewGroup attack = row(screen, text(R.string.match_option_attack_time));
        for (int i = 0; i < 26; i++) {
            tap(minus(attack));
        }
        assertEquals(text(R.string.match_option_setting_activity_off), value(attack));
        assertEquals("", field(attack, 1).getText().toString());
        tap(plus(attack));
        assertEquals("1", value(attack));
        assertEquals("sec", field(attack, 1).getText().toString());
        tap(minus(attack));

        assertEquals(0, sent(start(screen), LIMIT_TIME).getInt("initValue"));
    }

    /**
     * Field 1 of the team row is the right name, sent as teamRight. leave presses back and then
     * pauses, stops and destroys the screen, so any saving done on back or in those steps has run
     * before the second, freshly built visit.
     */
    @Test
    public void savedOptionsComeBackOnANewVisit() throws Exception {
        ActivityController<MatchOptionSettingActivity> first = optionScreen(SportType.BASKETBALL);
        field(row(first.get(), text(R.string.match_option_team)), 1).setText("Bears");
        tap(plus(row(first.get(), text(R.string.match_option_game_time))));
        leave(first);

        MatchOptionSettingActivity again = optionScreen(SportType.BASKETBALL).get();
        assertEquals("Bears", field(row(again, text(R.string.match_option_team)), 1).getText().toString());
        assertEquals("11", value(row(again, text(R.string.match_option_game_time))));
        Intent started = start(again);
        assertEquals("Bears", sent(started, TEAM_NAME).getString("teamRight"));
        assertEquals(11, sent(started, GAME_TIME).getInt("initValue"));
    }

    /** Deuce and first serve are switched, not counted; switched values must come back and still start. */
    @Test
    public void switchedNetOptionsComeBackAndTheMatchStillStarts() throws Exception {
        // On/off rows react to clicks rather than touches, hence performClick. Minus turns deuce
        // off, and plus moves first serve to the right player. That player's name, taken from
        // field 1 of the player row, becomes the row's value.
        ActivityController<MatchOptionSettingActivity> first = optionScreen(SportType.BADMINTON);
        minus(row(first.get(), text(R.string.match_option_deuce))).performClick();
        plus(row(first.get(), text(R.string.match_option_sub_start))).performClick();
        String rightPlayer = field(row(first.get(), text(R.string.match_option_player_name)), 1).getText().toString();
        assertEquals(rightPlayer, value(row(first.get(), text(R.string.match_option_sub_start))));
        leave(first);

        // Both switched values show again. Start still goes to NetControlActivity, with deuce sent
        // as 0 and first serve as 1.
        MatchOptionSettingActivity again = optionScreen(SportType.BADMINTON).get();
        assertEquals(text(R.string.match_option_setting_activity_off), value(row(again, text(R.string.match_option_deuce))));
        assertEquals(rightPlayer, value(row(again, text(R.string.match_option_sub_start))));
        Intent started = start(again);
        assertEquals(NetControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, sent(started, DEUCE).getInt("initValue"));
        assertEquals(1, sent(started, SERVE_START).getInt("initValue"));
    }

    /**
     * Without access, start starts nothing, keeps the screen open and shows the permission toast.
     * The OK button is found by its text anywhere under the decor view, and clicking it opens the
     * notification policy access settings.
     */
    @Test
    public void withoutDoNotDisturbAccessStartLeadsToItsSettingInstead() {
        Screens.grantDoNotDisturb(false);
        MatchOptionSettingActivity screen = optionScreen(SportType.FUTSAL).get();
        assertNull(start(screen));
        assertFalse(screen.isFinishing());
        assertEquals(text(R.string.request_permission_access_notification_policy_setting_text1), ShadowToast.getTextOfLatestToast());

        View ok = withText(screen.getWindow().getDecorView(), "OK");
        ok.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    /**
     * Each sport gets a saved list, copied from the card, with game time set to 55, and the single
     * stored version is then set one below the card's. Basketball must show 10, so its list was
     * replaced. Futsal, opened afterwards, must still show 20 rather than 55, so its old list is
     * replaced too.
     */
    @Test
    public void aNewerOptionCardReplacesOptionsSavedForAnOlderOne() throws Exception {
        JSONObject card = BoardModeHolder.loadCard();
        for (SportType sport : new SportType[] {SportType.BASKETBALL, SportType.FUTSAL}) {
            JSONArray old = card.getJSONArray(sport.key);
            old.getJSONObject(GAME_TIME).put("initValue", 55);
            MatchOptionStore.storeMatchOptions(sport, old.toString());
        }
        // the one version an earlier release kept for all sports
        PreferencesHolder.getPreferences().edit().putInt("MATCH_OPTION_VERSION_KEY", BoardModeHolder.getVersion(card) - 1).commit();

        ActivityController<MatchOptionSettingActivity> basketball = optionScreen(SportType.BASKETBALL);
        assertEquals("10", value(row(basketball.get(), text(R.string.match_option_game_time))));
        leave(basketball);
        // basketball kept at the new version leaves futsal's list as old as it was
        assertEquals("20", value(row(optionScreen(SportType.FUTSAL).get(), text(R.string.match_option_game_time))));
    }
}
