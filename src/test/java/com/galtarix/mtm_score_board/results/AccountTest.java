/*
 * Runs login, logout, a wrong password and the register link against a record server made for each
 * test instance. The fixture is reset with that server before each test, and the server is stopped
 * after. The flows chain screens by building each activity from the intent the previous one
 * started. Results are checked through the user id and token kept by PrefsController, the button
 * labels and the next started activity. await polls a condition while the login request runs in
 * the background.
 */
package com.galtarix.mtm_score_board.results;

import static com.galtarix.mtm_score_board.results.RecordsFixture.await;
import static com.galtarix.mtm_score_board.results.RecordsFixture.noticeText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.library.ui.login.LoginActivity;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.ModeSelectActivity;
import com.galtarix.mtm_score_board.ui.activity.MtmProfileActivity;
import com.galtarix.mtm_score_board.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.model.BoardModeHolder;
import app.model.MatchOptionStore;
import standin.RecordServer;

/** Log in, log out and the profile, against the record-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * One server per test instance, holding the fixture's account.
     */
    private final RecordServer server = new RecordServer(RecordsFixture.USER, RecordsFixture.PASSWORD);

    @Before
    public void setUp() throws Exception {
        // The fixture is reset against this test's server before any screen is built.
        RecordsFixture.reset(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashSendsANewUserThroughProfileAndLoginToTheirSport() throws Exception {
        // The stored sport is what the mode screen shows as its title at the end.
        MatchOptionStore.storeSelectedSport(BoardModeHolder.SportType.BASKETBALL);
        // Committed synchronously, before the splash is built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("tutorialCount", 0).edit().putInt("tutorialValue", 1).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the looper 3 s lets the splash's delayed start of the profile run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity profile = Robolectric.buildActivity(MtmProfileActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // A new user sees the logged-out label on the profile's button.
        assertEquals("로 그 인", ((Button) profile.findViewById(R.id.login_button)).getText().toString());

        profile.findViewById(R.id.login_button).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        logIn(login, RecordsFixture.PASSWORD);
        // The login answer arrives in the background, so this polls until a next activity has been
        // started.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ModeSelectActivity.class.getName(), next.getComponent().getClassName());
        // The first account gets user id 1, and a non-empty token is stored.
        assertEquals(1, PrefsController.getInstance(login).getUserID());
        assertTrue(PrefsController.getInstance(login).getToken().length() > 0);
        Activity modes = Robolectric.buildActivity(ModeSelectActivity.class, next).setup().get();
        // The mode screen's title is the basketball text, taken from the sport stored at the
        // start.
        assertEquals(modes.getString(R.string.basketball_text),
                ((TextView) modes.findViewById(R.id.activity_mode_select_title_text_view)).getText().toString());
    }

    @Test
    public void logoutClearsTheTokenAndTheProfileOffersLoginAgain() throws Exception {
        // A stored session makes the profile show the logged-out-side label and hide the register
        // button.
        RecordsFixture.signIn();
        Activity profile = Robolectric.buildActivity(MtmProfileActivity.class, profileIntent()).setup().get();
        assertEquals("로 그 아 웃", ((Button) profile.findViewById(R.id.login_button)).getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.profile_register_button).getVisibility());

        profile.findViewById(R.id.login_button).performClick();

        // The token is cleared to an empty string during the click itself, with no wait.
        assertEquals("", PrefsController.getInstance(profile).getToken());
        // The profile then restarts itself, and the new one offers login again.
        Activity again = Robolectric.buildActivity(MtmProfileActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals("로 그 인", ((Button) again.findViewById(R.id.login_button)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent()).setup().get();

        logIn(login, "wrong");
        // Polls until the screen shows a notice.
        await(() -> noticeText(login) != null);

        // The server's message is shown as it came, no token is stored and no next screen is
        // started.
        assertEquals("Unable to log in with provided credentials.", noticeText(login));
        assertEquals("", PrefsController.getInstance(login).getToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerOpensItsPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent()).setup().get();

        login.findViewById(R.id.login_register_button).performClick();

        Intent page = shadowOf(login).getNextStartedActivity();
        // Register opens the register page as a VIEW intent rather than an in-app screen.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://stats.example/record-manager/accounts/register/", page.getDataString());
    }

    /**
     * Fills in the fixture user and the given password, then presses login.
     */
    private static void logIn(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.id_input)).setText(RecordsFixture.USER);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    private static Intent profileIntent() {
        // The profile is told by class which screen comes after it.
        return new Intent(RuntimeEnvironment.getApplication(), MtmProfileActivity.class)
                .putExtra("nextActivity", ModeSelectActivity.class);
    }

    private static Intent loginIntent() {
        // The login screen is given its next screen under its own key constant.
        return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.INTENT_KEY_NEXT_ACTIVITY, ModeSelectActivity.class);
    }
}
