/*
 * Builds a per-user view of stored records. retrieveRecordManager checks the given password
 * against the User table and, if it matches, constructs a RecordManager. The constructor loads the
 * user name and creates that user's MatchManager and MatchEventManager. Every query runs
 * synchronously on the calling thread through the shared helper's getReadableDatabase, so if the
 * database is not yet open it is opened (and on first use created) on that thread.
 */
package com.galtarix.mtm_score_board.db.raw;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

public class RecordManager {
    public static final String TAG = RecordManager.class.getSimpleName();
    private static final boolean s_Debug = true;

    private int m_UserId = MtmDataContract.User.ANONYMOUS_USER_ID;

    private String m_UserName = null;

    private MatchManager m_MatchManager = null;
    private MatchEventManager m_matchEventManager = null;

    private RecordManager(int userId) {
        m_UserId = userId;

        updateUserInfoFromDb();
    }

    /**
     * Returns null when the password check fails, so callers must test the result.
     */
    public static RecordManager retrieveRecordManager(int userId, String userPw) {
        if(checkUserPw(userId, userPw)) {
            return new RecordManager(userId);
        }

        return null;
    }

    /**
     * The anonymous id passes without any query. Otherwise the int id is concatenated into the
     * SQL, which needs no quoting. A missing row or a password that differs under String.equals,
     * including a null userPw, returns false.
     */
    private static boolean checkUserPw(int userId, String userPw) {
        if(userId == MtmDataContract.User.ANONYMOUS_USER_ID) {
            return true;
        }

        SQLiteDatabase readableDatabase = MtmSQLiteOpenHelper.getInstance().getReadableDatabase();
        String query = "SELECT "+ MtmDataContract.User.COLUMN_NAME_USER_PW + " FROM " + MtmDataContract.User.TABLE_NAME
            + " WHERE " + MtmDataContract.User.COLUMN_NAME_USER_ID + "=" + userId;

        Cursor cursor = null;

        Log.d(TAG, "checkUserPw " + query);
        cursor = readableDatabase.rawQuery(query, null);

        // getCount() decides whether the first row exists, and getString(0) is only read when it
        // does.
        cursor.moveToFirst();

        if(cursor.getCount() > 0) {
            String password = cursor.getString(0);

            if(password.equals(userPw)) {
                cursor.close();
                return true;
            }
        }

        cursor.close();
        return false;
    }

    /**
     * On a missing row or a null name this returns early, leaving m_UserName and both managers
     * null. The delegating methods below require that a name was found here.
     */
    private void updateUserInfoFromDb() {
        SQLiteDatabase readableDatabase = MtmSQLiteOpenHelper.getInstance().getReadableDatabase();
        String query = "SELECT " + MtmDataContract.User.COLUMN_NAME_USER_NAME + " FROM " + MtmDataContract.User.TABLE_NAME
                                 + " WHERE " + MtmDataContract.User.COLUMN_NAME_USER_ID + "=" + m_UserId;

        Log.d(TAG, "updateUserInfoFromDb " + query);

        Cursor cursor = readableDatabase.rawQuery(query, null);
        cursor.moveToFirst();

        if (cursor.getCount() <= 0) {
            Log.e(TAG, "updateUserInfoFromDb no user name found");
            cursor.close();
            return;
        }

        String userName = cursor.getString(0);
        cursor.close();

        if(userName == null) {
            Log.e(TAG, "updateUserInfoFromDb user name null");
            return;
        }


        m_UserName = userName;
        Log.d(TAG, "updateUserInfoFromDb userName " + userName);

        // The log arguments call into the new managers, so these lines run their work even when
        // debug output is discarded.
        m_MatchManager = MatchManager.createMatchManager(m_UserId);
        Log.d(TAG, "updateUserInfoFromDb matchInfoList " + m_MatchManager.retrieveMatchRecord());

        m_matchEventManager = MatchEventManager.createMatchEventManager(m_UserId);
        Log.d(TAG, "updateUserInfoFromDb matchEventInfoList " + m_matchEventManager.retrieveMatchEventRecordListMap());
    }

    public int getUserId() {
        return m_UserId;
    }

    public String getUserName() {
        return m_UserName;
    }

    // Match info related
    public List<Integer> retrieveMatchIdList() {
        return m_MatchManager.retrieveMatchIdList();
    }

    public List<MatchManager.MatchRecord> retrieveMatchInfo() {
        return m_MatchManager.retrieveMatchRecord();
    }

    /**
     * Delegates to the event manager's getCachedMatchEventRecordList for this match id.
     */
    public List<MatchEventManager.MatchEventRecord> retrieveMatchEventInfo(int matchId) {
        return m_matchEventManager.getCachedMatchEventRecordList(matchId);
    }

    public MatchManager getMatchManager() {
        return m_MatchManager;
    }

    public MatchEventManager getMatchEventManager() {
        return m_matchEventManager;
    }
}
