/*
 * Static query and write helpers for the match, event, user and player-match tables. Each call
 * fetches its DAO from the MtmOrmLiteHelper singleton. A SQLException is caught, logged and turned
 * into null, false or an error code instead of being thrown, so callers must check what they get
 * back. Some helpers build on others: retrieveMatchEvents goes through retrieveMatch, and
 * updatePlayerMatch finds its row through retrievePlayerMatch before writing it back.
 */
package com.galtarix.mtm_score_board.db;

import android.util.Log;
import android.util.Pair;

import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.galtarix.mtm_score_board.db.table.PLAYER_MATCH;
import com.galtarix.mtm_score_board.db.table.USER;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

// This class helps to access frequently used table entities. It is not mandated to use this helper frequently.
public class MtmDbHelper {

    private static final String TAG = MtmDbHelper.class.getSimpleName();

    /**
     * Only writes a debug log line; it opens nothing and has no effect on the database.
     */
    public static void initialize() {
        Log.d(TAG, "Mtm db helper initialize");
    }

    /**
     * Looks up a USER whose user_name and password columns both equal the arguments exactly. The
     * Integer half of the pair is a status code: 0 with the user when exactly one row matches, -1
     * when several match, -2 when none match, and -3 after a SQLException. The user half is null
     * for every non-zero code; for example, a wrong password gives no rows and so (null, -2).
     */
    public static Pair<USER, Integer> retrieveUser(String userName, String password) {
        try {
            Dao<USER, Integer> dao = MtmOrmLiteHelper.getInstance().getUserDao();
            QueryBuilder<USER, Integer> queryBuilder = dao.queryBuilder();
            Where<USER, Integer> where = queryBuilder.where();
            where.eq("user_name", userName).and().eq("password", password);

            List<USER> users = queryBuilder.query();
            if (users.size() > 1) {
                Log.e(TAG, "users.size() > 1");
                return new Pair<USER, Integer>(null, -1);
            }
            if (users.size() <= 0) {
                Log.e(TAG, "users.size() <= 0");
                return new Pair<USER, Integer>(null, -2);
            }
            return new Pair<USER, Integer>(users.get(0), 0);
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        return new Pair<USER, Integer>(null, -3);
    }

    public static MATCH retrieveMatch(int matchId) {
        try {
            Dao<MATCH, Integer> dao = MtmOrmLiteHelper.getInstance().getMatchDao();
            // queryForId returns null when no row has this id, so a null result here means either
            // a missing match or a logged SQLException.
            return dao.queryForId(matchId);
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        return null;
    }

    public static MATCH_EVENT retrieveEvent(int eventId) {
        try {
            Dao<MATCH_EVENT, Integer> dao = MtmOrmLiteHelper.getInstance().getMatchEventDao();
            return dao.queryForId(eventId);
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        return null;
    }

    /**
     * Returns null when the match is not found; otherwise returns the match's foreign collection
     * of events as loaded with the MATCH row.
     */
    public static ForeignCollection<MATCH_EVENT> retrieveMatchEvents(int matchId) {
        MATCH match = retrieveMatch(matchId);
        if (match == null) {
            return null;
        }
        return match.getEvents();
    }

    public static MATCH retrieveLastMatch() {
        try {
            Dao<MATCH, Integer> dao = MtmOrmLiteHelper.getInstance().getMatchDao();
            // Sorting by id in descending order puts the match with the highest id first. The
            // whole table is read to take that one row, and an empty table gives null.
            List<MATCH> matches = dao.queryBuilder().orderBy("id", false).distinct().query();
            if (matches.isEmpty()) {
                return null;
            }
            return matches.get(0);
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        return null;
    }

    public static boolean deleteEvents(MATCH match) {
        try {
            // refresh reloads the match row so that the events collection reflects what is in the
            // database now, not what was loaded earlier. Each event is then deleted as its own
            // statement, and the match row itself stays.
            match.refresh();

            ForeignCollection<MATCH_EVENT> events = match.getEvents();

            if (events == null) {
                return true;  // There is no event.
            }

            for (MATCH_EVENT event : events) {
                event.delete();
            }
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        return false;
    }

    @Deprecated
    public static boolean deleteMatch(MATCH match) {
        try {
            // Returns true only when exactly one row was removed; a match that is already gone
            // removes zero rows and gives false.
            int numberOfRowAffected = match.delete();
            return (numberOfRowAffected == 1);
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        return false;
    }

    /**
     * Works like deleteMatch but for any BaseDaoEnabled entity, with the same rule: true only when
     * exactly one row was removed.
     */
    public static boolean delete(BaseDaoEnabled object) {
        try {
            int numberOfRowAffected = object.delete();
            return (numberOfRowAffected == 1);
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        return false;
    }

    /**
     * Retrieves MATCH_EVENT last event.
     */
    public static MATCH_EVENT retrieveLastEvent(MATCH match) {
        // Ordering by sequence in descending order and taking the first row gives this match's
        // event with the highest sequence, or null when it has no events. match must not be null,
        // because its id is read while the query is built.
        try {
            MATCH_EVENT lastEvent = null;
            Dao<MATCH_EVENT, Integer> dao = MtmOrmLiteHelper.getInstance().getMatchEventDao();
            QueryBuilder<MATCH_EVENT, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.orderBy("sequence", false);
            queryBuilder.where().eq("match_id", match.getId());
            lastEvent = queryBuilder.queryForFirst();
            return lastEvent;
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        return null;
    }

    public static PLAYER_MATCH retrievePlayerMatch(MATCH match ,int backNumber, boolean isHomeTeam) {
        if (match == null) {
            return null;
        }

        try {
            // Filters on the column named match together with back number and home-team flag. If
            // several rows match, queryForFirst returns just one of them; if none match, it
            // returns null.
            QueryBuilder<PLAYER_MATCH, Integer> queryBuilder = MtmOrmLiteHelper.getInstance().getPlayerMatchDao().queryBuilder();
            Where<PLAYER_MATCH, Integer> where = queryBuilder.where();
            where.eq("match", match.getId())
                    .and().eq("player_back_number", backNumber)
                    .and().eq("is_home_team", isHomeTeam);
            PLAYER_MATCH playerMatch = queryBuilder.queryForFirst();
            return playerMatch;
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        return null;
    }

    /**
     * Uses the same filter as retrievePlayerMatch but by player name, and returns every matching
     * row. A null match gives null rather than an empty list.
     */
    public static List<PLAYER_MATCH> retrievePlayerMatches(MATCH match ,String playerName, boolean isHomeTeam) {
        if (match == null) {
            return null;
        }

        try {
            QueryBuilder<PLAYER_MATCH, Integer> queryBuilder = MtmOrmLiteHelper.getInstance().getPlayerMatchDao().queryBuilder();
            Where<PLAYER_MATCH, Integer> where = queryBuilder.where();
            where.eq("match", match.getId())
                    .and().eq("player_name", playerName)
                    .and().eq("is_home_team", isHomeTeam);
            List<PLAYER_MATCH> playerMatches = queryBuilder.query();
            return playerMatches;
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        return null;
    }

    /**
     * Searches all matches by player name alone. An empty list means no rows matched, while null
     * means a SQLException was logged.
     */
    public static List<PLAYER_MATCH> retrievePlayerMatches(String playerName) {
        try {
            QueryBuilder<PLAYER_MATCH, Integer> queryBuilder = MtmOrmLiteHelper.getInstance().getPlayerMatchDao().queryBuilder();
            Where<PLAYER_MATCH, Integer> where = queryBuilder.where();
            where.eq("player_name", playerName);
            List<PLAYER_MATCH> playerMatches = queryBuilder.query();
            return playerMatches;
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        return null;
    }

    public static PLAYER_MATCH createPlayerMatch(MATCH match, String playerName, Integer playerBackNumber, boolean isHomeTeam) {
        try {
            // A null back number leaves whatever value the PLAYER_MATCH constructor set. The
            // object is returned only if create reports exactly one inserted row.
            PLAYER_MATCH playerMatch = new PLAYER_MATCH(match, playerName, isHomeTeam);
            if (playerBackNumber != null) {
                playerMatch.setPlayerBackNumber(playerBackNumber);
            }
            int createdRowCount = MtmOrmLiteHelper.getInstance().getPlayerMatchDao().create(playerMatch);
            return (createdRowCount == 1 ? playerMatch : null);
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        return null;
    }

    public static PLAYER_MATCH updatePlayerMatch(MATCH match,
                                                 Pair<Integer, String> existingPlayerBackNumberAndName,
                                                 boolean existingIsHomeTeam,
                                                 Pair<Integer, String> changedPlayerBackNumberAndName,
                                                 boolean changedIsHomeTeam) {
        try {
            // Only the existing back number and home-team flag select the row; the existing name
            // plays no part in the lookup. Because first is unboxed to int, a null existing back
            // number throws NullPointerException instead of returning null.
            PLAYER_MATCH playerMatch = retrievePlayerMatch(match, existingPlayerBackNumberAndName.first, existingIsHomeTeam);
            if (playerMatch == null) {
                //TODO player match is not exist
                return null;
            }
            // All three fields are overwritten, so the changed pair must carry both the name and
            // the back number even if only one of them differs. The back number is unboxed here
            // too, so a null value throws.
            playerMatch.setPlayerName(changedPlayerBackNumberAndName.second);
            playerMatch.setPlayerBackNumber(changedPlayerBackNumberAndName.first);
            playerMatch.setHomeTeam(changedIsHomeTeam);

            int updatedRowCount = MtmOrmLiteHelper.getInstance().getPlayerMatchDao().update(playerMatch);
            // Returns the updated object only when exactly one row was written.
            return (updatedRowCount == 1 ? playerMatch : null);
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        return null;
    }
}
