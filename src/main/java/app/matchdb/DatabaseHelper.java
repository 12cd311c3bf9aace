/*
 * Owns the app's SQLite database through OrmLite. A process-wide instance, built lazily from
 * ContextHolder's context, creates the five tables and a local user on first open, migrates older
 * schema versions inside one transaction, and hands out DAOs cached per table. close drops the
 * cached DAOs and the shared instance, so the next getInstance builds a fresh helper; deleteDb
 * closes before removing the file. openReadable opens the database on a new thread and passes it
 * to a callback on that thread.
 */
package app.matchdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.model.MatchEvents;
import app.resources.ContextHolder;
import app.util.DatabaseFiles;

import com.j256.ormlite.dao.Dao;

import com.galtarix.mtm_score_board.db.MtmOrmLiteHelper;
import com.galtarix.mtm_score_board.db.table.CONTEST;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.galtarix.mtm_score_board.db.table.PLAYER_MATCH;
import com.galtarix.mtm_score_board.db.table.USER;
import com.j256.ormlite.misc.TransactionManager;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.Callable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "mtm.db";
    /**
     * onUpgrade has branches for old versions 1, 2 and 3 only.
     */
    private static final int DATABASE_VERSION = 4;

    /**
     * Resolved once from the database name; read only by deleteDb and getDbPath.
     */
    private String dbPath;

    /**
     * Shared helper returned by getInstance; close sets it back to null.
     */
    private static DatabaseHelper instance = null;

    /**
     * Each DAO is fetched on first use by its getter and dropped by close.
     */
    private Dao<CONTEST, Integer> contestDao = null;
    private Dao<MATCH, Integer> matchDao = null;
    private Dao<MATCH_EVENT, Integer> matchEventDao = null;
    private Dao<USER, Integer> userDao = null;
    private Dao<PLAYER_MATCH, Integer> playerMatchDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        dbPath = DatabaseFiles.resolveDatabasePath(DATABASE_NAME);
    }

    public interface ReadyCallback {
        void onReady(SQLiteDatabase db);
    }

    /**
     * Opening may run onCreate or onUpgrade, so it is done off the caller's thread; the callback
     * runs on the new thread, not the caller's.
     */
    private void openReadableAsync(final ReadyCallback callback) {
        new Thread(){
            public void run(){
                Log.d(TAG, "getReadableDatabase thread START");
                SQLiteDatabase db = getReadableDatabase();
                if (callback != null ) {
                    callback.onReady(db);
                }
                Log.d(TAG, "getReadableDatabase thread END");
            }
        }.start();
    }

    /**
     * Creates tables in this fixed order with plain create calls, so the tables are expected to be
     * absent.
     */
    public static void createTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, CONTEST.class);
        TableUtils.createTable(connectionSource, MATCH.class);
        TableUtils.createTable(connectionSource, MATCH_EVENT.class);
        TableUtils.createTable(connectionSource, USER.class);
        TableUtils.createTable(connectionSource, PLAYER_MATCH.class);
    }

    /**
     * The true flag ignores drop errors, so a missing table does not stop the remaining drops.
     */
    public static void dropTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.dropTable(connectionSource, CONTEST.class, true);
        TableUtils.dropTable(connectionSource, MATCH.class, true);
        TableUtils.dropTable(connectionSource, MATCH_EVENT.class, true);
        TableUtils.dropTable(connectionSource, USER.class, true);
        TableUtils.dropTable(connectionSource, PLAYER_MATCH.class, true);
    }

    /**
     * Synchronized so concurrent first calls share one helper; after close a new one is built.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(ContextHolder.getContext());
        }

        return instance;
    }

    public Dao<USER, Integer> getUserDao() throws SQLException {
        if (userDao == null) {
            userDao = getDao(USER.class);
        }

        return userDao;
    }

    /**
     * Called by the open helper when no database exists yet; it seeds one local user, and a
     * SQLException is rethrown unchecked so the open fails.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Log.i(TAG, "onCreate");
        try {
            createTables(connectionSource);

            USER localUser = new USER("#local", "local");
            getUserDao().create(localUser);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade oldVer=" + oldVersion + " ,newVer" + newVersion);

        try {
            TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {

                @Override
                public Void call() throws SQLException {
                    if (oldVersion == 1) {
                        if (!DatabaseHelper.this.getUserDao().isTableExists()) {
                            Log.i(TAG, "Upgrading from v1.2.10");

                            dropTables(connectionSource);

                            // Rebuilds the tables and the local user inside the same transaction.
                            onCreate(database, connectionSource);
                        }
                    }
                    else if (oldVersion == 2 || oldVersion == 3) {
                        MtmOrmLiteHelper.addBastatIdAndUpdateUnique(getMatchDao());
                        if (oldVersion == 2) {
                            Log.i(TAG, "Upgrading from v1.3.7");
                            for (MATCH match : getMatchDao().queryForAll()) {
                                recountSets(match);
                            }
                        }
                    }

                    return null;
                }
            });
        } catch (SQLException ex) {
            // Rethrown so the open fails instead of the database being treated as upgraded.
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage());
            throw new RuntimeException(ex);
        }
    }

    /**
     * Sets the match's current set to the number of its SET_START events and writes it back:
     * events SET_START, other, SET_START give 2, and a match without any gets 0. A database error
     * is rethrown unchecked, which aborts an enclosing upgrade.
     */
    public void recountSets(MATCH match) {
        int counter = 0;

        try {
            for (MATCH_EVENT item : match.getEvents()) {
                if (item.getEventType() == MatchEvents.EventType.SET_START)
                    counter += 1;
            }

            Log.i(TAG, "Match id=" + match.getId() + " title=" + match.getTitle() + " setNumberBefore=" + match.getCurrentSet());

            match.setCurrentSet(counter);

            match.update();

            Log.i(TAG, "Match id=" + match.getId() + " setNumberAfter=" + match.getCurrentSet());
        } catch (SQLException ex) {
            Log.e(TAG, "Recount of sets failed for match id=" + match.getId(), ex);
            throw new RuntimeException(ex);
        }


    }

    /**
     * Closes first so no open connection holds the file; returns true when no file exists,
     * otherwise the result of File.delete. Because close clears the shared instance, later
     * getInstance calls build a new helper.
     */
    public boolean deleteDb() {
        Log.d(TAG, "deleteDb " + dbPath);

        close();

        if (dbExists()) {
            Log.d(TAG, "Db exist delete it");

            File file = new File(dbPath);

            return file.delete();
        }

        return true;
    }

    @Override
    public synchronized void close() {
        Log.d(TAG, "close");

        contestDao = null;
        matchDao = null;
        matchEventDao = null;
        userDao = null;
        playerMatchDao = null;

        super.close();

        instance = null;
    }

    public Dao<CONTEST, Integer> getContestDao() throws SQLException {
        if (contestDao == null) {
            contestDao = getDao(CONTEST.class);
        }

        return contestDao;
    }

    public Dao<MATCH, Integer> getMatchDao() throws SQLException {
        if (matchDao == null) {
            matchDao = getDao(MATCH.class);
        }

        return matchDao;
    }

    public Dao<MATCH_EVENT, Integer> getMatchEventDao() throws SQLException {
        if (matchEventDao == null) {
            matchEventDao = getDao(MATCH_EVENT.class);
        }

        return matchEventDao;
    }

    public Dao<PLAYER_MATCH, Integer> getPlayerMatchDao() throws SQLException {
        if (playerMatchDao == null) {
            playerMatchDao = getDao(PLAYER_MATCH.class);
        }

        return playerMatchDao;
    }

    /**
     * Always goes through the shared instance; a null callback is allowed and just skipped.
     */
    public static void openReadable(final ReadyCallback callback) {
        getInstance().openReadableAsync(new ReadyCallback() {
            public void onReady(SQLiteDatabase db) {
                if (callback != null ) {
                    callback.onReady(db);
                }
            }
        });
    }

    /**
     * Checks by database name through DatabaseFiles, not through the stored path.
     */
    public boolean dbExists() {
        return DatabaseFiles.databaseExists(DATABASE_NAME);
    }

    public String getDbPath() {
        return dbPath;
    }

}
