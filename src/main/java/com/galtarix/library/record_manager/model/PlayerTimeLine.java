/*
 * Holds one player timeline entry for a game (game, team, quarter, player, skill name, elapsed and
 * event times) and moves entries between the app and the PLAYER_TIMELINE table. SetTimeLine writes
 * the current field values as a new row and looks up the skill id in SKIL by name. GetTeamEvent
 * reads back the timeline rows of one game, joined with skill and player data, and turns each row
 * into a GameEvent. Each event's data is a Gson-built JSON string that carries running home and
 * guest scores. Both methods open their own database through DBManager and close it before
 * returning, and the Parcelable members let an entry travel between Android components.
 */
package com.galtarix.library.record_manager.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.galtarix.library.record_manager.AppUtils;
import com.galtarix.library.record_manager.Quarter;
import com.galtarix.library.record_manager.database.DBController;
import com.galtarix.library.record_manager.database.DBManager;
import com.galtarix.library.record_manager.model.raw.GameEvent;
import com.galtarix.library.ui.gongsabanjang.Constants;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PlayerTimeLine implements Parcelable
{
    private int mPtID;              // PT_ID          : id
    private int mPtGameID;          // PT_GAME_ID     : 게임 id
    private int mPtTeamID;          // PT_TEAM_ID     : 팀 id
    private String mPtQuarter = Constants.EMPTY;      // PT_QUARTER     : 쿼터 id
    private int mPtPlayerID;        // PT_PLAYER_ID   : 선수 id
    /**
     * Holds the skill by name rather than by id; SetTimeLine resolves the id from SKIL when it
     * inserts the row.
     */
    private String mPtSkilName = Constants.EMPTY;     // SK_NAME        : 스킬 이름 (PT_SKIL_ID 조회용)
    /**
     * Only the parcel methods read or write this value; neither database method touches it.
     */
    private int mPtScore;
    private String mPtElapsTime = Constants.EMPTY;    // PT_ELAPSETIME
    private String mPtEventTime = Constants.EMPTY;    // PT_EVENTTIME

    public PlayerTimeLine(){

    }

    public int getmPtID() {
        return mPtID;
    }

    public void setmPtID(int mPtID) {
        this.mPtID = mPtID;
    }

    public int getmPtGameID() {
        return mPtGameID;
    }

    public void setmPtGameID(int mPtGameID) {
        this.mPtGameID = mPtGameID;
    }

    public int getmPtTeamID() {
        return mPtTeamID;
    }

    public void setmPtTeamID(int mPtTeamID) {
        this.mPtTeamID = mPtTeamID;
    }

    public String getmPtQuarter() {
        return mPtQuarter;
    }

    public void setmPtQuarter(String mPtQuarter) {
        this.mPtQuarter = mPtQuarter;
    }

    public int getmPtPlayerID() {
        return mPtPlayerID;
    }

    public void setmPtPlayerID(int mPtPlayerID) {
        this.mPtPlayerID = mPtPlayerID;
    }

    public String getmPtSkilName() { return mPtSkilName; }

    public void setmPtSkilName(String mPtSkilName) { this.mPtSkilName = mPtSkilName; }

    public int getmPtScore() {
        return mPtScore;
    }

    public void setmPtScore(int mPtScore) {
        this.mPtScore = mPtScore;
    }

    public String getmPtElapsTime() {
        return mPtElapsTime;
    }

    public void setmPtElapsTime(String mPtElapsTime) {
        this.mPtElapsTime = mPtElapsTime;
    }

    public String getmPtEventTime() {
        return mPtEventTime;
    }

    public void setmPtEventTime(String mPtEventTime) {
        this.mPtEventTime = mPtEventTime;
    }

    /**
     * Inserts one PLAYER_TIMELINE row from the current fields, stamped with the current date and
     * time from AppUtils. The insert selects from SKIL where SK_NAME equals mPtSkilName. If no
     * skill has that name, no row is written, and if several skills share it, one row is written
     * per match. Failures are printed and swallowed, so the caller gets no signal when nothing was
     * stored.
     */
    public void SetTimeLine(Context context, boolean isHometeam)
    {
        SQLiteDatabase mDatabase = new DBManager(context).getWritableDatabase();

        try{

            // PT_HOME is 1 for the home team and 2 otherwise; GetTeamEvent later reads 1 as 'H'
            // and any other value as 'G'.
            int mHome   = 2;    // away

            if(isHometeam)
                mHome = 1 ;

            String sDate    = AppUtils.getCurrentDate();
            String sTime    = AppUtils.getCurrentTime();

            // mHome is appended as a literal number because it can only be 1 or 2; every other
            // value goes through a placeholder.
            String query = "INSERT INTO PLAYER_TIMELINE"
                               + "            (PT_GAME_ID, PT_QUARTER, PT_TEAM_ID, PT_PLAYER_ID, PT_DATE, PT_TIME, PT_SKIL_ID, " +
                            "PT_ELAPSETIME, PT_EVENTTIME, PT_HOME) "
                               + "SELECT ?, ?, ?, ?, ?, ?, SK_ID, ?, ?," + mHome;

            query += "  FROM SKIL";

            query += " WHERE SK_NAME = ?";

            // Bind values must follow the placeholder order: game, quarter, team, player, date,
            // time, elapsed time, event time, then the skill name for the WHERE clause.
            mDatabase.execSQL(query, new Object[]{
                    String.valueOf(getmPtGameID()), getmPtQuarter(),
                    String.valueOf(getmPtTeamID()), String.valueOf(getmPtPlayerID()),
                    sDate, sTime,
                    getmPtElapsTime(), getmPtEventTime(),
                    getmPtSkilName()});

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs after both success and failure, so the database opened above is closed even
            // when the insert throws.
            if(mDatabase!=null && mDatabase.isOpen()){
                mDatabase.close();
            }
        }
    }

    /**
     * Builds one GameEvent per timeline row of the given game, in the order the cursor returns
     * rows. An exception ends the loop, the catch prints it, and the finally block still returns
     * the events built so far, so a failure yields a partial or empty list rather than a throw.
     */
    public ArrayList<GameEvent> GetTeamEvent(Context context, int game_ID) {
        SQLiteDatabase mDatabase = new DBManager(context).getWritableDatabase();

        ArrayList<GameEvent> gameEvents = new ArrayList<>();
        Cursor cursor = null;

        try{

            String sql  = "";

            // ROWID counts the timeline rows of this game whose PT_ID is less than or equal to the
            // current row's, which gives a 1-based sequence; for example, PT_IDs 10, 14 and 20
            // become 1, 2 and 3.
            sql = "SELECT (SELECT COUNT(PT_ID) ";
            sql += "          FROM PLAYER_TIMELINE B1";
            sql += "          LEFT OUTER JOIN GAME A1";
            sql += "                       ON A1.GM_ID = B1.PT_GAME_ID";
            sql += "         WHERE B.PT_ID >= B1.PT_ID";
            sql += "           AND A1.GM_ID = ? ) AS ROWID,";
            sql += "       C.SK_ID, C.SK_NAME, C.SK_EVENTID, C.SK_EVENTNAME, B.PT_QUARTER, B.PT_TEAM_ID,";
            sql += "       CASE WHEN PT_HOME = 1 THEN 'H'";
            sql += "            ELSE 'G' END TEAM,";
            sql += "       C.SK_SCORE, C.SK_FAILSCORE,";
            // IFNULL yields -1 for the number and the id when no PLAYER row matches both the
            // player and the team.
            sql += "       IFNULL(D.PY_NUMBER, -1) AS PY_NUMBER, D.PY_NAME, IFNULL(D.PY_ID, -1) AS PY_ID, B.PT_ELAPSETIME, B.PT_EVENTTIME,";
            // USER_ID is the player id only when PY_TEMP is 0; otherwise it is '0'.
            sql += "       CASE WHEN PY_TEMP = 0 THEN D.PY_ID";
            sql += "            ELSE '0' END USER_ID";
            sql += "  FROM GAME A";
            sql += "  LEFT OUTER JOIN PLAYER_TIMELINE B";
            sql += "               ON A.GM_ID = B.PT_GAME_ID";
            sql += "  LEFT OUTER JOIN SKIL C";
            sql += "               ON B.PT_SKIL_ID = C.SK_ID";
            sql += "  LEFT OUTER JOIN PLAYER D";
            sql += "               ON B.PT_PLAYER_ID = D.PY_ID";
            sql += "              AND B.PT_TEAM_ID = D.PY_TEAM_ID";

            sql += " WHERE A.GM_ID = ?";

            // game_ID is bound twice, once for the ROWID subquery and once for the outer WHERE
            // clause.
            cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(game_ID),String.valueOf(game_ID)});

            // These totals run across the whole loop, one per side, so each event carries the
            // score its team has reached so far.
            int scoreHome = 0;
            int scoreGuest = 0;

            while (cursor.moveToNext()) {
                GameEvent gameEvent = new GameEvent();
                gameEvent.setMatch_event_seq( DBController.getColumnNameInt(cursor, "ROWID"));

                // 쿼터 설정
                String strQuarter = DBController.getColumnName(cursor, "PT_QUARTER");
                // Maps the stored quarter string to a number from 1 to 5; a string that matches no
                // Quarter value leaves the set number unset by this code.
                if(strQuarter.equals(Quarter.One_Quarter.quarter())) {
                    gameEvent.setMatch_set_number( 1 );
                } else if(strQuarter.equals(Quarter.Two_Quarter.quarter())) {
                    gameEvent.setMatch_set_number( 2 );
                } else if(strQuarter.equals(Quarter.Three_Quarter.quarter())) {
                    gameEvent.setMatch_set_number( 3 );
                } else if(strQuarter.equals(Quarter.Four_Quarter.quarter())) {
                    gameEvent.setMatch_set_number( 4 );
                } else if(strQuarter.equals(Quarter.Extra_Quarter.quarter())) {
                    gameEvent.setMatch_set_number( 5 );
                }

                gameEvent.setEvent_id( DBController.getColumnNameInt(cursor, "SK_EVENTID"));
                gameEvent.setEvent_time( DBController.getColumnNameInt(cursor, "PT_ELAPSETIME"));

                // 이벤트 데이터 생성

                GameEvent.EventData data = gameEvent.new EventData();

                data.setUSER_ID( DBController.getColumnNameInt(cursor, "USER_ID"));
                data.setEVENT( DBController.getColumnName(cursor, "SK_EVENTNAME"));
                // PT_EVENTTIME is stored as text and parsed here, so a non-numeric value throws
                // and ends the loop through the catch below.
                data.setDATE_TIME( Long.valueOf(DBController.getColumnName(cursor, "PT_EVENTTIME")) );
                data.setTEAM( DBController.getColumnName(cursor, "TEAM"));

                // Event ids 3 and 4 put the quarter number in INT, id 11 puts the skill's fail
                // score there, and every other id uses the regular skill score.
                switch(gameEvent.getEvent_id()) {
                    case 3:
                        data.setINT( gameEvent.getMatch_set_number() );
                        break;
                    case 4:
                        data.setINT( gameEvent.getMatch_set_number() );
                        break;
                    case 11: // 득점 실패
                        data.setINT( DBController.getColumnNameInt(cursor, "SK_FAILSCORE"));
                        break;

                    default:
                        data.setINT( DBController.getColumnNameInt(cursor, "SK_SCORE"));
                        break;
                }

                data.setPLAYER_NUMBER( DBController.getColumnNameInt(cursor, "PY_NUMBER"));
                data.setPLAYER_NAME( DBController.getColumnName(cursor, "PY_NAME"));
                data.setENTRY_NUMBER( DBController.getColumnNameInt(cursor, "PY_ID"));

                int skillId = DBController.getColumnNameInt(cursor, "SK_ID");
                // Skill id 7 gets the type "defence", 8 gets "offence", and every other id gets an
                // empty type.
                if(skillId == 7) {
                    data.setTYPE("defence");
                } else if(skillId == 8) {
                    data.setTYPE("offence");
                } else {
                    data.setTYPE("");
                }

                // SCORE 설정
                GameEvent.EventData.Score score = data.new Score();
                score.setTEAM(data.getTEAM());

                // The running total adds SK_SCORE for every event, including id 11, whose INT
                // above came from SK_FAILSCORE. For example, home rows scoring 2 and then 3
                // produce score INTs of 2 and then 5, while guest rows keep a separate sum.
                if(score.getTEAM().equals("H")) {
                    scoreHome += DBController.getColumnNameInt(cursor, "SK_SCORE");
                    score.setINT(scoreHome);
                } else {
                    scoreGuest += DBController.getColumnNameInt(cursor, "SK_SCORE");
                    score.setINT(scoreGuest);
                }

                ArrayList<GameEvent.EventData.Score> scoreList = new ArrayList<>();
                scoreList.add(score);

                // Both result fields receive the same one-element list instance.
                data.setRESULT_SET_SCORE(scoreList);
                data.setRESUTL_SCORE(scoreList);

                ArrayList<GameEvent.EventData> dataList = new ArrayList<>();
                dataList.add(data);

                // Serializes the event data as a JSON array that holds the single EventData
                // object.
                Gson gson = new Gson();
                String event_data = gson.toJson(dataList);
                event_data.replace(" ", Constants.EMPTY);

                gameEvent.setEvent_data(event_data);
                gameEvents.add(gameEvent);

            }

            if(!cursor.isClosed()) cursor.close();

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()) cursor.close();
            if(mDatabase != null && mDatabase.isOpen()){
                mDatabase.close();
            }
            // Because the return sits in finally, the list comes back whether the try block
            // completed or threw.
            return gameEvents;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Fields are written in a fixed order, and the Parcel constructor reads them back in that same
     * order, so a change on one side needs the matching change on the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPtID);
        dest.writeInt(this.mPtGameID);
        dest.writeInt(this.mPtTeamID);
        dest.writeString(this.mPtQuarter);
        dest.writeInt(this.mPtPlayerID);
        dest.writeString(this.mPtSkilName);
        dest.writeInt(this.mPtScore);
        dest.writeString(this.mPtElapsTime);
        dest.writeString(this.mPtEventTime);
    }

    /**
     * Rebuilds an entry from a parcel written by writeToParcel; CREATOR calls it.
     */
    protected PlayerTimeLine(Parcel in) {
        this.mPtID = in.readInt();
        this.mPtGameID = in.readInt();
        this.mPtTeamID = in.readInt();
        this.mPtQuarter = in.readString();
        this.mPtPlayerID = in.readInt();
        this.mPtSkilName = in.readString();
        this.mPtScore = in.readInt();
        this.mPtElapsTime = in.readString();
        this.mPtEventTime = in.readString();
    }

    /**
     * Parcelable requires this object so that Android can recreate single entries and arrays of
     * entries from parcels.
     */
    public static final Parcelable.Creator<PlayerTimeLine> CREATOR = new Parcelable.Creator<PlayerTimeLine>() {
        @Override
        public PlayerTimeLine createFromParcel(Parcel source) {
            return new PlayerTimeLine(source);
        }

        @Override
        public PlayerTimeLine[] newArray(int size) {
            return new PlayerTimeLine[size];
        }
    };

}
