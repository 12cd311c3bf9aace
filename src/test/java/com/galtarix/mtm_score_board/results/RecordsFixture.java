package com.galtarix.mtm_score_board.results;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.library.record_manager.model.raw.TokenAuth;
import com.galtarix.library.record_manager.model.response.TokenAuthResponse;
import com.galtarix.library.record_manager.modules.NetworkModule;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.db.table.GameInfoStruct;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.USER;
import com.j256.ormlite.dao.DaoManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.court.SportType;
import app.matchdb.DatabaseHelper;
import app.model.MatchEvents;
import app.scoreboard.event.MatchEventHandler;
import app.util.ArrayWrapper;
import rx.android.schedulers.AndroidSchedulers;
import session.SessionManager;
import standin.RecordServer;
import user.LocalUserManager;

/** Shared steps of the results and account tests: fresh app state, saved games, waiting. */
final class RecordsFixture {
    static final String USER = "coach";
    static final String PASSWORD = "secret";

    private RecordsFixture() {
    }

    /** Drops what the app's singletons kept from an earlier test and points the app at the server. */
    static void reset(RecordServer server) throws Exception {
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        DaoManager.clearCache();
        PrefsController.instance = null;
        SessionManager.getInstance().userStore.set(null);
        SessionManager.getInstance().matchStore.set(null);
        AndroidSchedulers.reset();
        NetworkModule.initialize(server.start(0));
    }

    /**
     * Saves a game as the control screens do: the local user's MATCH row, then through
     * MatchEventHandler the SET_START of set 1 and one SCORE event per home point (each adds the
     * point to the match).
     */
    static MATCH saveGame(SportType sport, String home, String guest, int homePoints) throws Exception {
        assertTrue(LocalUserManager.getInstance().prepareUser());
        USER user = (USER) SessionManager.getInstance().userStore.get();
        MATCH match = new MATCH(user, null, sport, new GameInfoStruct(home, guest));
        DatabaseHelper.getInstance().getMatchDao().create(match);
        SessionManager.getInstance().matchStore.set(match);
        MatchEventHandler handler = new MatchEventHandler();
        assertTrue(handler.saveEvent(MatchEvents.EventType.SET_START,
                MatchEvents.scoreRecord(1, 0, ArrayWrapper.wrapSingle(MatchEvents.setStart(0, 1))), 1, 0, 1));
        for (int seq = 2; seq <= homePoints + 1; seq++) {
            JSONObject record = MatchEvents.scoreRecord(seq, 0,
                    ArrayWrapper.wrapSingle(MatchEvents.score(MatchEvents.Team2.HOME, 1, null)));
            assertTrue(handler.saveEvent(MatchEvents.EventType.SCORE, record, seq, 0, 1));
        }
        return match;
    }

    /** Signs in through the app's own API client and keeps the token as LoginActivity does. */
    static void signIn() {
        TokenAuthResponse answer = NetworkModule.getInstance().provideRecordingApiService()
                .getTokenAuth(new TokenAuth(USER, PASSWORD)).toBlocking().single();
        PrefsController prefs = PrefsController.getInstance(RuntimeEnvironment.getApplication());
        prefs.setToken(answer.getToken());
        prefs.setUserId(answer.getUser_info().get(0).getId());
    }

    /** Runs the main looper until done holds (replies arrive from the request threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The message of the app's notice dialog (BaseNotiDialog) shown on the activity, or null. */
    static String noticeText(FragmentActivity activity) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("BaseDialogFragment");
        if (!(dialog instanceof DialogFragment) || dialog.getView() == null) {
            return null;
        }
        View message = dialog.getView().findViewById(R.id.tv_msg);
        return ((TextView) message).getText().toString();
    }
}
