/*
 * Drives the start screens under Robolectric and checks where each one routes. Activities are
 * built with their controllers and the main looper is idled by hand, so a timed step only happens
 * when a test advances the clock. Started activities are read from the shadow as intents and,
 * where a test goes on, built again from those intents by start. The splash route depends on three
 * pieces of saved state, which the tests set in turn: the tutorial flag, the selected sport and
 * the token.
 */
package com.galtarix.mtm_score_board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.galtarix.mtm_score_board.options.Screens.pickCard;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.mtm_score_board.application.MTMApplication;
import com.galtarix.mtm_score_board.ui.activity.MatchOptionSettingActivity;
import com.galtarix.mtm_score_board.ui.activity.ModeSelectActivity;
import com.galtarix.mtm_score_board.ui.activity.MtmProfileActivity;
import com.galtarix.mtm_score_board.ui.activity.PreferenceActivity;
import com.galtarix.mtm_score_board.ui.activity.SplashActivity;
import com.galtarix.mtm_score_board.ui.activity.SportsSelectActivity;
import com.galtarix.mtm_score_board.ui.activity.game_result.GameResultListActivity;
import com.galtarix.mtm_score_board.ui.activity.trainingMode.TrainingSelectActivity;
import com.galtarix.mtm_score_board.ui.activity.tutorial.TutorialActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.model.BoardModeHolder.SportType;
import app.model.MatchOptionStore;

/** The app's start: splash, tutorial, sport and training selection, mode select and leaving. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Clears the static PrefsController instance so that no test sees a controller, or the token
     * it holds, left by an earlier test.
     */
    @Before
    public void freshAccount() {
        PrefsController.instance = null;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * With tutorialValue set to 1 the splash skips the tutorial, as the second test shows against
     * the first.
     */
    private static void tutorialSeen() {
        app().getSharedPreferences("tutorialCount", Context.MODE_PRIVATE).edit().putInt("tutorialValue", 1).commit();
    }

    private static Intent splashRoute() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (shadowOf(splash).getNextStartedActivity() != null) {
            // drops what earlier screens started
        }
        // The two steps pin the splash delay: nothing is started after 1.9 s, and the route is
        // there by 2.0 s.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Null when the splash started nothing by then.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        // Checks that the route really targets the expected screen before building it from that
        // same intent, so its extras reach the activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void launchRunsTheApplicationAndSendsAFirstRunToTheTutorial() {
        assertTrue(app() instanceof MTMApplication);
        assertNotNull(GlobalContextHolder.getApplicationContext());
        // No tutorial flag is saved, so this is a first run.
        Intent next = splashRoute();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // NO_HISTORY keeps the tutorial off the back stack once it is left.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
    }

    @Test
    public void splashRoutesBySavedSportAndToken() {
        tutorialSeen();
        // Tutorial seen, no sport and no token: the splash goes to sport selection.
        assertEquals(SportsSelectActivity.class.getName(), splashRoute().getComponent().getClassName());

        MatchOptionStore.storeSelectedSport(SportType.FUTSAL);
        // A saved sport without a token routes to the profile screen, which carries
        // ModeSelectActivity as the screen to open next.
        Intent profile = splashRoute();
        assertEquals(MtmProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ModeSelectActivity.class, profile.getSerializableExtra("nextActivity"));

        PrefsController.getInstance(app()).setToken("t0k3n");
        // Once a token is saved the splash skips the profile and hands the saved sport straight to
        // mode select.
        Intent mode = splashRoute();
        assertEquals(ModeSelectActivity.class.getName(), mode.getComponent().getClassName());
        assertEquals(SportType.FUTSAL, mode.getSerializableExtra("sportTypeIntent"));
    }

    @Test
    public void tutorialPagesEndByReturningToTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Here the splash starts the tutorial for a result, so the intent is taken from the
        // for-result queue.
        Intent tutorialIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        TutorialActivity tutorial = start(tutorialIntent, TutorialActivity.class);
        ViewPager pager = tutorial.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Jumps to the last of the five pages, index 4, without scrolling.
        pager.setCurrentItem(4, false);
        ShadowLooper.idleMainLooper();
        tutorial.findViewById(R.id.btn_mtmstart).performClick();
        assertTrue(tutorial.isFinishing());

        // Delivering the tutorial's RESULT_OK to the splash makes it route on, here to sport
        // selection since no sport is saved.
        shadowOf(splash).receiveResult(tutorialIntent, Activity.RESULT_OK, null);
        assertEquals(SportsSelectActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningThePhoneKeepsEachTutorialPage() {
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        for (int page = 0; page < 5; page++) {
            pager.setCurrentItem(page, false);
            // Even pages switch to landscape and odd pages to portrait, so every step is a real
            // orientation change.
            RuntimeEnvironment.setQualifiers(page % 2 == 0 ? "+land" : "+port");
            controller.configurationChange();
            // The same pager instance after the change means the running activity took the change
            // instead of being recreated.
            assertSame(pager, controller.get().findViewById(R.id.pager));
            assertEquals(page, pager.getCurrentItem());
        }
    }

    @Test
    public void recreatingTheTutorialBringsBackEachPage() {
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class).setup();
        for (int page = 0; page < 5; page++) {
            ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            controller.recreate();
            ShadowLooper.idleMainLooper();
            assertEquals(5, ((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter().getCount());
        }
    }

    @Test
    public void pickingASportSavesItAndOpensModeSelect() {
        SportsSelectActivity select = Robolectric.buildActivity(SportsSelectActivity.class).setup().get();
        Intent next = pickCard(select, R.string.sport_select_football_main_text);
        // Picking the card has already saved the sport by the time its intent is returned.
        assertEquals(SportType.FOOTBALL, MatchOptionStore.loadSelectedSport());
        ModeSelectActivity mode = start(next, ModeSelectActivity.class);
        assertEquals(SportType.FOOTBALL, mode.getIntent().getSerializableExtra("sportTypeIntent"));

        // With the tutorial seen and a token saved, the sport picked above now sends the splash
        // straight to mode select.
        tutorialSeen();
        PrefsController.getInstance(app()).setToken("t0k3n");
        assertEquals(ModeSelectActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void trainingCardOpensEachToolInModeSelect() {
        SportsSelectActivity select = Robolectric.buildActivity(SportsSelectActivity.class).setup().get();
        Intent training = pickCard(select, R.string.sport_select_training_main_text);
        // buttons and tools are parallel: the button at index i must open mode select with the
        // tool at index i.
        int[] buttons = {R.id.btn_training_row0_column0, R.id.btn_training_row0_column1,
                R.id.btn_training_row1_column0, R.id.btn_training_row2_column1};
        SportType[] tools = {SportType.TIMER, SportType.PICKOFF, SportType.SHOT_CLOCK, SportType.NUMBER_DISPLAY};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh training screen is built for every button from the same intent, so one
            // click's effects never reach the next.
            TrainingSelectActivity activity = start(training, TrainingSelectActivity.class);
            activity.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ModeSelectActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tools[i], next.getSerializableExtra("sportTypeIntent"));
        }
    }

    @Test
    public void modeSelectButtonsOpenTheirScreens() {
        // The permission is granted once, before any ModeSelectActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(app(), ModeSelectActivity.class).putExtra("sportTypeIntent", SportType.BASKETBALL);
        int[] buttons = {R.id.btn_first_mode, R.id.btn_second_mode, R.id.btn_preference};
        Class<?>[] screens = {MatchOptionSettingActivity.class, GameResultListActivity.class, PreferenceActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each button gets its own mode screen, built from the same basketball intent.
            ModeSelectActivity mode = start(intent, ModeSelectActivity.class);
            mode.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(mode).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void backTwiceLeavesTheApp() {
        SportsSelectActivity select = Robolectric.buildActivity(SportsSelectActivity.class).setup().get();
        select.onBackPressed();
        // The first back press only shows a toast; the second, with no clock advanced between
        // them, finishes the screen.
        assertFalse(select.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        select.onBackPressed();
        assertTrue(select.isFinishing());
    }
}
