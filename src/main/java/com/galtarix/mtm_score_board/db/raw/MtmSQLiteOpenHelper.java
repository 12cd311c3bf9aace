/*
 * Opens the app's SQLite database through one lazily created helper, creates every table from
 * MtmDataContract on the first open, and tracks an initialization state that other code can poll.
 * initialize() sets INITIALIZING, then opens the database on a new background thread. When the
 * open finishes it sets INITIALIZED or UNINITIALIZED, depending on whether a database came back,
 * before forwarding the result to the caller's callback. uninitialize() closes the helper and
 * drops it, so the next getInstance() builds a fresh one. getInstance reads the application
 * context from GlobalContextHolder on that first use.
 */
package com.galtarix.mtm_score_board.db.raw;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.util.FileUtils;

@Deprecated
public class MtmSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = MtmSQLiteOpenHelper.class.getSimpleName();

    // If you change the database schema, you must increment the database version.
    private static final int CURRENT_DB_VERSION = 1;

    public static final String DB_NAME = "mtm.db";

    /**
     * This is passed to the superclass constructor, so a new value only takes effect for a helper
     * built after the change, for example after uninitialize() followed by getInstance().
     */
    static String ActualDbPath = DB_NAME;

    /**
     * Table names are wrapped in single quotes and column names in backticks, and SQLite reads
     * both as identifiers in this position.
     */
    private static final String CREATE_USER_TABLE =
        "CREATE TABLE '" + MtmDataContract.User.TABLE_NAME + "'( " +
            "`" + MtmDataContract.User.COLUMN_NAME_USER_ID + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.User.COLUMN_NAME_USER_NAME + "` TEXT NOT NULL, " +
            "`" + MtmDataContract.User.COLUMN_NAME_USER_PW + "` TEXT NOT NULL, " +
            "PRIMARY KEY(`" + MtmDataContract.User.COLUMN_NAME_USER_ID + "`) " +
        ");";

    /**
     * With AUTOINCREMENT, SQLite never reuses a match_id, even after a row is deleted, and it
     * keeps the counter in its sqlite_sequence table.
     */
    private static final String CREATE_MATCH_TABLE =
        "CREATE TABLE '" + MtmDataContract.Match.TABLE_NAME + "' ( " +
            "`" + MtmDataContract.Match.COLUMN_NAME_MATCH_ID + "` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
            "`" + MtmDataContract.Match.COLUMN_NAME_MATCH_DATE + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.Match.COLUMN_NAME_TITLE + "` TEXT, " +
            "`" + MtmDataContract.Match.COLUMN_NAME_LOCATION_INFO_ID + "` INTEGER, " +
            "`" + MtmDataContract.Match.COLUMN_NAME_HOME_TEAM_SCORE + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.Match.COLUMN_NAME_GUEST_TEAM_SCORE + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.Match.COLUMN_NAME_SPORT_TYPE_ID + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.Match.COLUMN_NAME_LAST_EVENT_SEQ + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.Match.COLUMN_NAME_LAST_SET_NUMBER + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.Match.COLUMN_NAME_SERVER_SYNC + "` INTEGER NOT NULL DEFAULT 0, " +
            "`" + MtmDataContract.Match.COLUMN_NAME_SERVER_MATCH_ID + "` INTEGER " +
        ");";

    /**
     * The composite key (match_id, match_event_seq) makes a second insert with the same sequence
     * for the same match fail with a constraint error.
     */
    private static final String CREATE_MATCH_EVENT =
        "CREATE TABLE '" + MtmDataContract.MatchEvent.TABLE_NAME + "' ( " +
            "`" + MtmDataContract.MatchEvent.COLUMN_NAME_MATCH_ID + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.MatchEvent.COLUMN_NAME_EVENT_SEQ + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.MatchEvent.COLUMN_NAME_MATCH_SET_NUMBER + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.MatchEvent.COLUMN_NAME_EVENT_ID + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.MatchEvent.COLUMN_NAME_EVENT_TIME + "` INTEGER NOT NULL, "+
            "`" + MtmDataContract.MatchEvent.COLUMN_NAME_EVENT_DATA + "` BLOB NOT NULL, " +
            "PRIMARY KEY(`" + MtmDataContract.MatchEvent.COLUMN_NAME_MATCH_ID + "`,`" + MtmDataContract.MatchEvent.COLUMN_NAME_EVENT_SEQ + "`) " +
        ");";

    private static final String CREATE_SET_PERIOD_SCORE_SUMMARY =
        "CREATE TABLE '" + MtmDataContract.SetPeriodScoreSummary.TABLE_NAME + "' ( " +
            "`" + MtmDataContract.SetPeriodScoreSummary.COLUMN_NAME_MATCH_ID + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.SetPeriodScoreSummary.COLUMN_NAME_SET_NUMBER + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.SetPeriodScoreSummary.COLUMN_NAME_HOME_TEAM_PERIOD_SCORE + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.SetPeriodScoreSummary.COLUMN_NAME_GUEST_TEAM_PERIOD_SCORE + "` INTEGER NOT NULL, " +
            "PRIMARY KEY(`" + MtmDataContract.MatchEvent.COLUMN_NAME_MATCH_ID + "`,`" + MtmDataContract.SetPeriodScoreSummary.COLUMN_NAME_SET_NUMBER + "`) " +
        ");";

    private static final String CREATE_EVENT_TABLE =
        "CREATE TABLE '" + MtmDataContract.Event.TABLE_NAME + "' ( " +
            "`" + MtmDataContract.Event.COLUMN_NAME_EVENT_ID + "` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
            "`" + MtmDataContract.Event.COLUMN_NAME_EVENT_NAME + "` TEXT NOT NULL " +
        ");";

    private static final String CREATE_SPORT_TYPE_TABLE =
        "CREATE TABLE '" + MtmDataContract.SportType.TABLE_NAME + "' ( " +
            "`" + MtmDataContract.SportType.COLUMN_NAME_SPORT_TYPE_ID + "` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
            "`" + MtmDataContract.SportType.COLUMN_NAME_SPORT_TYPE_NAME + "` TEXT NOT NULL " +
        ");";

    /**
     * Keyed on (marker_user_id, match_id), so a given user is linked to a given match at most
     * once.
     */
    private static final String CREATE_USER_MATCH_TABLE =
        "CREATE TABLE '" + MtmDataContract.Marker_Match.TABLE_NAME + "' ( " +
            "`" + MtmDataContract.Marker_Match.COLUMN_NAME_USER_ID + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.Marker_Match.COLUMN_NAME_MATCH_ID + "` INTEGER NOT NULL, " +
            "`" + MtmDataContract.Marker_Match.COLUMN_NAME_USER_MATCH_SEQ + "` INTEGER NOT NULL, " +
            "PRIMARY KEY(`" + MtmDataContract.Marker_Match.COLUMN_NAME_USER_ID + "`,`" + MtmDataContract.Marker_Match.COLUMN_NAME_MATCH_ID + "`) " +
            ");";

    /**
     * onCreate runs these in array order. None of the statements declares a REFERENCES clause, so
     * the order does not matter for constraints.
     */
    private static final String[] DB_CREATE_SQL = {
        CREATE_EVENT_TABLE,
        CREATE_MATCH_TABLE,
        CREATE_MATCH_EVENT,
        CREATE_SET_PERIOD_SCORE_SUMMARY,
        CREATE_SPORT_TYPE_TABLE,
        CREATE_USER_TABLE,
        CREATE_USER_MATCH_TABLE
    };

    public static enum DbState {
        UNINITIALIZED, INITIALIZING, INITIALIZED
    }

    /**
     * Volatile because the background thread in initialize writes it while getDbState may read it
     * from any other thread.
     */
    private static volatile DbState s_DbState = DbState.UNINITIALIZED;

    public static DbState getDbState() {
        return s_DbState;
    }

    public static void initialize() {
        initialize(null);
    }

    /**
     * The state becomes INITIALIZING before the thread starts, so pollers see it at once.
     * userCallback runs on the background thread, not the caller's, and it runs after the state is
     * updated, so a callback receiving a non-null database already sees INITIALIZED.
     */
    public static void initialize(final Callback userCallback) {
        s_DbState = DbState.INITIALIZING;
        getInstance().getReadableDatabase(new Callback() {
            @Override
            public void onDbReferenceRetrieved(SQLiteDatabase database) {
                if(database != null) {
                    s_DbState = DbState.INITIALIZED;
                } else {
                    s_DbState = DbState.UNINITIALIZED;
                }

                if(userCallback != null) {
                    userCallback.onDbReferenceRetrieved(database);
                }
            }
        });
    }

    /**
     * getInstance() creates a helper when none exists, so calling this with no instance builds one
     * only to close it. Clearing s_Instance afterwards makes the next getInstance() open a new
     * helper instead of reusing the closed one.
     */
    public static void uninitialize() {
        s_DbState = DbState.UNINITIALIZED;
        getInstance().close();
        s_Instance = null;
    }

    public interface Callback {
        public void onDbReferenceRetrieved(SQLiteDatabase database);
    }

    /**
     * Shared helper, set lazily by getInstance and cleared by uninitialize.
     */
    private static MtmSQLiteOpenHelper s_Instance = null;

    public static MtmSQLiteOpenHelper getInstance() {
        if(s_Instance == null) {
            s_Instance = new MtmSQLiteOpenHelper(GlobalContextHolder.getApplicationContext());
        }

        return s_Instance;
    }

    private MtmSQLiteOpenHelper(Context context) {
        super(context, ActualDbPath, null, CURRENT_DB_VERSION);
    }

    /**
     * Checks for the file at the path that getActualDbPath resolves, so it can be called without
     * opening the database.
     */
    public boolean doesDatabaseExist() {
        return FileUtils.isDbFileExist(getActualDbPath());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate inside a transaction on the first open. Rethrowing lets
        // that transaction roll back, so no partial schema is kept and the version is not
        // recorded, and the next open retries creation.
        try {
            for (String creationSql : DB_CREATE_SQL) {
                Log.d(TAG, "creationSql " + creationSql);
                db.execSQL(creationSql);
            }
        } catch (SQLException exception) {
            Log.e(TAG, "", exception);
            throw exception;
        }
    }

    /**
     * Called when CURRENT_DB_VERSION is higher than the version stored in the file. With an empty
     * body, the existing tables keep their old shape and only the stored version number changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns at once, while the open runs on a new thread, including onCreate on the very first
     * open. SQLiteException extends SQLException, so open failures reach the catch below and the
     * callback then receives null.
     */
    private void getReadableDatabase(final Callback referenceRetrievedCallback) {
        Log.d(TAG, "getReadableDatabase START");

        new Thread() {
            @Override
            public void run() {
                Log.d(TAG, "getReadableDatabase thread START");

                try {
                    SQLiteDatabase sqLiteDatabase = getReadableDatabase();

                    if (referenceRetrievedCallback != null) {
                        referenceRetrievedCallback.onDbReferenceRetrieved(sqLiteDatabase);
                    }
                } catch (SQLException exception) {
                    Log.e(TAG, "Db initialize failed ", exception);

                    if (referenceRetrievedCallback != null) {
                        referenceRetrievedCallback.onDbReferenceRetrieved(null);
                    }
                }

                Log.d(TAG, "getReadableDatabase thread END");
            }
        }.start();

        Log.d(TAG, "getReadableDatabase END");
    }

    /**
     * FileUtils resolves the bare file name in ActualDbPath to the full database file path.
     */
    public String getActualDbPath() {
        return FileUtils.retrieveActualDbFilePath(ActualDbPath);
    }
}
