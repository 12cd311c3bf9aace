/*
 * Reads one user's matches and match events from SQLite through the MtmSQLiteOpenHelper singleton
 * and turns each cursor row into a record object by column index. The usual path starts with
 * selectMatchIdFromUserMatch, which gets the user's match ids from Marker_Match in marker order.
 * Those ids then go to the list-based selects, which load the Match rows or the MatchEvent rows
 * one id at a time. Every query runs between beginTransaction, setTransactionSuccessful and
 * endTransaction on the readable database, and the cursor is read before the transaction ends. SQL
 * failures are logged and come back as null or as an empty list or map; they are not thrown.
 */
package com.galtarix.mtm_score_board.db.raw;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtarix.library.sport.SportId;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DbHelper {
    private final static String TAG = DbHelper.class.getSimpleName();

    /**
     * When true, each select logs its SQL text and the records it built at debug level; error logs
     * are written either way.
     */
    private static boolean s_Debug = true;

    /**
     * Reads the row the cursor is on by column index 0 to 10 only, so it relies on the column
     * order that SELECT * gives for the Match table: id, date, title, location, home and guest
     * scores, sport, last event seq, last set number, sync flag, server id. The caller positions
     * the cursor and closes it.
     */
    public static MatchManager.MatchRecord processMatchInfoCursor(final Cursor cursor) {
        int                                     Match_id                            = cursor.getInt(0);
        long                                    Match_date                          = cursor.getLong(1);
        // match_date is stored in seconds and Date takes milliseconds, so 60 becomes 60000; the
        // product is computed as a long.
        Date                                    matchDate                           = new Date(Match_date*1000);
        // A NULL title can make getString() fail, so it stays null then.
        String                                  title                               = null;
        try {
            title = cursor.getString(2);
        }
        catch (Exception ex) {
        }
        // getInt cannot report NULL, so the column type is checked first and a NULL becomes a null
        // Integer instead of a number.
        Integer                                 Location_info_id                    = cursor.getType(3) == Cursor.FIELD_TYPE_NULL ? null : cursor.getInt(3);
        int                                     Home_team_score                     = cursor.getInt(4);
        int                                     Guest_team_score                    = cursor.getInt(5);
        // The raw integer is mapped to a SportId by that type's converter; MatchManager writes it
        // back through Rawdata.
        SportId                                 Sport_type_id                       = SportId.convertRawData(cursor.getInt(6));
        int                                     Last_event_seq                      = cursor.getInt(7);
        int                                     Last_set_number                     = cursor.getInt(8);
        int                                     Server_sync_int                     = cursor.getInt(9);
        // Only the stored value 1 counts as synced; 0 or any other number gives false.
        boolean                                 Server_sync                         = (Server_sync_int == 1);
        Integer                                 Server_match_id                     = cursor.getType(10) == Cursor.FIELD_TYPE_NULL ? null : cursor.getInt(10);
        return new MatchManager.MatchRecord(Match_id, matchDate, title, Location_info_id, Home_team_score, Guest_team_score, Sport_type_id, Last_event_seq, Last_set_number, Server_sync, Server_match_id);
    }

    /**
     * Builds a record from columns 0 to 5 of the current row: match id, event sequence, set
     * number, event id, event time and the event data kept as JSON text.
     */
    public static MatchEventManager.MatchEventRecord processMatchEventInfoCursor(final Cursor cursor) {
        int                                     Match_id                            = cursor.getInt(0);
        int                                     Match_event_seq                     = cursor.getInt(1);
        int                                     Match_set_number                    = cursor.getInt(2);
        int                                     Event_id                            = cursor.getInt(3);
        long                                    Event_time                          = cursor.getLong(4);
        JSONObject                              Event_data = null;
        try {
            Event_data = new JSONObject(cursor.getString(5));
        }
        catch (final JSONException ex) {
            // A row whose JSON text does not parse is logged with its identifying fields and gives
            // null instead of a record; callers receive that null unchanged.
            Log.e(TAG, "JSon conversion failed." + "\n" +
                    "matchId " + Match_id +
                    "matchEventSeq " + Match_event_seq +
                    "matchSetNumber " + Match_set_number +
                    "eventId " + Event_id +
                    "eventTime " + Event_time,
                    ex);
            return null;
        }
        return new MatchEventManager.MatchEventRecord(Match_id, Match_event_seq, Match_set_number, Event_id, Event_time, Event_data);
    }

    /**
     * Returns the match ids that the user's Marker_Match rows point to, ordered by
     * marker_match_seq so they follow the order in which they were recorded for that user; no rows
     * and an SQLException both give an empty list.
     */
    public static List<Integer> selectMatchIdFromUserMatch(final int userId) {
        final List<Integer>                 matchIdList                         = new ArrayList<>();

        final String selectMatchIdSql =
                "SELECT " +
                        "match_id" +
                        " FROM " +
                        MtmDataContract.Marker_Match.TABLE_NAME +
                        " WHERE " +
                        "marker_user_id" + "=" + userId +
                        " ORDER BY " +
                        "marker_match_seq ASC";
        if (s_Debug) Log.d(TAG, "selectMatchIdFromUserMatch " + selectMatchIdSql);

        try {
            // The query runs in a transaction on the singleton's readable database; the cursor is
            // read after setTransactionSuccessful but before the endTransaction in finally.
            MtmSQLiteOpenHelper.getInstance().getReadableDatabase().beginTransaction();
            final Cursor            cursor          = MtmSQLiteOpenHelper.getInstance().getReadableDatabase().rawQuery(selectMatchIdSql, null);
            MtmSQLiteOpenHelper.getInstance().getReadableDatabase().setTransactionSuccessful();
            // Walks exactly getCount rows from the first one; three marker rows for the user give
            // three ids in ascending sequence order.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    matchIdList.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
                if (s_Debug) Log.d(TAG, "matchIdList " + matchIdList);
            }
            cursor.close();
        }
        catch (final SQLException ex) {
            Log.e(TAG, "", ex);
            // Ids collected before the failure are dropped and a new empty list is returned.
            return new ArrayList<Integer>();
        }
        finally {
            MtmSQLiteOpenHelper.getInstance().getReadableDatabase().endTransaction();
        }
        return matchIdList;
    }

    /**
     * Looks up one match by id and converts only its first row; gives null when no row matches or
     * the query throws.
     */
    public static MatchManager.MatchRecord selectMatchRecord(int matchId) {
        final String selectMatchInfoSql =
                "SELECT * FROM " + MtmDataContract.Match.TABLE_NAME +
                        " WHERE " +
                        "match_id" + "=" + matchId;
        if (s_Debug) Log.d(TAG, "selectMatchRecord " + selectMatchInfoSql);

        try {
            MtmSQLiteOpenHelper.getInstance().getReadableDatabase().beginTransaction();
            final Cursor cursor = MtmSQLiteOpenHelper.getInstance().getReadableDatabase().rawQuery(selectMatchInfoSql, null);
            MtmSQLiteOpenHelper.getInstance().getReadableDatabase().setTransactionSuccessful();
            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            }

            cursor.moveToFirst();
            MatchManager.MatchRecord matchRecord = processMatchInfoCursor(cursor);
            cursor.close();
            if (s_Debug) Log.d(TAG, "matchRecord " + matchRecord);
            return matchRecord;
        }
        catch (final SQLException ex) {
            Log.e(TAG, "", ex);
            return null;
        }
        finally {
            MtmSQLiteOpenHelper.getInstance().getReadableDatabase().endTransaction();
        }
    }

    /**
     * Runs one query per id, each in its own transaction, and keeps the input order. Ids with no
     * Match row are skipped, so ids 3, 7 and 9 with no row for 7 give two records. A failure on
     * any id drops everything and returns an empty list.
     */
    public static List<MatchManager.MatchRecord> selectMatchInfoFromMatch(final List<Integer> matchIdList) {
        final SQLiteDatabase                sqLiteDatabase                      = MtmSQLiteOpenHelper.getInstance().getReadableDatabase();
        final List<MatchManager.MatchRecord>
                matchRecordList                     = new ArrayList<>();

        for (final int matchId : matchIdList) {
            final String selectMatchInfoSql =
                    "SELECT * FROM " + MtmDataContract.Match.TABLE_NAME +
                            " WHERE " +
                            "match_id" + "=" + matchId;

            try {
                sqLiteDatabase.beginTransaction();
                final Cursor            cursor                      = sqLiteDatabase.rawQuery(selectMatchInfoSql, null);
                sqLiteDatabase.setTransactionSuccessful();

                // moveToFirst returns false on an empty result, which is how ids with no row are
                // skipped.
                if (cursor.moveToFirst()) {
                    matchRecordList.add(processMatchInfoCursor(cursor));
                }
                cursor.close();
            }
            catch (final SQLException ex) {
                Log.e(TAG, "", ex);
                return new ArrayList<>();
            }
            finally {
                sqLiteDatabase.endTransaction();
            }
        }

        if (s_Debug) Log.d(TAG, "matchRecordList " + matchRecordList);
        return matchRecordList;
    }

    /**
     * Maps every given id to its events sorted by match_event_seq ascending. An id with no events
     * still gets an empty list, and a repeated id just replaces its own entry. A failure on any id
     * returns an empty map.
     */
    public static Map<Integer, List<MatchEventManager.MatchEventRecord>>
    selectMatchEventInfoFromMatchEvent(final List<Integer> matchIdList) {
        final SQLiteDatabase                sqLiteDatabase                      = MtmSQLiteOpenHelper.getInstance().getReadableDatabase();
        final Map<Integer, List<MatchEventManager.MatchEventRecord>>
                matchId_matchEventInfoList_map      = new HashMap<>();

        for (int matchId : matchIdList) {
            final String                    selectMatchEventInfoSql =
                    "SELECT * FROM " + MtmDataContract.MatchEvent.TABLE_NAME +
                            " WHERE " +
                            "match_id" + "=" + matchId +
                            " ORDER BY " +
                            "match_event_seq" + " ASC";
            try {
                sqLiteDatabase.beginTransaction();
                final Cursor        cursor                      = sqLiteDatabase.rawQuery(selectMatchEventInfoSql, null);
                sqLiteDatabase.setTransactionSuccessful();

                // On an empty cursor moveToFirst fails, but getCount is 0, so the loop never runs
                // and the list stays empty.
                cursor.moveToFirst();
                final List<MatchEventManager.MatchEventRecord>
                        matchEventRecordList            = new ArrayList<>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    // A row with unparseable JSON makes processMatchEventInfoCursor return null,
                    // and that null is added to the list like any other element.
                    MatchEventManager.MatchEventRecord matchEventRecord = processMatchEventInfoCursor(cursor);
                    matchEventRecordList.add(matchEventRecord);
                    cursor.moveToNext();
                }
                cursor.close();
                matchId_matchEventInfoList_map.put(matchId, matchEventRecordList);
            }
            catch (final SQLException ex) {
                Log.e(TAG, "", ex);
                return new HashMap<>();
            }
            finally {
                sqLiteDatabase.endTransaction();
            }
        }

        if (s_Debug) Log.d(TAG, "matchId_matchEventInfoList_map " + matchId_matchEventInfoList_map);
        return matchId_matchEventInfoList_map;
    }
}
