/*
 * Static lookups, creates and deletes for users, matches, match events and player entries, all
 * through the shared DatabaseHelper's DAOs. Each method catches SQLException, logs it and returns
 * a failure value, such as null, false or a negative code, instead of throwing, so callers must
 * check every result.
 */
package app.matchdb;

import android.util.Log;
import android.util.Pair;

import com.j256.ormlite.dao.ForeignCollection;

import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.galtarix.mtm_score_board.db.table.PLAYER_MATCH;
import com.galtarix.mtm_score_board.db.table.USER;
import com.j256.ormlite.misc.BaseDaoEnabled;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class MatchRepository {
    private static final String TAG = "a";

    /**
     * Compares name and password exactly as stored. The Integer is 0 with the user when exactly
     * one row matches, -1 for several rows, -2 for none and -3 on a database error; the user is
     * null in every failure case.
     */
    public static Pair<USER, Integer> loginUser(String user_name, String password) {
        List<USER> users;

        try {
            QueryBuilder<USER, Integer> builder = DatabaseHelper.getInstance().getUserDao().queryBuilder();

            builder.where()
                    .eq("user_name", user_name)
                    .and()
                    .eq("password", password);

            users = builder.query();

            if (users.size() > 1) {
                Log.e(TAG, "users.size() > 1");
                return new Pair<>(null, -1);
            } else if (users.size() <= 0) {
                Log.e(TAG, "users.size() <= 0");
                return new Pair<>(null, -2);
            }

            return new Pair<>(users.get(0), 0);
        } catch (SQLException ex) {
            Log.e(TAG, "", ex);
            return new Pair<>(null, -3);
        }
    }

    /**
     * Sorts by id descending and returns the first row, so the match with the highest id; every
     * row is loaded to return one, and null means an empty table or an error.
     */
    public static MATCH getLatestMatch() {
        List<MATCH> matches;

        try {
            QueryBuilder<MATCH, Integer> builder = DatabaseHelper.getInstance().getMatchDao().queryBuilder();
            builder.orderBy("id",false);
            matches = builder.distinct().query();
            if (matches.isEmpty())
                return null;
            return matches.get(0);
        } catch (SQLException ex) {
            Log.e(TAG, "", ex);
            return null;
        }
    }

    /**
     * Null when no match has this id or the lookup failed.
     */
    public static ForeignCollection<MATCH_EVENT> getMatchEvents(int id) {
        MATCH match = getMatch(id);
        if (match == null)
            return null;

        return match.getEvents();
    }

    /**
     * Returns the event of this match with the highest sequence, or null when it has none or the
     * query fails; match must not be null.
     */
    public static MATCH_EVENT getLastEvent(MATCH match) {
        try {
            QueryBuilder<MATCH_EVENT, Integer> builder = DatabaseHelper.getInstance().getMatchEventDao().queryBuilder();
            builder.orderBy("sequence", false);

            return builder.where()
                    .eq("match_id", match.getId())
                    .queryForFirst();
        }
        catch (SQLException ex) {
            Log.e(TAG, "", ex);
            return null;
        }
    }

    /**
     * queryForId yields null for an unknown id, so null means missing or failed.
     */
    public static MATCH_EVENT getEvent(int id) {
        MATCH_EVENT event;

        try {
            event = DatabaseHelper.getInstance().getMatchEventDao().queryForId(id);
        } catch (SQLException ex) {
            Log.e(TAG, "", ex);
            return null;
        }

        return event;
    }

    public static MATCH getMatch(int id) {
        MATCH match;

        try {
            match = DatabaseHelper.getInstance().getMatchDao().queryForId(id);
        } catch (SQLException ex) {
            Log.e(TAG, "", ex);
            return null;
        }

        return match;
    }

    /**
     * True only when exactly one row was deleted.
     */
    @Deprecated
    public static boolean deleteMatch(MATCH match) {
        try {
            if (match.delete() == 1) {
                return true;
            }
        } catch (SQLException ex) {
            Log.e(TAG, "", ex);
        }

        return false;
    }

    /**
     * Refreshes the match so its event collection is current, then deletes each event; the match
     * row is not deleted here. An error partway leaves earlier events deleted and returns false.
     */
    public static boolean deleteMatchWithEvents(MATCH match) {
        Collection<MATCH_EVENT> events;
        try {
            match.refresh();

            events = match.getEvents();

            if (events != null) {
                for (MATCH_EVENT item : events) {
                    item.delete();
                }
            }

        } catch (SQLException ex) {
            Log.e(TAG, "", ex);
            return false;
        }

        return true;
    }

    /**
     * True only when exactly one row was deleted; errors are logged and give false.
     */
    public static boolean deleteSafely(BaseDaoEnabled item) {
        try {
            if (item.delete() == 1) {
                return true;
            }
        } catch (SQLException ex) {
            Log.e(TAG, "", ex);
        }

        return false;
    }

    /**
     * The back number is optional; returns the new entity only when the insert reports one row,
     * otherwise null.
     */
    public static PLAYER_MATCH createPlayerMatch(
            MATCH match,
            String name,
            Integer back_number,
            boolean is_home_team) {
        PLAYER_MATCH pm;
        int rowsAffected;
        try {
            pm = new PLAYER_MATCH(match, name, is_home_team);
            if (back_number != null)
                pm.setPlayerBackNumber(back_number);
            rowsAffected = DatabaseHelper.getInstance().getPlayerMatchDao().create(pm);
            if (rowsAffected == 1)
                return pm;
        } catch (SQLException ex) {
            Log.e(TAG, "", ex);
        }

        return null;
    }

    /**
     * Returns the first entry matching match id, back number and home flag; null for a null match,
     * no row, or an error.
     */
    public static PLAYER_MATCH getPlayerMatch(MATCH match, int back_number, boolean is_home_team) {
        if (match == null)
            return null;

        try {
            QueryBuilder<PLAYER_MATCH, Integer> builder = DatabaseHelper.getInstance().getPlayerMatchDao().queryBuilder();

            return builder.where().eq("match", match.getId())
                    .and().eq("player_back_number", back_number)
                    .and().eq("is_home_team", is_home_team)
                    .queryForFirst();
        } catch (SQLException ex) {
            Log.e(TAG, "", ex);
            return null;
        }
    }

    /**
     * Only logs; DatabaseHelper itself is built lazily by the first query that needs it.
     */
    public static void init() {
        Log.d(TAG, "Mtm db helper initialize");
    }
}
