package com.galtarix.mtm_score_board.db.raw;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.util.Log;

import com.galtarix.library.sport.SportId;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Manager to access the match table in the DB for one user.
 * <br>
 * The user's match records are kept in an in-memory list.
 */
@Deprecated
public class MatchManager {
    private final static String TAG = MatchManager.class.getSimpleName();

    private final static boolean s_Debug = true;

    private         int                         m_UserId;

    private         List<MatchRecord>
            m_matchRecordList                   = new ArrayList<>();

    /**
     * Use the static constructor {@link #createMatchManager(int) createMatchManager} instead.
     *
     * @param userId The user whose matches are managed.
     */
    private MatchManager(int userId) {
        // Loads the user's matches at once: one query for the ids, then one query per match.
        m_UserId = userId;
        m_matchRecordList = DbHelper.selectMatchInfoFromMatch(DbHelper.selectMatchIdFromUserMatch(m_UserId));
    }

    /**
     * Creating the Match table manager for a user, loading the user's match records.
     *
     * @param userId user id
     * @return Match table manager
     */
    public static MatchManager createMatchManager(int userId) {
        return new MatchManager(userId);
    }

    /**
     * @return     user id the object is using.
     */
    public int getUserId() {
        return m_UserId;
    }

    /**
     * Retrieving all Match records of the user.
     *
     * @return A list of {@link MatchRecord}s.
     */
    public List<MatchRecord>
    retrieveMatchRecord() {
        // howManyRowsUpdated always returns 1, so this always reloads the list from the DB.
        int             updatedRows                         = howManyRowsUpdated();
        if (updatedRows > 0) {
            m_matchRecordList                   = DbHelper.selectMatchInfoFromMatch(DbHelper.selectMatchIdFromUserMatch(m_UserId));
        }
        return m_matchRecordList;
    }

    /**
     * Retrieving one Match record.
     *
     * @param   matchId Match id value to retrieve
     *
     * @return A {@link MatchRecord}, or {@code null} if not found.
     */
    public MatchRecord
    retrieveMatchRecord(final Integer matchId) {
        // Goes straight to the DB, not to the cached list.
        MatchRecord     matchRecord                     = DbHelper.selectMatchRecord(matchId);
        return matchRecord;
    }

    /**
     * Retrieving the Match id list for the user.
     *
     * @return  a list of matchId for the user.
     */
    public List<Integer>
    retrieveMatchIdList() {
        // Runs a fresh query on each call, ordered by marker_match_seq. The result is not stored
        // in the object.
        return DbHelper.selectMatchIdFromUserMatch(m_UserId);
    }

    /**
     * Creates a new match record that is not yet inserted. Match id and server match id are
     * {@code null}, scores, last event sequence and last set number are 0 and server sync is
     * {@code false}. The {@code title} may be {@code null}.
     */
    public MatchRecord
    createMatchRecord(final Date matchDate,
                      final String title,
                      final Integer locationInfoId,
                      final SportId sportId) {
        // Match_id stays null until insert() assigns it.
        MatchRecord             matchRecord                 =
                new MatchRecord(
                        null,
                        matchDate,
                        title,
                        locationInfoId,
                        0,
                        0,
                        sportId,
                        0,
                        0,
                        false,
                        null
                );
        return matchRecord;
    }

    /**
     * Reads the last match id handed out by SQLite's sequence table.
     *
     * @return The last match id, or 0 if there is none or the query failed.
     */
    private int retrieveLastMatchId() {
        int                 matchId                         = 0;
        String selectMatchIdSql =
                "SELECT seq FROM sqlite_sequence WHERE name=" + "'" + MtmDataContract.Match.TABLE_NAME + "'";
        Log.d(TAG, "retrieveLastMatchId " + selectMatchIdSql);
        Cursor cursor = null;
        try {
            MtmSQLiteOpenHelper.getInstance().getReadableDatabase().beginTransaction();
            cursor = MtmSQLiteOpenHelper.getInstance().getReadableDatabase().rawQuery(selectMatchIdSql, null);
            MtmSQLiteOpenHelper.getInstance().getReadableDatabase().setTransactionSuccessful();
            if (cursor.getCount() <= 0 || 0 >= cursor.getColumnCount()) {
                Log.w(TAG, "retrieveLastMatchId count=" + cursor.getCount() + " columnCount=" + cursor.getColumnCount());
                return 0;
            }
            cursor.moveToFirst();
            matchId = cursor.getInt(0); // The field name is 'seq'.
        }
        catch (final SQLException ex) {
            Log.e(TAG, "", ex);
            return 0;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            MtmSQLiteOpenHelper.getInstance().getReadableDatabase().endTransaction();
        }
        return matchId;
    }

    /**
     * Inserting the Match record and the Marker_Match entry in one transaction.<br>
     * On success, the new match id is stored in {@code Match_id} of the input matchRecord.
     *
     * @param   matchRecord           Data to insert
     * @return  {@code true} on success, {@code false} otherwise.
     */
    public boolean
    insert(final MatchRecord matchRecord) {
        // Both inserts run in one transaction. The two reads join it as nested transactions.
        try {
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().beginTransaction();
            // The new match id is predicted as the last id + 1, because the Marker_Match row is
            // written before the Match row and needs the id. For example, with seq 41 both the
            // marker row and Match_id get 42. The Match insert passes NULL for the id, so SQLite
            // hands out the next value.
            int lastMatchId         = retrieveLastMatchId();
            Log.d(TAG, "lastMatchId " + lastMatchId);
            // Per-user counter. If the user's highest marker_match_seq is 5, the new row gets 6; a
            // user with no matches gets 1.
            int lastMarkerMatchSeq  = retrieveMarkerMatchLastSeq(m_UserId);
            Log.d(TAG, "lastMarkerMatchSeq " + lastMarkerMatchSeq);

            // Bookkeeping this match created on this user account.
            String markerMatchValues =
                    ""
                            + m_UserId
                            + ","
                            + ( lastMatchId + 1 )
                            + ","
                            + ( lastMarkerMatchSeq + 1 );
            // No column list, so the values follow the Marker_Match column order: user id, match
            // id, sequence.
            String insertMarkerMatchSql =
                    "INSERT INTO "
                            + MtmDataContract.Marker_Match.TABLE_NAME
                            + " VALUES(" + markerMatchValues + ")";
            Log.d(TAG, "insertMarkerMatchSql " + insertMarkerMatchSql);

            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().execSQL(insertMarkerMatchSql);
            String                  insertMatchSql;
            String                  titleStringValue;
            // A null title is concatenated as the word null and becomes SQL NULL. Otherwise
            // sqlEscapeString quotes the text and doubles any single quotes. A null
            // Location_info_id or Server_match_id becomes NULL the same way.
            if (null == matchRecord.Title) {
                titleStringValue            = null;
            }
            else {
                titleStringValue            = DatabaseUtils.sqlEscapeString(matchRecord.Title);
            }
            // No column list, so the values follow the Match table column order. The date is
            // stored in whole seconds: 1500000000999 ms becomes 1500000000.
            insertMatchSql =
                    "INSERT INTO "+ MtmDataContract.Match.TABLE_NAME
                            +" VALUES("
                            + " NULL"
                            +","
                            + matchRecord.Match_date.getTime()/1000
                            +","
                            + titleStringValue
                            + ","
                            + matchRecord.Location_info_id
                            + ","
                            + matchRecord.Home_team_score
                            + ","
                            + matchRecord.Guest_team_score
                            + ","
                            + matchRecord.Sport_type_id.Rawdata
                            + ","
                            + matchRecord.Last_event_seq
                            + ","
                            + matchRecord.Last_set_number
                            + ","
                            + ( matchRecord.Server_sync ? 1 : 0 )
                            + ","
                            + matchRecord.Server_match_id
                            + ")";
            Log.d(TAG, "insertMatchSql " + insertMatchSql);
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().execSQL(insertMatchSql);
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().setTransactionSuccessful();
            // Set only after both inserts ran and the transaction was marked successful. On
            // SQLException Match_id is left as it was.
            matchRecord.Match_id = lastMatchId + 1;
        }
        catch (final SQLException ex) {
            Log.e(TAG, "", ex);
            return false;
        }
        finally {
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().endTransaction();
        }
        return true;
    }

    /**
     * Returns the user's highest marker_match_seq. It returns 0 when the user has none or the
     * query fails.
     */
    private int retrieveMarkerMatchLastSeq(final int userId) {
        Cursor cursor = null;
        try {
            int markerMatchLastSeq  = 0;
            MtmSQLiteOpenHelper.getInstance().getReadableDatabase().beginTransaction();
            String selectMarkerMatchSeqSql =
                    "SELECT " + "marker_match_seq" +
                    " FROM " + MtmDataContract.Marker_Match.TABLE_NAME +
                    " WHERE " + "marker_user_id" + "=" + userId +
                    " ORDER BY " + "marker_match_seq" + " DESC" +
                    " LIMIT 1";
            Log.d(TAG, selectMarkerMatchSeqSql);
            cursor = MtmSQLiteOpenHelper.getInstance().getReadableDatabase().rawQuery(selectMarkerMatchSeqSql, null);
            MtmSQLiteOpenHelper.getInstance().getReadableDatabase().setTransactionSuccessful();
            if (cursor.getCount() <= 0 || 0 >= cursor.getColumnCount()) {
                Log.w(  TAG,
                        "retrieveMarkerMatchLastSeq count=" + cursor.getCount() +
                                " columnCount=" + cursor.getColumnCount());
                return 0;
            }
            cursor.moveToFirst();
            markerMatchLastSeq = cursor.getInt(0);
            return markerMatchLastSeq;
        }
        catch (final SQLException ex) {
            Log.e(TAG, "", ex);
            return 0;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            MtmSQLiteOpenHelper.getInstance().getReadableDatabase().endTransaction();
        }
    }

    /**
     * Overwrites every column of the row whose id is Match_id. true only means no SQLException was
     * thrown. With a null Match_id the WHERE matches no row.
     */
    public boolean
    update(final MatchRecord matchRecord) {
        try {
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().beginTransaction();
            String                  updateMatchSql;
            String                  titleStringValue;
            if (null == matchRecord.Title) {
                titleStringValue            = null;
            }
            else {
                titleStringValue            = DatabaseUtils.sqlEscapeString(matchRecord.Title);
            }
            updateMatchSql =
                    "UPDATE "+ MtmDataContract.Match.TABLE_NAME
                            +" SET "
                            + "match_date"       +"="+ matchRecord.Match_date.getTime()/1000 +","
                            + "title"            +"="+ titleStringValue +","
                            + "location_info_id" +"="+ matchRecord.Location_info_id +","
                            + "home_team_score"  +"="+ matchRecord.Home_team_score +","
                            + "guest_team_score" +"="+ matchRecord.Guest_team_score +","
                            + "sport_type_id"    +"="+ matchRecord.Sport_type_id.Rawdata +","
                            + "last_event_seq"   +"="+ matchRecord.Last_event_seq +","
                            + "last_set_number"  +"="+ matchRecord.Last_set_number +","
                            + "server_sync"      +"="+ (matchRecord.Server_sync ? 1:0) +","
                            + "server_match_id"  +"="+ matchRecord.Server_match_id
                            +" WHERE "
                            + "match_id"         +"="+ matchRecord.Match_id;
            Log.d(TAG, "update updateMatchSql " + updateMatchSql);
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().execSQL(updateMatchSql);
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().setTransactionSuccessful();
        }
        catch (final SQLException ex) {
            Log.e(TAG, "", ex);
            return false;
        }
        finally {
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().endTransaction();
        }
        return true;
    }

    /**
     * Helper function to check if any rows are updated after last retrieval.
     * It always reports an update, so the records are reloaded on every retrieval.
     * @return <code>0</code> when there's nothing changed.<br>
     *         <code>&gt;0</code> when the records have to be reloaded.<br>
     */
    private int howManyRowsUpdated() {
        return 1;
    }

    /**
     * Object holding match information.
     *
     */
    public static class MatchRecord {
        public                  Integer                                                 Match_id                            = null;
        public                  Date                                                    Match_date;
        public                  String                                                  Title                               = null;
        public                  Integer                                                 Location_info_id                    = null;
        public                  int                                                     Home_team_score;
        public                  int                                                     Guest_team_score;
        public                  SportId                                                 Sport_type_id;
        public                  int                                                     Last_event_seq;
        public                  int                                                     Last_set_number;
        public                  boolean                                                 Server_sync                         = false;
        public                  Integer                                                 Server_match_id                     = null;

        public MatchRecord(Integer matchId,
                           Date matchDate,
                           String title,
                           Integer locationInfoId,
                           int homeTeamScore,
                           int guestTeamScore,
                           SportId sportTypeId,
                           int lastEventSeq,
                           int lastSetNumber,
                           boolean serverSync,
                           Integer serverMatchId) {
            Match_id                            = matchId;
            Match_date                          = matchDate;
            Title                               = title;
            Location_info_id                    = locationInfoId;
            Home_team_score                     = homeTeamScore;
            Guest_team_score                    = guestTeamScore;
            Sport_type_id                       = sportTypeId;
            Last_event_seq                      = lastEventSeq;
            Last_set_number                     = lastSetNumber;
            Server_sync                         = serverSync;
            Server_match_id                     = serverMatchId;
        }
    }
}
