/*
 * Checks that two record keepers save pitch events in the local database together with the name of
 * the player on the pitching side. The first test runs the library pickoff game with the app's
 * cache and reads the events by the cached match's id. The second attaches a PlayerEventHandler to
 * a count board and reads the latest saved match. events() flattens each row to its type and its
 * data, so both tests check a prefix and some contained text. In each test a left-side pitch
 * belongs to the first name and a right-side pitch to the second.
 */
package com.galtarix.mtm_score_board.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtarix.library.gamesystem.GameSystemBase.GameElement;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;
import com.galtarix.mtm_score_board.db.MtmDbHelper;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.galtarix.mtm_score_board.gamesystem.MtmPickoffPracticeSystem;
import com.galtarix.mtm_score_board.statusSystem.MtmCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.matchdb.MatchRepository;
import app.scoreboard.AbstractMatch.MatchEvent;
import app.scoreboard.BaseballCountBoard;
import app.scoreboard.event.PlayerEventHandler;
import user.LocalUserManager;

/**
 * The pitch records of pickoff practice, kept by the two record keepers nothing in the app starts:
 * the library game system with the app's record system (V1), and PlayerEventHandler (V2).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSystemTest {
    /**
     * Each row becomes its event type, a space, then its data, so a check on startsWith("STRIKE")
     * tests the type.
     */
    private static List<String> events(Iterable<MATCH_EVENT> rows) {
        List<String> out = new ArrayList<>();
        for (MATCH_EVENT e : rows) {
            out.add(e.getEventType() + " " + e.getEventData());
        }
        return out;
    }

    @Test
    public void libraryPickoffSystemSavesPitchesWithThePlayer() throws Exception {
        // Asserted so the test stops at once if no local user can be prepared.
        assertTrue(MtmCache.getInstance().prepareLocalUser());
        MtmPickoffPracticeSystem game = new MtmPickoffPracticeSystem();
        game.startMatch();
        // Kim is set on the left side and Lee on the right.
        game.resetCurrentPlayerNames("Kim", "Lee", false);
        game.updateElement(GameElement.STRIKE, DisplaySide.LEFT, 1);
        game.updateElement(GameElement.BALL, DisplaySide.RIGHT, 1);

        MATCH match = (MATCH) MtmCache.getInstance().Match.retrieveObject();
        List<String> saved = events(MtmDbHelper.retrieveMatchEvents(match.getId()));
        // Three rows are saved. The two pitches are rows 1 and 2, after one earlier row.
        assertEquals(3, saved.size());
        // The left side is saved as team "H" with Kim, and the right side as team "G" with Lee.
        assertTrue(saved.get(1), saved.get(1).startsWith("STRIKE") && saved.get(1).contains("\"TEAM\":\"H\"") && saved.get(1).contains("\"PLAYER_NAME\":\"Kim\""));
        assertTrue(saved.get(2), saved.get(2).startsWith("BALL") && saved.get(2).contains("\"TEAM\":\"G\"") && saved.get(2).contains("\"PLAYER_NAME\":\"Lee\""));
        // The player lookup finds exactly one match for Kim.
        assertEquals(1, MtmDbHelper.retrievePlayerMatches(match, "Kim", true).size());
    }

    @Test
    public void playerEventHandlerSavesPitchesWithThePlayer() throws Exception {
        assertTrue(LocalUserManager.getInstance().prepareUser());
        BaseballCountBoard board = new BaseballCountBoard();
        // The handler is attached before the match starts, so it sees the start and both updates.
        board.attachDisplay(new PlayerEventHandler());
        // The second item of each team-name pair holds the player name used in the records.
        board.getTeamNameOne().second = "Kim";
        board.getTeamNameTwo().second = "Lee";
        board.startMatch();
        board.updateElement(MatchEvent.STRIKE, DisplaySide.LEFT, 1, false, true, false);
        board.updateElement(MatchEvent.PICKOFF, DisplaySide.RIGHT, 1, false, true, false);

        List<String> saved = events(MatchRepository.getLatestMatch().getEvents());
        assertEquals(3, saved.size());
        assertTrue(saved.get(1), saved.get(1).startsWith("STRIKE") && saved.get(1).contains("Kim"));
        // The right-side pickoff is saved with the right side's name, Lee.
        assertTrue(saved.get(2), saved.get(2).startsWith("PICKOFF") && saved.get(2).contains("Lee"));
    }
}
