/*
 * Adds events for one match to the MatchEvent table, numbering them on from the match's stored
 * last_event_seq. The constructor reads that value once. Each addNewEvent inserts a row with the
 * current sequence, writes the same number back into the Match row and only then moves the counter
 * on. All of this happens inside one outer transaction, so the event row and last_event_seq change
 * together. Each of the two helper writes opens its own nested transaction on the singleton's
 * writable database.
 */
package com.galtarix.mtm_score_board.db.raw;

import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.galtarix.library.data.EventJsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This recorder is used to record the match event data of one match.
 *
 * Each new event gets the next sequence number, and the match's last_event_seq
 * is updated along with it.
 */
@Deprecated
public class MatchEventRecorder {
    private final static String TAG = MatchEventRecorder.class.getSimpleName();

    /**
     * The match whose events are recorded; it is set at construction and concatenated into every
     * statement.
     */
    private         int                         m_MatchId;
    /**
     * Sequence number of the next event to insert. It starts after the match's stored
     * last_event_seq and only advances after both the insert and the last_event_seq update
     * succeed.
     */
    private         int                         m_Sequence                          = 1;

    /**
     * Controls the debug log of SQL text; the event data log in insertMatchEvent is written
     * whatever its value.
     */
    private         boolean                     s_Debug                             = true;

    public MatchEventRecorder(int matchId) {
        m_MatchId  = matchId;
        // longForQuery returns the first column of the first row. IFNULL turns a missing match or
        // a NULL last_event_seq into 0, so numbering starts at 1; a stored value of 4 makes the
        // next event 5.
        m_Sequence = 1 + (int) DatabaseUtils.longForQuery(MtmSQLiteOpenHelper.getInstance().getWritableDatabase(),
                "SELECT IFNULL(MAX(last_event_seq),0) FROM " + MtmDataContract.Match.TABLE_NAME +
                " WHERE match_id=?", new String[] {String.valueOf(m_MatchId)});
    }

    /**
     * The sequence the next successful addNewEvent will use, not the last one written.
     */
    public int getSequence() {
        return m_Sequence;
    }

    public boolean addNewEvent(final MatchEventParam matchEventParam) {
        // The parameter's fields are read directly, so a null param throws NullPointerException
        // here.
        return addNewEvent(matchEventParam.MatchSetNumber, matchEventParam.EventTime, matchEventParam.EventData);
    }

    private boolean addNewEvent(final int matchSetNumber, final long eventTime, final JSONObject eventData) {
        // The outer transaction makes the two nested ones below commit or roll back together;
        // ending it without setTransactionSuccessful rolls back an inserted event whose later
        // update failed.
        MtmSQLiteOpenHelper.getInstance().getWritableDatabase().beginTransaction();
        if (false == insertMatchEvent(matchSetNumber, eventTime, eventData)) {
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().endTransaction();
            return false;
        }
        if (false == updateLastEventSeqOnMatch()) {
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().endTransaction();
            return false;
        }
        // Moved on only after both writes succeed, so a failed call leaves the number unchanged
        // for the next try; the update must run before this line because it writes m_Sequence as
        // the sequence just inserted.
        ++m_Sequence;
        MtmSQLiteOpenHelper.getInstance().getWritableDatabase().setTransactionSuccessful();
        MtmSQLiteOpenHelper.getInstance().getWritableDatabase().endTransaction();
        return true;
    }

    private boolean insertMatchEvent(final int matchSetNumber, final long eventTime, final JSONObject eventData) {
        final String        gameEventString;
        try {
            // The event id is taken from the game-event entry of the JSON; data without that key
            // fails here before anything is written.
            gameEventString = eventData.getString(EventJsonHelper.GAME_EVENT_KEY);
        }
        catch (final JSONException ex) {
            Log.e(TAG, "", ex);
            return false;
        }

        final int           eventId                 = EventJsonHelper.GameEventValue.extractId(gameEventString);
        // The event data is bound to the single placeholder.
        final String insertMatchEventSql =
                "INSERT INTO " + MtmDataContract.MatchEvent.TABLE_NAME +
                " VALUES(" +
                " "        + m_MatchId +
                ","        + m_Sequence +
                ","        + matchSetNumber +
                ","        + eventId +
                ","        + eventTime +
                ",?)";
        // The VALUES order must match the MatchEvent column order that processMatchEventInfoCursor
        // reads back: match id, sequence, set number, event id, time, data.
        final SQLiteStatement SQLiteStatement = MtmSQLiteOpenHelper.getInstance().getWritableDatabase().compileStatement(insertMatchEventSql);
        if (s_Debug) Log.d(TAG, "insertMatchEventSql " + insertMatchEventSql);
        SQLiteStatement.clearBindings();
        Log.d(TAG, "insert eventData=" + eventData.toString());
        // Bind indexes start at 1, so index 1 is the single placeholder at the end of the VALUES
        // list.
        SQLiteStatement.bindString(1, eventData.toString());
        try {
            // This transaction is nested in addNewEvent's; on SQLException it ends without being
            // marked successful, which stops the outer transaction from committing as well.
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().beginTransaction();
            SQLiteStatement.executeInsert();
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().setTransactionSuccessful();
        }
        catch (final SQLException ex) {
            Log.e(TAG, "", ex);
            return false;
        }
        finally {
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().endTransaction();
            // The statement is compiled on each call and closed here whether the insert worked or
            // not.
            SQLiteStatement.close();
        }
        return true;
    }

    private boolean updateLastEventSeqOnMatch() {
        // Writes the sequence of the event just inserted, for example 5, so a later recorder for
        // the same match starts at 6; if no Match row has this id the UPDATE changes nothing and
        // the method still returns true.
        final String insertLastEventSeqSql =
                "UPDATE " + MtmDataContract.Match.TABLE_NAME +
                " SET "   + "last_event_seq" + "=" + m_Sequence +
                " WHERE " + "match_id" + "=" + m_MatchId;
        if (s_Debug) Log.d(TAG, "insertLastEventSeqSql " + insertLastEventSeqSql);

        try {
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().beginTransaction();
            MtmSQLiteOpenHelper.getInstance().getWritableDatabase().execSQL(insertLastEventSeqSql);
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
     * Deleting events is not supported.
     *
     * @param matchEventSeq
     * @return always {@code false}.
     */
    public boolean delete(final int matchEventSeq) {
        return false;
    }

    /**
     * Parameters of one match event to record.
     *
     */
    public final static class MatchEventParam {
        /**
         * Package-private so addNewEvent can read them directly; set number and time are written
         * into the row unchanged, and EventData must hold the game-event key.
         */
        int                         MatchSetNumber;
        long                        EventTime;
        JSONObject                  EventData;

        public MatchEventParam(int matchSetNumber, long eventTime, JSONObject eventData) {
            MatchSetNumber                      = matchSetNumber;
            EventTime                           = eventTime;
            EventData                           = eventData;
        }
    }
}
