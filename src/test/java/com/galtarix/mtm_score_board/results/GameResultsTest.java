/*
 * Drives the game-results screens under Robolectric against a local record server and checks what
 * reaches the screen, the database and the server. Each test saves games through
 * RecordsFixture.saveGame, then starts ModeSelectActivity, GameResultListActivity or
 * GameHistoryActivity with a sport extra and inspects rows, dialogs, toasts and started intents.
 * setUp must run first: it clears the app's cached singletons and points the network module at
 * this test's server, which tearDown stops. A long press on a row opens an upload/delete chooser
 * that chooseOperation answers. Upload replies arrive from request threads, so those tests poll
 * with await until the notice dialog shows text.
 */
package com.galtarix.mtm_score_board.results;

import static com.galtarix.mtm_score_board.results.RecordsFixture.await;
import static com.galtarix.mtm_score_board.results.RecordsFixture.noticeText;
import static com.galtarix.mtm_score_board.results.RecordsFixture.saveGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.ui.activity.ModeSelectActivity;
import com.galtarix.mtm_score_board.ui.activity.game_result.GameHistoryActivity;
import com.galtarix.mtm_score_board.ui.activity.game_result.GameResultListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.court.SportType;
import app.matchdb.DatabaseHelper;
import app.matchdb.MatchRepository;
import app.model.BoardModeHolder;
import app.scoreboard.event.MatchEventHandler;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import standin.RecordServer;

/** The results list, one game's detail, delete and upload. */
@RunWith(RobolectricTestRunner.class)
public class GameResultsTest {
    /**
     * JUnit 4 builds a new instance for every test method, so each test gets its own server and
     * none is shared between tests.
     */
    private final RecordServer server = new RecordServer(RecordsFixture.USER, RecordsFixture.PASSWORD);

    @Before
    public void setUp() throws Exception {
        // Must come before any saveGame or activity, since it drops the cached DatabaseHelper, DAO
        // cache, prefs and session stores and wires NetworkModule to this server.
        RecordsFixture.reset(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void modeSelectOpensTheListOfSavedGames() throws Exception {
        // Two home points and no guest points, so the row must show "2" and "0".
        saveGame(SportType.BASKETBALL, "Tigers", "Lions", 2);
        // Granted before setup() so ModeSelectActivity is created with the permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity modes = Robolectric.buildActivity(ModeSelectActivity.class,
                sportIntent(ModeSelectActivity.class, BoardModeHolder.SportType.BASKETBALL)).setup().get();

        modes.findViewById(R.id.btn_second_mode).performClick();

        Intent next = shadowOf(modes).getNextStartedActivity();
        assertEquals(GameResultListActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is passed on unchanged, so the list gets the same sport extra that
        // ModeSelectActivity put in it.
        View row = row(Robolectric.buildActivity(GameResultListActivity.class, next).setup().get(), 0);
        assertEquals("Tigers", text(row, R.id.tv_home_team_name));
        assertEquals("Lions", text(row, R.id.tv_away_team_name));
        assertEquals("2", text(row, R.id.tv_home_score));
        assertEquals("0", text(row, R.id.tv_away_score));
        // Only the end of the title is checked: the two names joined by " vs ".
        assertTrue(text(row, R.id.tv_title).endsWith("Tigers vs Lions"));
    }

    @Test
    public void sportWithoutRecordsShowsTheToast() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity modes = Robolectric.buildActivity(ModeSelectActivity.class,
                sportIntent(ModeSelectActivity.class, BoardModeHolder.SportType.TAEKKYON)).setup().get();

        modes.findViewById(R.id.btn_second_mode).performClick();

        // TAEKKYON has no recording support, so the same button shows this toast and starts no
        // activity.
        assertEquals(modes.getString(R.string.current_mode_recording_not_yet_supported), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(modes).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesTheRecord() throws Exception {
        MATCH match = saveGame(SportType.BASKETBALL, "Tigers", "Lions", 1);
        GameResultListActivity list = openList(BoardModeHolder.SportType.BASKETBALL);

        row(list, 0).performLongClick();
        // Entry 1 of the chooser is delete; it opens a confirmation DialogFragment under the tag
        // "0", and its button_2 confirms.
        chooseOperation(1);
        DialogFragment confirm = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("0");
        confirm.getView().findViewById(R.id.button_2).performClick();
        // Runs work posted to the main looper so the deletion and the list refresh finish before
        // the asserts.
        ShadowLooper.idleMainLooper();

        assertNull(MatchRepository.getMatch(match.getId()));
        // The row is gone both from the repository and from the list's adapter.
        assertEquals(0, listView(list).getAdapter().getCount());
    }

    @Test
    public void tapOpensTheGameDetail() throws Exception {
        MATCH match = saveGame(SportType.BASKETBALL, "Tigers", "Lions", 3);
        GameResultListActivity list = openList(BoardModeHolder.SportType.BASKETBALL);

        row(list, 0).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GameHistoryActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the match id as a String extra under "game_ID", not as a number.
        assertEquals(String.valueOf(match.getId()), next.getStringExtra("game_ID"));
        Activity detail = Robolectric.buildActivity(GameHistoryActivity.class, next).setup().get();
        // Lets the detail screen's posted loading run before its texts are read.
        ShadowLooper.idleMainLooper();
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Tigers") && shown.contains("Lions"));
    }

    @Test
    public void theDetailShowsAnAfternoonStartInTwentyFourHours() throws Exception {
        MATCH match = saveGame(SportType.BASKETBALL, "Tigers", "Lions", 1);
        Calendar start = Calendar.getInstance();
        // 13:05 is chosen so that a 12-hour clock would show 01:05 and fail the endsWith check;
        // update() writes the new date before the list is opened.
        start.set(2021, Calendar.MARCH, 2, 13, 5, 0);
        match.setMatchDate(start.getTime());
        match.update();
        GameResultListActivity list = openList(BoardModeHolder.SportType.BASKETBALL);

        row(list, 0).performClick();

        Activity detail = Robolectric.buildActivity(GameHistoryActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        String shown = ((TextView) detail.findViewById(R.id.tv_referee)).getText().toString();
        assertTrue(shown, shown.endsWith(" 13:05"));
    }

    @Test
    public void netSportDetailOpensWithItsStats() throws Exception {
        saveGame(SportType.JOKGU, "Hawks", "Owls", 3);
        // A JOKGU game is listed under the NET sport type of the list screen.
        GameResultListActivity list = openList(BoardModeHolder.SportType.NET);

        row(list, 0).performClick();

        Activity detail = Robolectric.buildActivity(GameHistoryActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        String shown = texts(detail.getWindow().getDecorView());
        // The "null" check fails if any visible view shows the word null in place of a missing
        // value.
        assertTrue(shown, shown.contains("Hawks") && shown.contains("Serve-rate") && !shown.contains("null"));
        // the guest rows stand beside the home rows and their labels; none carries a basketball word
        assertFalse(shown, shown.contains("FreeThrow"));
    }

    @Test
    public void uploadReachesTheServerAndTheListShowsItUploaded() throws Exception {
        // Stores a valid token first; the refused-upload test stores a bad one instead.
        RecordsFixture.signIn();
        MATCH match = saveGame(SportType.BASKETBALL, "Tigers", "Lions", 2);
        GameResultListActivity list = openList(BoardModeHolder.SportType.BASKETBALL);

        row(list, 0).performLongClick();
        // Entry 0 of the chooser is upload.
        chooseOperation(0);
        await(() -> noticeText(list) != null);

        assertEquals("기록 전송 완료\n\n왼쪽 상단 원형 마크가\n녹색이 됩니다", noticeText(list));
        // The server numbers the first match it accepts 1, and the same 1 is written back as the
        // local server id (see below).
        JsonObject held = server.match(1);
        assertEquals("Tigers vs Lions", held.get("title").getAsString());
        // The date travels in seconds: 1614690300000 ms locally must arrive as 1614690300.
        assertEquals(match.getMatchDate().getTime() / 1000, held.get("match_date").getAsLong());
        assertEquals(2, held.get("home_team_score").getAsInt());
        assertTrue(held.get("is_finished").getAsBoolean());
        JsonArray events = server.events(1);
        // Two home points give three events: the SET_START plus two SCOREs. The first has event_id
        // 3 and the third has 5.
        assertEquals(3, events.size());
        assertEquals(3, events.get(0).getAsJsonObject().get("event_id").getAsInt());
        assertEquals(5, events.get(2).getAsJsonObject().get("event_id").getAsInt());
        assertEquals(Integer.valueOf(1), MatchRepository.getMatch(match.getId()).getServerId());
        View uploaded = row(list, 0);
        ImageView mark = (ImageView) uploaded.findViewById(R.id.iv_uploaded);
        // green_oval marks an uploaded row; orange_oval marks one not uploaded (see the version 3
        // test).
        assertEquals(R.drawable.green_oval, shadowOf(mark.getDrawable()).getCreatedFromResId());
        Dialog chooser = ShadowDialog.getLatestDialog();
        uploaded.performLongClick();
        // A long press on an uploaded row opens no new chooser, so the latest dialog is still the
        // earlier one.
        assertSame(chooser, ShadowDialog.getLatestDialog());
    }

    @Test
    public void uploadRefusedByTheServerShowsItsError() throws Exception {
        // An expired token makes the server refuse: the notice shows the server's own error text,
        // and neither side gains a server id or a stored match.
        PrefsController.getInstance(RuntimeEnvironment.getApplication()).setToken("expired");
        MATCH match = saveGame(SportType.BASKETBALL, "Tigers", "Lions", 1);
        GameResultListActivity list = openList(BoardModeHolder.SportType.BASKETBALL);

        row(list, 0).performLongClick();
        chooseOperation(0);
        await(() -> noticeText(list) != null);

        assertEquals("Invalid token.", noticeText(list));
        assertNull(server.match(1));
        assertNull(MatchRepository.getMatch(match.getId()).getServerId());
    }

    @Test
    public void netSportsListOnlyTheirGamesWithSetScores() throws Exception {
        saveGame(SportType.BASKETBALL, "Tigers", "Lions", 4);
        saveGame(SportType.JOKGU, "Hawks", "Owls", 7);
        // setTeamSetScore acts on the session's current match, which saveGame last set to the
        // JOKGU game. That is why the net list shows the set score 2 rather than the 7 points.
        new MatchEventHandler().setTeamSetScore(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME, 2);

        GameResultListActivity list = openList(BoardModeHolder.SportType.NET);

        // The basketball game is left out of the NET list.
        assertEquals(1, listView(list).getAdapter().getCount());
        assertEquals("Hawks", text(row(list, 0), R.id.tv_home_team_name));
        assertEquals("2", text(row(list, 0), R.id.tv_home_score));
    }

    @Test
    public void anUndoneScoreStaysUndoneWhenTheMatchIsSavedAgain() throws Exception {
        MATCH match = saveGame(SportType.BASKETBALL, "Tigers", "Lions", 2);
        MatchEventHandler handler = new MatchEventHandler();
        // the control screen's undo deletes the latest event; the next set number is then saved
        assertTrue(handler.deleteEvent(handler.getLastEventId(match.getId())));
        // After the undo the home score drops from 2 to 1, and it must still be 1 after
        // setCurrentSet saves the match.
        assertTrue(handler.setCurrentSet(2));

        assertEquals(1, MatchRepository.getMatch(match.getId()).getHomeTeamScore());
    }

    @Test
    public void aGameKeptByVersion3ShowsNotUploadedAfterTheUpgrade() throws Exception {
        saveGame(SportType.BASKETBALL, "Tigers", "Lions", 2);
        String path = DatabaseHelper.getInstance().getDbPath();
        // Closed so the file can be opened directly and rewritten as an older database.
        DatabaseHelper.getInstance().close();
        // the mtm.db of version 3 kept 0 as the server id of a game not uploaded
        SQLiteDatabase old = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("UPDATE MATCH SET server_id=?", new Object[] {0});
        // Every row now has server id 0 and the file reports version 3, so the app's next open of
        // the file sees version 3.
        old.setVersion(3);
        old.close();

        // the app started again: mode select signs the local user in from the upgraded file
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(ModeSelectActivity.class,
                sportIntent(ModeSelectActivity.class, BoardModeHolder.SportType.BASKETBALL)).setup();
        ImageView mark = (ImageView) row(openList(BoardModeHolder.SportType.BASKETBALL), 0).findViewById(R.id.iv_uploaded);
        // A server id of 0 carried over from version 3 must show as not uploaded.
        assertEquals(R.drawable.orange_oval, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    private static Intent sportIntent(Class<?> screen, BoardModeHolder.SportType sport) {
        // All three screens read the sport from the extra key "sportTypeIntent".
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sportTypeIntent", sport);
    }

    private static GameResultListActivity openList(BoardModeHolder.SportType sport) {
        return Robolectric.buildActivity(GameResultListActivity.class,
                sportIntent(GameResultListActivity.class, sport)).setup().get();
    }

    private static ListView listView(Activity list) {
        return (ListView) list.findViewById(R.id.lv_game_result);
    }

    private static View row(Activity list, int position) {
        ListView listView = listView(list);
        // Builds a new row view from the adapter on each call, with no convertView and no layout
        // pass. A call made after a change, such as the second row(list, 0) after upload,
        // therefore shows the adapter's current data.
        return listView.getAdapter().getView(position, null, listView);
    }

    /** Picks an entry of the upload/delete chooser the long press opened. */
    private static void chooseOperation(int which) {
        // Assumes the latest dialog is the chooser AlertDialog; any other dialog type makes the
        // cast fail.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) dialog).getListView();
        // Clicks the chosen entry with both position and id set to which, then runs what the click
        // posted.
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
        ShadowLooper.idleMainLooper();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // A view that is not VISIBLE (INVISIBLE or GONE) is skipped with its whole subtree, so
        // hidden labels cannot satisfy a contains check.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Collects text depth-first, one line per TextView.
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
