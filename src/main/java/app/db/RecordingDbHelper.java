/*
 * Creates and seeds the local SQLite database for recorded games: games, players, teams,
 * per-quarter player participation, a timeline of per-player events, positions, skills and
 * timeouts. A static initializer builds one CREATE TABLE statement per table into public
 * StringBuffers when the class loads. onCreate runs those statements and then inserts fixed
 * POSITION and SKIL rows using positional VALUES lists. SQLiteOpenHelper decides whether onCreate
 * or onUpgrade runs, on the first getReadableDatabase or getWritableDatabase call rather than in
 * the constructor.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class RecordingDbHelper extends SQLiteOpenHelper {
    private static final String TAG = RecordingDbHelper.class.getSimpleName();
    /**
     * Not final, so the name handed to SQLiteOpenHelper is whatever this field holds when the
     * constructor runs; reassigning it before construction opens a different file, and the
     * constructor logs the name it used.
     */
    public static String DATABASE_NAME = "recoding_paper_db.sqlite";

    /**
     * Filled once in the static block and turned into SQL by toString in onCreate; because they
     * are public and mutable, anything appended to them before onCreate runs becomes part of the
     * executed statement.
     */
    public static StringBuffer createPositionSql;
    public static StringBuffer createSkilSql;
    public static StringBuffer createTeamSql;
    public static StringBuffer createPlayerSql;
    public static StringBuffer createGameSql;
    public static StringBuffer createActivityPlayerSql;
    public static StringBuffer createPlayerTimelineSql;
    public static StringBuffer createTimeoutSql;

    static  {
        // POSITION  SKIL  TEAM PLAYER
        // GAME  ACTIVITY_PLAYER  PLAYER_TIMELINE  TIMEOUT
        // position id text
        // skil id type name score failscore(감점점수) foul timeout eventid eventname

        createGameSql = new StringBuffer();
        createGameSql.append(" CREATE TABLE IF NOT EXISTS GAME(");
        createGameSql.append("GM_ID INTEGER, ");		   // id
        createGameSql.append("GM_SERVER_ID INTEGER, ");    // 서버 아이디
        createGameSql.append("GM_PLAYERID INTEGER, ");
        createGameSql.append("GM_NAME TEXT, ");			   // 경기명
        createGameSql.append("GM_GAME_DATE TEXT, ");	   // 경기일자
        createGameSql.append("GM_PLACE TEXT, ");		   // 경기장
        createGameSql.append("GM_REFEREE TEXT, ");		   // 심판
        createGameSql.append("GM_REGISTRAR TEXT, ");	   // 서기
        // Team references default to 0 rather than NULL, so a game inserted without teams reads
        // back 0, the same value CursorUtil.getIntOrZero returns for a NULL column.
        createGameSql.append("GM_HOME_TEAM INTEGER DEFAULT 0, ");      // 홈팀 아이디
        createGameSql.append("GM_GUEST_TEAM INTEGER DEFAULT 0, ");     // 방문팀 아이디
        createGameSql.append("GM_UPLOADED INTEGER DEFAULT 0, ");       // 업로드 여부
        createGameSql.append("GM_TEMP_ID TEXT, ");
        createGameSql.append("GM_STARTTIME TEXT, ");                   // 시작시간
        createGameSql.append("GM_CATEGORY INTEGER DEFAULT 0, ");
        // AUTOINCREMENT inside the table-level PRIMARY KEY makes GM_ID an alias of the rowid:
        // inserting NULL or omitting it assigns a new id, and SQLite never reuses the id of a
        // deleted game because it tracks the largest value in sqlite_sequence.
        createGameSql.append("PRIMARY KEY(GM_ID AUTOINCREMENT));");	  // PK + AUTOINCREMENT

        // 선수
        createPlayerSql = new StringBuffer();
        createPlayerSql.append(" CREATE TABLE IF NOT EXISTS PLAYER(");
        createPlayerSql.append("PY_ID INTEGER, ");
        createPlayerSql.append("PY_TEAM_ID INTEGER, ");      // 팀 아이디
        createPlayerSql.append("PY_NUMBER TEXT, ");          // 등번호
        createPlayerSql.append("PY_NAME TEXT, ");
        createPlayerSql.append("PY_POSITION_ID INTEGER, ");
        createPlayerSql.append("PY_DELSTATE INTEGER DEFAULT 1, ");
        createPlayerSql.append("PY_TEMP_ID TEXT, ");
        createPlayerSql.append("PY_SERVER INTEGER DEFAULT 1, ");
        createPlayerSql.append("PY_HOME INTEGER DEFAULT 1, ");
        createPlayerSql.append("PY_TEMP INTEGER DEFAULT 0, ");		      // 경기시 임시
        // A single INTEGER primary key, so PY_ID aliases the rowid; without AUTOINCREMENT an
        // omitted id becomes the current maximum plus one, so the id of a deleted highest row can
        // be handed out again. The same holds for every other table here except GAME.
        createPlayerSql.append("PRIMARY KEY(PY_ID));");

        // 출전선수
        createActivityPlayerSql = new StringBuffer();
        createActivityPlayerSql.append(" CREATE TABLE IF NOT EXISTS ACTIVITY_PLAYER(");
        createActivityPlayerSql.append("AP_ID INTEGER, ");               // id
        createActivityPlayerSql.append("AP_GAME_ID INTEGER, ");          // 게임번호
        createActivityPlayerSql.append("AP_QUARTER_ID INTEGER, ");
        createActivityPlayerSql.append("AP_TEAM_ID INTEGER, ");
        createActivityPlayerSql.append("AP_PLAYER_ID INTEGER, ");
        createActivityPlayerSql.append("AP_ACTIVITY INTEGER DEFAULT 1, ");  // 활동여부 1/0
        createActivityPlayerSql.append("AP_HOME INTEGER DEFAULT 1, ");
        createActivityPlayerSql.append("AP_DATE TEXT, ");
        createActivityPlayerSql.append("AP_TIME TEXT, ");
        createActivityPlayerSql.append("PRIMARY KEY(AP_ID));");

        // 경기기록
        createPlayerTimelineSql = new StringBuffer();
        // Holds one row per recorded event, tying a game, team, quarter and player to a SKIL row
        // by id; no FOREIGN KEY clause is declared, so SQLite accepts ids that match no row in
        // GAME, PLAYER or SKIL.
        createPlayerTimelineSql.append(" CREATE TABLE IF NOT EXISTS PLAYER_TIMELINE(");
        createPlayerTimelineSql.append("PT_ID INTEGER, ");                    // ID
        createPlayerTimelineSql.append("PT_GAME_ID INTEGER, ");
        createPlayerTimelineSql.append("PT_TEAM_ID INTEGER, ");               // 팀아이디
        createPlayerTimelineSql.append("PT_QUARTER TEXT, ");                  // 쿼터
        createPlayerTimelineSql.append("PT_PLAYER_ID INTEGER, ");
        createPlayerTimelineSql.append("PT_SKIL_ID INTEGER, ");
        createPlayerTimelineSql.append("PT_DATE TEXT, ");
        createPlayerTimelineSql.append("PT_TIME TEXT, ");              // 실제시간
        createPlayerTimelineSql.append("PT_ELAPSETIME  TEXT, ");         // 경과시간
        createPlayerTimelineSql.append("PT_EVENTTIME  TEXT, ");         // 이벤트발생시간
        createPlayerTimelineSql.append("PT_HOME  INTEGER DEFAULT 1, ");     // 홈팀여부
        createPlayerTimelineSql.append("PRIMARY KEY(PT_ID));");

        // 포지션
        createPositionSql = new StringBuffer();
        // Uses the column name PT_ID just as PLAYER_TIMELINE does, so a query joining the two
        // tables must qualify it by table name.
        createPositionSql.append(" CREATE TABLE IF NOT EXISTS POSITION(");
        createPositionSql.append("PT_ID INTEGER, ");
        createPositionSql.append("PT_NAME TEXT, ");
        createPositionSql.append("PRIMARY KEY(PT_ID));");

        // 기술
        createSkilSql = new StringBuffer();
        // Column order here fixes the meaning of each positional VALUES list inserted in onCreate:
        // id, type, name, score, fail score, foul flag, timeout flag, event id, event name. Adding
        // a column makes those inserts fail with a column-count error, and reordering columns
        // stores values in the wrong place.
        createSkilSql.append(" CREATE TABLE IF NOT EXISTS SKIL(");
        createSkilSql.append("SK_ID INTEGER, ");
        createSkilSql.append("SK_TYPE INTEGER, ");                            // 타입
        createSkilSql.append("SK_NAME TEXT, ");                               // 기술
        createSkilSql.append("SK_SCORE INTEGER, ");                           // 득점
        createSkilSql.append("SK_FAILSCORE INTEGER, ");                       // 감점
        createSkilSql.append("SK_FOUL INTEGER DEFAULT 0, ");                  // Foul여부
        createSkilSql.append("SK_TIMEOUT INTEGER DEFAULT 0, ");               // TimeOut
        createSkilSql.append("SK_EVENTID INTEGER, ");
        createSkilSql.append("SK_EVENTNAME TEXT, ");
        createSkilSql.append("PRIMARY KEY(SK_ID));");

        // TEAM
        createTeamSql = new StringBuffer();
        createTeamSql.append(" CREATE TABLE IF NOT EXISTS TEAM(");
        createTeamSql.append("TM_ID INTEGER, ");
        createTeamSql.append("TM_NAME TEXT, ");
        createTeamSql.append("TM_DELSTATE INTEGER DEFAULT 1, ");
        createTeamSql.append("PRIMARY KEY(TM_ID));");

        // TIMEOUT
        createTimeoutSql = new StringBuffer();
        createTimeoutSql.append(" CREATE TABLE IF NOT EXISTS TIMEOUT(");
        createTimeoutSql.append("TO_ID INTEGER, ");
        createTimeoutSql.append("TO_GAME_ID INTEGER, ");
        createTimeoutSql.append("TO_QUARTER TEXT, ");
        createTimeoutSql.append("TO_TEAM_ID INTEGER, ");
        createTimeoutSql.append("TO_TIMEOUT INTEGER DEFAULT 0, ");
        createTimeoutSql.append("TO_DATE TEXT, ");
        createTimeoutSql.append("TO_TIME TEXT, ");
        createTimeoutSql.append("PRIMARY KEY(TO_ID));");
    }

    private final Context context;


    public RecordingDbHelper(Context context) {
        // Version 2 is compared with the version stored in the database file: a missing file leads
        // to onCreate, and a stored version below 2 leads to onUpgrade, both on the first database
        // request.
        super(context, DATABASE_NAME , null, 2);

        Log.d(TAG, "real DATABASE_NAME=" + DATABASE_NAME);

        this.context = context;

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");

        // Tables are created before any INSERT because the seed rows below need POSITION and SKIL
        // to exist; IF NOT EXISTS lets a statement pass when its table is already present.
        db.execSQL(createGameSql.toString());
        db.execSQL(createPlayerSql.toString());
        db.execSQL(createActivityPlayerSql.toString());
        db.execSQL(createPlayerTimelineSql.toString());
        db.execSQL(createPositionSql.toString());
        db.execSQL(createSkilSql.toString());
        db.execSQL(createTeamSql.toString());
        db.execSQL(createTimeoutSql.toString());

        // position
        db.execSQL( " INSERT INTO POSITION VALUES (1, 'Guard');" );
        // Explicit ids fix the POSITION keys at 1 to 4 rather than letting SQLite assign them.
        db.execSQL( " INSERT INTO POSITION VALUES (2, 'Forward');" );
        db.execSQL( " INSERT INTO POSITION VALUES (3, 'Center');" );
        db.execSQL( " INSERT INTO POSITION VALUES (4, '');" );

        // skil
        db.execSQL( " INSERT INTO SKIL VALUES (0, 1, '작전타임', 0, 0, 0, 1, 17, 'timeout');" );
        // Traced against the SKIL columns, row 1 has SK_SCORE 3 and SK_FAILSCORE 0, while row 2
        // reverses these with SK_SCORE 0 and SK_FAILSCORE 3. The 2-point and free-throw pairs
        // follow the same pattern with 2 and 1. Row 0 above is the only row with SK_TIMEOUT set to
        // 1.
        db.execSQL( " INSERT INTO SKIL VALUES (1, 1, '3점 성공', 3, 0, 0, 0, 5, 'score');" );
        db.execSQL( " INSERT INTO SKIL VALUES (2, 1, '3점 실패', 0, 3, 0, 0, 11, 'score_fail');" );
        db.execSQL( " INSERT INTO SKIL VALUES (3, 1, '2점 성공', 2, 0, 0, 0, 5, 'score');" );
        db.execSQL( " INSERT INTO SKIL VALUES (4, 1, '2점 실패', 0, 2, 0, 0, 11, 'score_fail');" );
        db.execSQL( " INSERT INTO SKIL VALUES (5, 1, '자유투 성공', 1, 0, 0, 0, 5, 'score');" );
        db.execSQL( " INSERT INTO SKIL VALUES (6, 1, '자유투 실패', 0, 1, 0, 0, 11, 'score_fail');" );
        // The two foul rows are the only seeded skills with SK_FOUL set to 1; every other row
        // leaves it at 0.
        db.execSQL( " INSERT INTO SKIL VALUES (7, 1, 'DF 파울', 0, 0, 1, 0, 7, 'foul');" );
        db.execSQL( " INSERT INTO SKIL VALUES (8, 1, 'OF 파울', 0, 0, 1, 0, 7, 'foul');" );
        db.execSQL( " INSERT INTO SKIL VALUES (9, 1, '리바운드', 0, 0, 0, 0, 12, 'rebound');" );
        db.execSQL( " INSERT INTO SKIL VALUES (10, 1, '어시스트', 0, 0, 0, 0, 13, 'assist');" );
        db.execSQL( " INSERT INTO SKIL VALUES (11, 1, '블럭샷', 0, 0, 0, 0, 14, 'blockshot');" );
        db.execSQL( " INSERT INTO SKIL VALUES (12, 1, '턴오버', 0, 0, 0, 0, 16, 'turnover');" );
        db.execSQL( " INSERT INTO SKIL VALUES (13, 1, '스틸', 0, 0, 0, 0, 15, 'steal');" );
        // Rows 14 to 17 hold zero in every score and flag column and differ only by name, event id
        // and event name.
        db.execSQL( " INSERT INTO SKIL VALUES (14, 1, '경기시작', 0, 0, 0, 0, 1, 'match_start');" );
        db.execSQL( " INSERT INTO SKIL VALUES (15, 1, '경기종료', 0, 0, 0, 0, 2, 'match_end');" );
        db.execSQL( " INSERT INTO SKIL VALUES (16, 1, '세트시작', 0, 0, 0, 0, 3, 'set_start');" );
        db.execSQL( " INSERT INTO SKIL VALUES (17, 1, '세트종료', 0, 0, 0, 0, 4, 'set_end');" );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when the stored version is below 2 and only logs both numbers; no statement is
        // executed, so existing tables and rows stay as they are.
        Log.d(TAG, "DB onUpgrade oldversion=" + oldVersion + " newVersion=" + newVersion);
    }
}
