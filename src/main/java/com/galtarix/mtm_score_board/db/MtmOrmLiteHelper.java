/*
 * Opens and versions the app's SQLite database through ORMLite and hands out one shared helper
 * with cached DAOs for five tables. getInstance builds the helper from the application context.
 * initialize opens the database on a background thread, which makes SQLiteOpenHelper run onCreate
 * for a new file or onUpgrade for an older schema version. onCreate builds every table plus a
 * default user, while onUpgrade migrates from versions 1 to 3 inside one transaction. close clears
 * the cached DAOs and the shared instance, so the next getInstance call starts over, and deleteDb
 * closes the helper before removing the file.
 */
package com.galtarix.mtm_score_board.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.data.EventJsonHelper;
import com.galtarix.library.util.FileUtils;
import com.galtarix.mtm_score_board.db.table.CONTEST;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.galtarix.mtm_score_board.db.table.PLAYER_MATCH;
import com.galtarix.mtm_score_board.db.table.USER;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class MtmOrmLiteHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = MtmOrmLiteHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "mtm.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, passing the
     * stored version as oldVersion.
     */
    public static final int DATABASE_VERSION = 4;
    /**
     * The shared helper, created lazily by getInstance and reset to null by close.
     */
    private static MtmOrmLiteHelper s_Instance = null;

    private Dao<CONTEST, Integer> m_ContestDao = null;
    private Dao<MATCH, Integer> m_MatchDao = null;
    private Dao<MATCH_EVENT, Integer> m_MatchEventDao = null;
    private Dao<USER, Integer> m_UserDao = null;
    private Dao<PLAYER_MATCH, Integer> m_PlayerMatchDao = null;

    /**
     * Resolved once, when the helper is constructed, from the database name.
     */
    private String m_DbActualFilePath = FileUtils.retrieveActualDbFilePath(DATABASE_NAME);

    public MtmOrmLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static void initialize() {
        initialize(null);
    }

    /**
     * The callback runs on the background thread that opened the database, not on the caller's
     * thread, and initialize returns before the open finishes. With a null callback it only opens
     * the database.
     */
    public static void initialize(final Callback userCallback) {
        MtmOrmLiteHelper.getInstance().getReadableDatabase(new Callback() {

            @Override
            public void onDbReferenceRetrieved(SQLiteDatabase sqLiteDatabase) {
                if (userCallback != null) {
                    userCallback.onDbReferenceRetrieved(sqLiteDatabase);
                }
            }
        });
    }

    /**
     * synchronized so that two threads making the first call at the same time still get the same
     * helper.
     */
    public static synchronized MtmOrmLiteHelper getInstance() {
        if (s_Instance == null) {
            s_Instance = new MtmOrmLiteHelper(GlobalContextHolder.getApplicationContext());
        }
        return s_Instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        Log.i(TAG, "onCreate");
        try {
            // The tables are created before the default user is inserted, because the insert needs
            // the USER table to exist.
            MtmOrmLiteHelper.createTables(connectionSource);
            // Add default user
            USER user = new USER("#local", "local");
            Dao<USER, Integer> userDao = getUserDao();
            userDao.create(user);
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so the failure is rethrown unchecked and the
            // database open fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
        Log.i(TAG, "onUpgrade oldVer=" + oldVersion + " ,newVer" + newVersion);
        try {
            // Running the migration as one transaction means an exception rolls back every step
            // and leaves the old schema in place.
            TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // A version 1 database that already has a USER table is left untouched. One
                    // without a USER table has all its tables dropped and rebuilt through
                    // onCreate, which discards its old data.
                    if (oldVersion == 1) {
                        if (!getUserDao().isTableExists()) {
                            Log.i(TAG, "Upgrading from v1.2.10");
                            MtmOrmLiteHelper.dropTables(connectionSource);
                            MtmOrmLiteHelper.this.onCreate(db, connectionSource);
                        }
                    } else if (oldVersion == 2 || oldVersion == 3) {
                        addBastatIdAndUpdateUnique(getMatchDao());
                        if (oldVersion == 2) {
                            Log.i(TAG, "Upgrading from v1.3.7");
                            List<MATCH> matchList = getMatchDao().queryForAll();
                            for (MATCH match : matchList) {
                                updateEmptyCurrentSetNumber(match);
                            }
                        }
                    }

                    return null;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets current_set to the number of SET_START events in the match and saves the row. For
     * example, a match with two SET_START events gets current_set 2, and a match with none gets 0.
     */
    public void updateEmptyCurrentSetNumber(MATCH match) throws SQLException {

        int setNumber = 0;
        ForeignCollection<MATCH_EVENT> matchEventList = match.getEvents();
        for (MATCH_EVENT event : matchEventList) {
            if (event.getEventType() == app.model.MatchEvents.EventType.SET_START) {
                setNumber++;
            }
        }
        Log.i(TAG, "Match id=" + match.getId() + " title=" + match.getTitle() + " setNumberBefore=" + match.getCurrentSet());
        match.setCurrentSet(setNumber);
        match.update();

        Log.i(TAG, "Match id=" + match.getId() + " setNumberAfter=" + match.getCurrentSet());
    }

    public static void addBastatIdAndUpdateUnique(Dao<MATCH, Integer> matchDao) throws SQLException {
        // Zero server ids become NULL first because the new table makes server_id UNIQUE. Several
        // rows holding 0 would make the copy fail, while SQLite lets many rows hold NULL in a
        // unique column.
        matchDao.executeRaw("UPDATE MATCH SET server_id=NULL WHERE server_id=0;");
        // SQLite's ALTER TABLE cannot add UNIQUE constraints, so the table is rebuilt in steps:
        // create MATCH2 with the new constraints and the extra bastat_record_id column, copy the
        // rows across, drop MATCH, then rename MATCH2 to MATCH.
        matchDao.executeRaw("CREATE TABLE `MATCH2` (`contest_id` INTEGER , `guest_team_name` VARCHAR NOT NULL , `home_team_name` VARCHAR NOT NULL , `location_info` VARCHAR , `marker_id` INTEGER NOT NULL , `match_date` VARCHAR , `match_rule` VARCHAR , `sport_type` VARCHAR NOT NULL , `title` VARCHAR NOT NULL , `arranged_set` INTEGER NOT NULL , `current_set` INTEGER NOT NULL , `guest_team_foul` INTEGER NOT NULL , `guest_team_score` INTEGER NOT NULL , `guest_team_set_score` INTEGER NOT NULL , `home_side` SMALLINT , `home_team_foul` INTEGER NOT NULL , `home_team_score` INTEGER NOT NULL , `home_team_set_score` INTEGER NOT NULL , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `is_finished` SMALLINT NOT NULL , `last_event_seq` INTEGER NOT NULL , `serve` SMALLINT , `server_id` INTEGER UNIQUE, `bastat_record_id` VARCHAR UNIQUE );");
        // Every old column is copied, including id, so existing ids and references to them
        // survive. bastat_record_id is not listed, so it starts as NULL in each row.
        matchDao.executeRaw("INSERT INTO MATCH2 (contest_id, guest_team_name, home_team_name, " +
                "location_info, marker_id, match_date, match_rule, " +
                "sport_type, title, arranged_set, current_set, " +
                "guest_team_foul, guest_team_score, guest_team_set_score, " +
                "home_side, home_team_foul, home_team_score, " +
                "home_team_set_score, id, is_finished, last_event_seq, serve, server_id) " +
                "SELECT contest_id, guest_team_name, home_team_name, " +
                "location_info, marker_id, match_date, match_rule, " +
                "sport_type, title, arranged_set, current_set, " +
                "guest_team_foul, guest_team_score, guest_team_set_score, " +
                "home_side, home_team_foul, home_team_score, " +
                "home_team_set_score, id, is_finished, last_event_seq, serve, server_id " +
                "FROM MATCH;");
        matchDao.executeRaw("DROP TABLE MATCH;");
        matchDao.executeRaw("ALTER TABLE MATCH2 RENAME TO MATCH;");
    }

    /**
     * Creates one table per entity class; onCreate and the version 1 migration rely on this set
     * matching the one in dropTables.
     */
    public static void createTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, CONTEST.class);
        TableUtils.createTable(connectionSource, MATCH.class);
        TableUtils.createTable(connectionSource, MATCH_EVENT.class);
        TableUtils.createTable(connectionSource, USER.class);
        TableUtils.createTable(connectionSource, PLAYER_MATCH.class);
    }

    public static void dropTables(ConnectionSource connectionSource) throws SQLException {
        // The true flag ignores errors, so a missing table does not stop the remaining tables from
        // being dropped.
        TableUtils.dropTable(connectionSource, CONTEST.class, true);
        TableUtils.dropTable(connectionSource, MATCH.class, true);
        TableUtils.dropTable(connectionSource, MATCH_EVENT.class, true);
        TableUtils.dropTable(connectionSource, USER.class, true);
        TableUtils.dropTable(connectionSource, PLAYER_MATCH.class, true);
    }

    /**
     * Each DAO getter creates its DAO on first use and reuses it until close clears it; the
     * getters are not synchronized.
     */
    public Dao<CONTEST, Integer> getContestDao() throws SQLException {
        if (m_ContestDao == null) {
            m_ContestDao = getDao(CONTEST.class);
        }
        return m_ContestDao;
    }

    public Dao<MATCH, Integer> getMatchDao() throws SQLException {
        if (m_MatchDao == null) {
            m_MatchDao = getDao(MATCH.class);
        }
        return m_MatchDao;
    }

    public Dao<MATCH_EVENT, Integer> getMatchEventDao() throws SQLException {
        if (m_MatchEventDao == null) {
            m_MatchEventDao = getDao(MATCH_EVENT.class);
        }
        return m_MatchEventDao;
    }

    public Dao<USER, Integer> getUserDao() throws SQLException {
        if (m_UserDao == null) {
            m_UserDao = getDao(USER.class);
        }
        return m_UserDao;
    }

    public Dao<PLAYER_MATCH, Integer> getPlayerMatchDao() throws SQLException {
        if (m_PlayerMatchDao == null) {
            m_PlayerMatchDao = getDao(PLAYER_MATCH.class);
        }
        return m_PlayerMatchDao;
    }

    @Override
    public synchronized void close() {
        Log.d(TAG, "close");
        m_ContestDao = null;
        m_MatchDao = null;
        m_MatchEventDao = null;
        m_UserDao = null;
        m_PlayerMatchDao = null;
        super.close();
        s_Instance = null;
    }

    public boolean doesDatabaseExist() {
        return FileUtils.isDbFileExist(DATABASE_NAME);
    }

    public String getActualDbPath() {
        return m_DbActualFilePath;
    }

    /**
     * close runs first so that the open database lets go of the file; after that, this object is
     * no longer the shared instance. Returns true when no file exists, otherwise the result of
     * File.delete.
     */
    public boolean deleteDb() {
        Log.d(TAG, "deleteDb " + m_DbActualFilePath);
        close();
        if (doesDatabaseExist()) {
            Log.d(TAG, "Db exist delete it");
            return new File(m_DbActualFilePath).delete();
        }
        return true;
    }

    /**
     * SQLiteOpenHelper.getReadableDatabase runs onCreate or onUpgrade when they are needed, and
     * calling it on a new thread keeps that work off the caller's thread. The callback then runs
     * on that new thread.
     */
    private void getReadableDatabase(final Callback referenceRetrievedCallback) {
        Thread thread = new Thread() {
            public void run() {
                Log.d(TAG, "getReadableDatabase thread START");
                SQLiteDatabase sqLiteDatabase = MtmOrmLiteHelper.this.getReadableDatabase();
                if (referenceRetrievedCallback != null) {
                    referenceRetrievedCallback.onDbReferenceRetrieved(sqLiteDatabase);
                }
                Log.d(TAG, "getReadableDatabase thread END");
            }
        };
        thread.start();
    }

    /**
     * Receives the opened database once the background open started by initialize has completed.
     */
    public interface Callback {

        void onDbReferenceRetrieved(SQLiteDatabase sqLiteDatabase);
    }
}
