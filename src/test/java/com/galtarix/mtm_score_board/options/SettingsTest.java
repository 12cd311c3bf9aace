/*
 * Walks the settings screen that the mode screen's settings button opens, with each test starting
 * from reset singletons and going through the private settings helper. One test reselects the
 * sport through the sport cards and checks that a later splash start lands on the new sport's mode
 * screen. Another checks the version label, the profile link and the four web links, with the
 * developer items hidden. The other two turn on MTMApplication.devMenuEnabled, press the database
 * reset and preferences reset items, and check what is gone afterwards.
 */
package com.galtarix.mtm_score_board.options;

import static com.galtarix.mtm_score_board.options.Screens.app;
import static com.galtarix.mtm_score_board.options.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.mtm_score_board.BuildConfig;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.application.MTMApplication;
import com.galtarix.mtm_score_board.db.table.GameInfoStruct;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.USER;
import com.galtarix.mtm_score_board.ui.activity.ModeSelectActivity;
import com.galtarix.mtm_score_board.ui.activity.MtmProfileActivity;
import com.galtarix.mtm_score_board.ui.activity.PreferenceActivity;
import com.galtarix.mtm_score_board.ui.activity.SplashActivity;
import com.galtarix.mtm_score_board.ui.activity.SportsSelectActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.matchdb.DatabaseHelper;
import app.model.BoardModeHolder.SportType;
import app.model.MatchOptionStore;
import session.SessionManager;
import user.LocalUserManager;

/** The settings and info screen, reached by the mode screen's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Only the singletons are reset. Start is never pressed here, so Do Not Disturb access is not
     * granted.
     */
    @Before
    public void freshApp() throws Exception {
        Screens.reset();
    }

    /** The mode screen of the saved sport, then its settings button. */
    private static PreferenceActivity settings(SportType sport) {
        // The sport is stored as the selected one before its mode screen opens. The intent started
        // by the settings button is then built into the settings screen.
        MatchOptionStore.storeSelectedSport(sport);
        ModeSelectActivity mode = open(new Intent(app(), ModeSelectActivity.class).putExtra("sportTypeIntent", sport),
                ModeSelectActivity.class).get();
        mode.findViewById(R.id.btn_preference).performClick();
        return open(shadowOf(mode).getNextStartedActivity(), PreferenceActivity.class).get();
    }

    @Test
    public void reselectingTheSportLeadsToTheSportCardsAndTheNewChoiceSticks() {
        PreferenceActivity settings = settings(SportType.BASKETBALL);
        // Reselecting starts the sport card screen. Picking the badminton card must start the mode
        // screen with BADMINTON, and nothing more is built from that intent.
        settings.findViewById(R.id.txt_reselect_sport).performClick();
        SportsSelectActivity cards = open(shadowOf(settings).getNextStartedActivity(), SportsSelectActivity.class).get();
        Intent mode = Screens.pickCard(cards, R.string.sport_select_badminton_main_text);
        assertEquals(ModeSelectActivity.class.getName(), mode.getComponent().getClassName());
        assertEquals(SportType.BADMINTON, mode.getSerializableExtra("sportTypeIntent"));

        // the next start of the app goes straight to the mode screen of the new sport
        app().getSharedPreferences("tutorialCount", Context.MODE_PRIVATE).edit().putInt("tutorialValue", 1).commit();
        // With a tutorial count of 1 and a saved token, the splash screen's route ends at the mode
        // screen. The sport it carries then comes from the choice just made, not from the
        // basketball stored first.
        PrefsController.getInstance(app()).setToken("t0k3n");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by two seconds so the splash screen's delayed work runs
        // before its started intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ModeSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SportType.BADMINTON, next.getSerializableExtra("sportTypeIntent"));
    }

    @Test
    public void profileAndInfoItemsOpenTheirPagesAndDeveloperItemsStayHidden() {
        PreferenceActivity settings = settings(SportType.FUTSAL);
        // The version label is built from BuildConfig.VERSION_NAME. The database and preferences
        // reset items are GONE, and devMenuEnabled is not set in this test.
        assertEquals("Ver " + BuildConfig.VERSION_NAME, ((android.widget.TextView) settings.findViewById(R.id.txt_versionName)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.txt_db_init).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.txt_pref_init).getVisibility());

        // The profile screen receives ModeSelectActivity as the class to go to next.
        settings.findViewById(R.id.txt_reselect_profile).performClick();
        Intent profile = shadowOf(settings).getNextStartedActivity();
        assertEquals(MtmProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ModeSelectActivity.class, profile.getSerializableExtra("nextActivity"));

        // items[i] must open pages[i]. Each click starts a chooser wrapping a VIEW intent whose
        // data string is that page's URL resource.
        int[] items = {R.id.txt_notice, R.id.txt_help, R.id.txt_inquire, R.id.txt_website};
        int[] pages = {R.string.preference_activity_byit_notice_url, R.string.preference_activity_byit_help_url,
                R.string.preference_activity_byit_support_url, R.string.preference_activity_byit_web_url};
        for (int i = 0; i < items.length; i++) {
            settings.findViewById(items[i]).performClick();
            Intent chooser = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent browser = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(app().getString(pages[i]), browser.getDataString());
        }
    }

    /**
     * With a token and user id 7 set, prepareUser succeeds, and the session's user owns the one
     * match created before the reset.
     */
    @Test
    public void resettingTheDatabaseLeavesTheSavedGamesAndAccountGone() throws Exception {
        PrefsController.getInstance(app()).setToken("t0k3n");
        PrefsController.getInstance(app()).setUserId(7);
        assertTrue(LocalUserManager.getInstance().prepareUser());
        MATCH match = new MATCH((USER) SessionManager.getInstance().userStore.get(), null,
                app.court.SportType.BASKETBALL, new GameInfoStruct("HOME", "GUEST"));
        DatabaseHelper.getInstance().getMatchDao().create(match);
        assertEquals(1, DatabaseHelper.getInstance().getMatchDao().countOf());

        // devMenuEnabled is set before the settings screen is built so the reset items can be
        // pressed.
        MTMApplication.devMenuEnabled = true;
        PreferenceActivity settings = settings(SportType.BASKETBALL);
        settings.findViewById(R.id.txt_db_init).performClick();
        assertTrue(settings.isFinishing());

        // After the reset, the screen finishes, the match table is empty, and the saved token and
        // user id are cleared, yet prepareUser succeeds again.
        assertEquals(0, DatabaseHelper.getInstance().getMatchDao().countOf());
        assertEquals("", PrefsController.getInstance(app()).getToken());
        assertEquals(0, PrefsController.getInstance(app()).getUserID());
        // the local user is back, so new games can be saved
        assertTrue(LocalUserManager.getInstance().prepareUser());
    }

    @Test
    public void resettingThePreferencesDeletesTheirFiles() {
        PrefsController.getInstance(app()).setToken("t0k3n");
        File dir = new File(app().getApplicationInfo().dataDir, "shared_prefs");
        MTMApplication.devMenuEnabled = true;
        PreferenceActivity settings = settings(SportType.BASKETBALL);
        // At least two preference files exist under the data directory's shared_prefs before the
        // reset item is pressed. Afterwards the directory must be empty and the screen finishing.
        assertTrue(dir.list().length >= 2);

        settings.findViewById(R.id.txt_pref_init).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(0, dir.list().length);
    }
}
