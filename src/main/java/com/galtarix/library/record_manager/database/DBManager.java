/*
 * Builds the local SQLite database used for recorded games. A static block assembles CREATE TABLE
 * statements for eight tables, and onCreate runs them and seeds the POSITION and SKIL lookup rows.
 * createDataBase offers a second path: when the database file cannot be opened, it lets the helper
 * create the file and then overwrites it with a prebuilt file of the same name from the app's
 * assets. openDataBase opens that file directly by absolute path rather than through
 * SQLiteOpenHelper.
 */
package com.galtarix.library.record_manager.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBManager extends SQLiteOpenHelper {
    /**
     * Serves both as the helper's database file name and as the asset name that copyDataBase
     * reads, so the two files must share this name.
     */
    public static final String DATABASE_NAME = "recoding_paper_db.sqlite";
    /**
     * Directory of the database file with a trailing slash, set in the constructor. checkDataBase,
     * copyDataBase and openDataBase each append DATABASE_NAME to it.
     */
    private String DATABASE_PATH = null;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, not onCreate, for an existing file with
     * a lower stored version.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String GAME_TABEL_NAME = "GAME";
    private static final String PLAYER_TABEL_NAME = "PLAYER";
    private static final String ACTIVITY_PLAYER_TABEL_NAME = "ACTIVITY_PLAYER";
    private static final String PLAYER_TIMELINE_TABEL_NAME = "PLAYER_TIMELINE";
    private static final String POSITION_TABEL_NAME = "POSITION";
    private static final String SKIL_TABEL_NAME = "SKIL";
    private static final String TEAM_TABEL_NAME = "TEAM";
    private static final String TIMEOUT_TABEL_NAME = "TIMEOUT";

    /**
     * Needed after construction only by copyDataBase, to reach the assets.
     */
    private final Context mContext;

    // Game Table Field
    private static final String GM_ID = "GM_ID";
    private static final String GM_SERVER_ID = "GM_SERVER_ID";
    private static final String GM_PLAYERID = "GM_PLAYERID";
    private static final String GM_NAME = "GM_NAME";
    private static final String GM_GAME_DATE = "GM_GAME_DATE";
    private static final String GM_PLACE = "GM_PLACE";
    private static final String GM_REFEREE = "GM_REFEREE";
    private static final String GM_REGISTRAR = "GM_REGISTRAR";
    private static final String GM_HOME_TEAM = "GM_HOME_TEAM";
    private static final String GM_GUEST_TEAM = "GM_GUEST_TEAM";
    /**
     * Defaults to 0, so a new GAME row holds 0 here unless the insert supplies a value.
     */
    private static final String GM_UPLOADED = "GM_UPLOADED";
    private static final String GM_TEMP_ID = "GM_TEMP_ID";
    private static final String GM_STARTTIME = "GM_STARTTIME";

    // PLAYER Table Field
    private static final String PY_ID = "PY_ID";
    private static final String PY_TEAM_ID = "PY_TEAM_ID";
    private static final String PY_NUMBER = "PY_NUMBER";
    private static final String PY_NAME = "PY_NAME";
    private static final String PY_POSITION_ID = "PY_POSITION_ID";
    /**
     * PY_DELSTATE, PY_SERVER and PY_HOME default to 1 and PY_TEMP to 0 when an insert omits them.
     */
    private static final String PY_DELSTATE = "PY_DELSTATE";
    private static final String PY_TEMP_ID = "PY_TEMP_ID";
    private static final String PY_SERVER = "PY_SERVER";
    private static final String PY_HOME = "PY_HOME";
    private static final String PY_TEMP = "PY_TEMP";

    // ACTIVITY_PLAYER Table Field
    private static final String AP_ID = "AP_ID";
    private static final String AP_GAME_ID = "AP_GAME_ID";
    private static final String AP_QUARTER_ID = "AP_QUARTER_ID";
    private static final String AP_TEAM_ID = "AP_TEAM_ID";
    private static final String AP_PLAYER_ID = "AP_PLAYER_ID";
    private static final String AP_ACTIVITY = "AP_ACTIVITY";
    private static final String AP_HOME = "AP_HOME";
    private static final String AP_DATE = "AP_DATE";
    private static final String AP_TIME = "AP_TIME";

    // PLAYER_TIMELINE Table Field
    private static final String PT_ID = "PT_ID";
    private static final String PT_GAME_ID = "PT_GAME_ID";
    private static final String PT_TEAM_ID = "PT_TEAM_ID";
    private static final String PT_QUARTER = "PT_QUARTER";
    private static final String PT_PLAYER_ID = "PT_PLAYER_ID";
    private static final String PT_SKIL_ID = "PT_SKIL_ID";
    private static final String PT_DATE = "PT_DATE";
    private static final String PT_TIME = "PT_TIME";
    /**
     * The trailing space in these three constants becomes whitespace between name and type in the
     * generated CREATE statement, so the created columns are named without it.
     */
    private static final String PT_ELAPSETIME = "PT_ELAPSETIME ";
    private static final String PT_EVENTTIME = "PT_EVENTTIME ";
    private static final String PT_HOME = "PT_HOME ";
    /**
     * Not a PLAYER_TIMELINE column; together with PT_ID it names the columns of the POSITION
     * table.
     */
    private static final String PT_NAME = "PT_NAME";

    // SKIL Table Field
    private static final String SK_ID = "SK_ID";
    private static final String SK_TYPE = "SK_TYPE";
    private static final String SK_NAME = "SK_NAME";
    private static final String SK_SCORE = "SK_SCORE";
    private static final String SK_FAILSCORE = "SK_FAILSCORE";
    private static final String SK_FOUL = "SK_FOUL";
    private static final String SK_TIMEOUT = "SK_TIMEOUT";
    private static final String SK_EVENTID = "SK_EVENTID";
    private static final String SK_EVENTNAME = "SK_EVENTNAME";

    // TEAM Table Field
    private static final String TM_ID = "TM_ID";
    private static final String TM_NAME = "TM_NAME";
    private static final String TM_DELSTATE = "TM_DELSTATE";

    // TIMEOUT Table Field
    private static final String TO_ID = "TO_ID";
    private static final String TO_GAME_ID = "TO_GAME_ID";
    private static final String TO_QUARTER = "TO_QUARTER";
    private static final String TO_TEAM_ID = "TO_TEAM_ID";
    private static final String TO_TIMEOUT = "TO_TIMEOUT";
    private static final String TO_DATE = "TO_DATE";
    private static final String TO_TIME = "TO_TIME";

    // Table Create
    public static StringBuffer CREATE_TABLE_GAME;
    public static StringBuffer CREATE_TABLE_PLAYER;
    public static StringBuffer CREATE_TABLE_ACTIVITY_PLAYER;
    public static StringBuffer CREATE_TABLE_PLAYER_TIMELINE;
    public static StringBuffer CREATE_TABLE_POSITION;
    public static StringBuffer CREATE_TABLE_SKIL;
    public static StringBuffer CREATE_TABLE_TEAM;
    public static StringBuffer CREATE_TABLE_TIMEOUT;

    static{
        // Every statement lists its columns and then a PRIMARY KEY clause. IF NOT EXISTS makes
        // rerunning a statement against a file that already has the table do nothing.
        CREATE_TABLE_GAME = new StringBuffer();

        // GAME is the only table whose key is declared AUTOINCREMENT, so SQLite does not reuse a
        // deleted GM_ID. The other INTEGER single-column keys alias the rowid, and a new row can
        // take back the highest id after that row is deleted.
        CREATE_TABLE_GAME.append(" CREATE TABLE IF NOT EXISTS ").append(GAME_TABEL_NAME + "(")
                .append(GM_ID + " INTEGER, ")
                .append(GM_SERVER_ID + " INTEGER, ")
                .append(GM_PLAYERID + " INTEGER, ")
                .append(GM_NAME + " TEXT, ")
                .append(GM_GAME_DATE + " TEXT, ")
                .append(GM_PLACE + " TEXT, ")
                .append(GM_REFEREE + " TEXT, ")
                .append(GM_REGISTRAR + " TEXT, ")
                .append(GM_HOME_TEAM + " INTEGER DEFAULT 0, ")
                .append(GM_GUEST_TEAM + " INTEGER DEFAULT 0, ")
                .append(GM_UPLOADED + " INTEGER DEFAULT 0, ")
                .append(GM_TEMP_ID + " TEXT, ")
                .append(GM_STARTTIME + " TEXT, ")
                .append("PRIMARY KEY(" + GM_ID + " AUTOINCREMENT));");

        CREATE_TABLE_PLAYER = new StringBuffer();
        // PY_NUMBER is TEXT, so numbers compare as strings, e.g. '10' sorts before '9'.
        CREATE_TABLE_PLAYER.append(" CREATE TABLE IF NOT EXISTS ").append(PLAYER_TABEL_NAME + "(")
                .append(PY_ID + " INTEGER, ")
                .append(PY_TEAM_ID + " INTEGER, ")
                .append(PY_NUMBER + " TEXT, ")
                .append(PY_NAME + " TEXT, ")
                .append(PY_POSITION_ID + " INTEGER, ")
                .append(PY_DELSTATE + " INTEGER DEFAULT 1, ")
                .append(PY_TEMP_ID + " TEXT, ")
                .append(PY_SERVER + " INTEGER DEFAULT 1, ")
                .append(PY_HOME + " INTEGER DEFAULT 1, ")
                .append(PY_TEMP + " INTEGER DEFAULT 0, ")
                .append("PRIMARY KEY(" + PY_ID + "));");

        CREATE_TABLE_ACTIVITY_PLAYER = new StringBuffer();
        CREATE_TABLE_ACTIVITY_PLAYER.append(" CREATE TABLE IF NOT EXISTS ").append(ACTIVITY_PLAYER_TABEL_NAME + "(")
                .append(AP_ID + " INTEGER, ")
                .append(AP_GAME_ID + " INTEGER, ")
                .append(AP_QUARTER_ID + " INTEGER, ")
                .append(AP_TEAM_ID + " INTEGER, ")
                .append(AP_PLAYER_ID + " INTEGER, ")
                .append(AP_ACTIVITY + " INTEGER DEFAULT 1, ")
                .append(AP_HOME + " INTEGER DEFAULT 1, ")
                .append(AP_DATE + " TEXT, ")
                .append(AP_TIME + " TEXT, ")
                .append("PRIMARY KEY(" + AP_ID + "));");

        CREATE_TABLE_PLAYER_TIMELINE = new StringBuffer();
        // PT_QUARTER is TEXT here, while the quarter column AP_QUARTER_ID in ACTIVITY_PLAYER is
        // INTEGER.
        CREATE_TABLE_PLAYER_TIMELINE.append(" CREATE TABLE IF NOT EXISTS ").append(PLAYER_TIMELINE_TABEL_NAME + "(")
                .append(PT_ID + " INTEGER, ")
                .append(PT_GAME_ID + " INTEGER, ")
                .append(PT_TEAM_ID + " INTEGER, ")
                .append(PT_QUARTER + " TEXT, ")
                .append(PT_PLAYER_ID + " INTEGER, ")
                .append(PT_SKIL_ID + " INTEGER, ")
                .append(PT_DATE + " TEXT, ")
                .append(PT_TIME + " TEXT, ")
                .append(PT_ELAPSETIME + " TEXT, ")
                .append(PT_EVENTTIME + " TEXT, ")
                .append(PT_HOME + " INTEGER DEFAULT 1, ")
                .append("PRIMARY KEY(" + PT_ID + "));");

        CREATE_TABLE_POSITION = new StringBuffer();
        // Uses the PT_ID and PT_NAME constants, so POSITION's columns are named PT_ID and PT_NAME,
        // and queries on this table must use those names.
        CREATE_TABLE_POSITION.append(" CREATE TABLE IF NOT EXISTS ").append(POSITION_TABEL_NAME + "(")
                .append(PT_ID + " INTEGER, ")
                .append(PT_NAME + " TEXT, ")
                .append("PRIMARY KEY(" + PT_ID + "));");

        CREATE_TABLE_SKIL = new StringBuffer();
        CREATE_TABLE_SKIL.append(" CREATE TABLE IF NOT EXISTS ").append(SKIL_TABEL_NAME + "(")
                .append(SK_ID + " INTEGER, ")
                .append(SK_TYPE + " INTEGER, ")
                .append(SK_NAME + " TEXT, ")
                .append(SK_SCORE + " INTEGER, ")
                .append(SK_FAILSCORE + " INTEGER, ")
                .append(SK_FOUL + " INTEGER DEFAULT 0, ")
                .append(SK_TIMEOUT + " INTEGER DEFAULT 0, ")
                .append(SK_EVENTID + " INTEGER, ")
                .append(SK_EVENTNAME + " TEXT, ")
                .append("PRIMARY KEY(" + SK_ID + "));");


        CREATE_TABLE_TEAM = new StringBuffer();
        CREATE_TABLE_TEAM.append(" CREATE TABLE IF NOT EXISTS ").append(TEAM_TABEL_NAME + "(")
                .append(TM_ID + " INTEGER, ")
                .append(TM_NAME + " TEXT, ")
                .append(TM_DELSTATE + " INTEGER DEFAULT 1, ")
                .append("PRIMARY KEY(" + TM_ID + "));");

        CREATE_TABLE_TIMEOUT = new StringBuffer();
        // TO_TIMEOUT defaults to 0 when an insert leaves it out.
        CREATE_TABLE_TIMEOUT.append(" CREATE TABLE IF NOT EXISTS ").append(TIMEOUT_TABEL_NAME + "(")
                .append(TO_ID + " INTEGER, ")
                .append(TO_GAME_ID + " INTEGER, ")
                .append(TO_QUARTER + " TEXT, ")
                .append(TO_TEAM_ID + " INTEGER, ")
                .append(TO_TIMEOUT + " INTEGER DEFAULT 0, ")
                .append(TO_DATE + " TEXT, ")
                .append(TO_TIME + " TEXT, ")
                .append("PRIMARY KEY(" + TO_ID + "));");

    }

    /**
     * The parent constructor stores the name and version but opens nothing yet. DATABASE_PATH is
     * the parent folder of getDatabasePath plus "/", e.g. a path ending
     * databases/recoding_paper_db.sqlite gives one ending databases/.
     */
    public DBManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        DATABASE_PATH = mContext.getDatabasePath(DATABASE_NAME).getParent() + "/";
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_GAME.toString());
        sqLiteDatabase.execSQL(CREATE_TABLE_PLAYER.toString());
        sqLiteDatabase.execSQL(CREATE_TABLE_ACTIVITY_PLAYER.toString());
        sqLiteDatabase.execSQL(CREATE_TABLE_PLAYER_TIMELINE.toString());
        sqLiteDatabase.execSQL(CREATE_TABLE_POSITION.toString());
        sqLiteDatabase.execSQL(CREATE_TABLE_SKIL.toString());
        sqLiteDatabase.execSQL(CREATE_TABLE_TEAM.toString());
        sqLiteDatabase.execSQL(CREATE_TABLE_TIMEOUT.toString());

        // TABLE_POSITION
        sqLiteDatabase.execSQL(" INSERT INTO " + POSITION_TABEL_NAME + " VALUES (1, 'Guard');");
        // Seeds position ids 1 to 4, with an empty name for id 4. Values are positional in the
        // order PT_ID, PT_NAME.
        sqLiteDatabase.execSQL(" INSERT INTO " + POSITION_TABEL_NAME + " VALUES (2, 'Forward');");
        sqLiteDatabase.execSQL(" INSERT INTO " + POSITION_TABEL_NAME + " VALUES (3, 'Center');");
        sqLiteDatabase.execSQL(" INSERT INTO " + POSITION_TABEL_NAME + " VALUES (4, '');");

        // TABLE_SKIL
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (0, 1, '작전타임', 0, 0, 0, 1, 17, 'timeout');");
        // Each SKIL row is positional in the order SK_ID, SK_TYPE, SK_NAME, SK_SCORE,
        // SK_FAILSCORE, SK_FOUL, SK_TIMEOUT, SK_EVENTID, SK_EVENTNAME, so reordering the CREATE
        // columns would misplace every value. Ids run 0 to 17, all with SK_TYPE 1. For example,
        // row 1 has SK_SCORE 3 and event 'score', and row 2 has SK_FAILSCORE 3 and 'score_fail'.
        // Every 'score' row shares SK_EVENTID 5 and every 'score_fail' row shares 11.
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (1, 1, '3점 성공', 3, 0, 0, 0, 5, 'score');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (2, 1, '3점 실패', 0, 3, 0, 0, 11, 'score_fail');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (3, 1, '2점 성공', 2, 0, 0, 0, 5, 'score');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (4, 1, '2점 실패', 0, 2, 0, 0, 11, 'score_fail');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (5, 1, '자유투 성공', 1, 0, 0, 0, 5, 'score');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (6, 1, '자유투 실패', 0, 1, 0, 0, 11, 'score_fail');");
        // Rows 7 and 8 are the only ones with SK_FOUL 1 and share SK_EVENTID 7. Row 0 is the only
        // one with SK_TIMEOUT 1.
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (7, 1, 'DF 파울', 0, 0, 1, 0, 7, 'foul');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (8, 1, 'OF 파울', 0, 0, 1, 0, 7, 'foul');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (9, 1, '리바운드', 0, 0, 0, 0, 12, 'rebound');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (10, 1, '어시스트', 0, 0, 0, 0, 13, 'assist');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (11, 1, '블럭샷', 0, 0, 0, 0, 14, 'blockshot');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (12, 1, '턴오버', 0, 0, 0, 0, 16, 'turnover');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (13, 1, '스틸', 0, 0, 0, 0, 15, 'steal');");
        // Rows 14 to 17 carry SK_EVENTID 1 to 4, with event names match_start, match_end,
        // set_start and set_end.
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (14, 1, '경기시작', 0, 0, 0, 0, 1, 'match_start');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (15, 1, '경기종료', 0, 0, 0, 0, 2, 'match_end');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (16, 1, '세트시작', 0, 0, 0, 0, 3, 'set_start');");
        sqLiteDatabase.execSQL(" INSERT INTO " + SKIL_TABEL_NAME + " VALUES (17, 1, '세트종료', 0, 0, 0, 0, 4, 'set_end');");
    }

    /**
     * Has an empty body, so existing tables stay as they are on any version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * When the file cannot be opened, getReadableDatabase makes the helper create it, which runs
     * onCreate. The copy then replaces that file, including the seeded rows, with the asset's
     * contents. An IOException from the copy is rethrown as java.lang.Error.
     */
    public void createDataBase() throws IOException {


        // If the file already opens, nothing is copied, so an existing local database is never
        // replaced by the asset.
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // By calling this method and empty database will be created into the default system path
            // of your application so we are gonna be able to overwrite that database with our database.

            this.getReadableDatabase();
            // Closes the helper's connection before the file underneath it is overwritten.
            this.close();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Returns true only if openDatabase succeeds on the absolute path. Without a create flag, a
     * missing or unreadable file raises an SQLiteException, which is caught and gives false. The
     * test connection is closed at once.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDb = null;
        try {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            checkDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLException e) {
        }
        if (checkDb != null) {
            checkDb.close();
        }
        return checkDb != null ? true : false;
    }

    /**
     * Copies in 1024-byte chunks until read returns no more bytes; for example, a 5000-byte asset
     * takes four full writes and a last write of 904 bytes.
     */
    private void copyDataBase() throws IOException {
        // Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open(DATABASE_NAME);
        // Path to the just created empty db
        String outFileName = DATABASE_PATH + DATABASE_NAME;
        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        // Transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Opens read-write through SQLiteDatabase directly, so onCreate and the version check do not
     * run, and the caller must close the result. It throws if the file does not exist.
     */
    public SQLiteDatabase openDataBase() {
        String myPath = DATABASE_PATH + DATABASE_NAME;
        return SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

}
