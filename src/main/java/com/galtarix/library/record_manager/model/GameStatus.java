/*
 * Represents one play-by-play entry of a game and reads or changes PLAYER_TIMELINE rows for the
 * game and quarter held in the object. The instance methods use mGsGameID and mGsQuarter as their
 * query parameters, so a caller must set both before calling them. GetGameHistory lists the
 * quarter's events with a running score, starting from the totals that GetPreviousGameScore
 * computes for earlier quarters. GetGameStauts fetches the quarter's latest event, and SetRevert
 * deletes it. Each method opens its own database connection and closes it before returning, and
 * the object can be handed between components as a Parcelable.
 */
package com.galtarix.library.record_manager.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.galtarix.library.record_manager.Quarter;
import com.galtarix.library.ui.gongsabanjang.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import app.db.CursorUtil;
import app.db.RecordingDbHelper;

@Keep
public class GameStatus implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, which reads the fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<GameStatus> CREATOR = new Creator<GameStatus>() {
        @Override
        public GameStatus createFromParcel(Parcel in) {
            return new GameStatus(in);
        }

        @Override
        public GameStatus[] newArray(int size) {
            return new GameStatus[size];
        }
    };
    private int     mGsGameID;
    private String mGsQuarter     = Constants.EMPTY;
    private String mGsTeamName    = Constants.EMPTY;
    private String mGsNumber      = Constants.EMPTY;
    private String mGsPlayerName  = Constants.EMPTY;
    private String mGsSkName      = Constants.EMPTY;
    /**
     * Running score text in the form "home : guest". Only GetGameHistory fills it.
     */
    private String mGsScore       = Constants.EMPTY;
    /**
     * True for home-side events (PT_HOME 1). It stays false for guest rows and for any other
     * PT_HOME value.
     */
    private boolean isHome;

    public GameStatus(int mGsGameID, boolean isHome, String mGsQuarter, String mGsTeamName, String mGsNumber, String mGsPlayerName, String mGsSkName, String mGsScore) {
        this.mGsGameID = mGsGameID;
        this.isHome = isHome;
        this.mGsQuarter = mGsQuarter;
        this.mGsTeamName = mGsTeamName;
        this.mGsNumber = mGsNumber;
        this.mGsPlayerName = mGsPlayerName;
        this.mGsSkName = mGsSkName;
        this.mGsScore = mGsScore;
    }

    /**
     * Returns the events of this object's game and quarter whose skill ID is below 14, each
     * carrying the cumulative score after that event. Because the return is in finally, an error
     * is printed and the list built so far is returned.
     */
    public ArrayList<GameStatus> GetGameHistory(Context ctx, int homeID, int guestID){


        SQLiteDatabase wdb = new RecordingDbHelper(ctx).getWritableDatabase();
        ArrayList<GameStatus> data = null;
        data = new ArrayList<>();
        String sqlQry = "";
        try{
            // Starting totals come from the earlier quarters, keyed "1" for home and "2" for
            // guest. A missing key leaves that side at 0, which is always the case in the first
            // quarter.
            HashMap<String, Integer> mPreviousQuarterScore = GetPreviousGameScore(ctx, String.valueOf(getmGsGameID()), getmGsQuarter());
            int mHomeScore = 0;
            int mGuestScore = 0;

            if (mPreviousQuarterScore.containsKey("1")) {
                mHomeScore += mPreviousQuarterScore.get("1");
            }

            if (mPreviousQuarterScore.containsKey("2")) {
                mGuestScore += mPreviousQuarterScore.get("2");
            }

            sqlQry  = "SELECT PT_ID, PT_GAME_ID, PT_TEAM_ID, PT_QUARTER, TM_NAME, PY_NUMBER, PY_NAME, SK_NAME, SK_SCORE, PT_HOME";
            sqlQry += "  FROM PLAYER_TIMELINE A";
            sqlQry += "  LEFT OUTER JOIN PLAYER B";
            sqlQry += "               ON A.PT_PLAYER_ID = B.PY_ID";
            sqlQry += "  LEFT OUTER JOIN TEAM C";
            sqlQry += "               ON B.PY_TEAM_ID = C.TM_ID";
            sqlQry += "  LEFT OUTER JOIN SKIL D";
            sqlQry += "               ON A.PT_SKIL_ID = D.SK_ID";
            sqlQry += " WHERE PT_GAME_ID = ?";
            sqlQry += "   AND PT_QUARTER = ?";
            sqlQry += "   AND PT_SKIL_ID < 14";
            // The query has no ORDER BY, so the running score follows the order in which SQLite
            // returns the rows.
            Cursor csr = wdb.rawQuery(sqlQry,new String[]{String.valueOf(getmGsGameID()), getmGsQuarter()});
            while(csr.moveToNext()){
                GameStatus mGs = new GameStatus();

                mGs.setmGsGameID(CursorUtil.getIntOrZero(csr,   "PT_GAME_ID"));
                mGs.setmGsQuarter(CursorUtil.getStringOrEmpty(csr, "PT_QUARTER"));
                mGs.setmGsTeamName(CursorUtil.getStringOrEmpty(csr, "TM_NAME"));
                mGs.setmGsNumber(CursorUtil.getStringOrEmpty(csr, "PY_NUMBER"));
                mGs.setmGsPlayerName(CursorUtil.getStringOrEmpty(csr, "PY_NAME"));
                mGs.setmGsSkName(CursorUtil.getStringOrEmpty(csr, "SK_NAME"));

                /**
                 * MANGER.홈팀 1, 원정팀 2, UI.홈팀 1, 원정팀 2
                 */
                if (CursorUtil.getIntOrZero(csr, "PT_HOME") == 1) {
                    mGs.setHome(true);
                    mHomeScore += CursorUtil.getIntOrZero(csr, "SK_SCORE");
                } else if (CursorUtil.getIntOrZero(csr, "PT_HOME") == 2) {
                    mGs.setHome(false);
                    mGuestScore += CursorUtil.getIntOrZero(csr, "SK_SCORE");
                }

                // Example: if earlier quarters gave home 10 and guest 8, a home row whose skill
                // scores 2 sets this entry to "12 : 8". The next row then builds on those totals.
                // A row with PT_HOME other than 1 or 2 repeats the previous score.
                mGs.setmGsScore(mHomeScore + " : " + mGuestScore);

                data.add(mGs);

            }

            if(!csr.isClosed()) csr.close();

        }catch (Exception e){

            e.printStackTrace();

        }finally {


            if(wdb != null && wdb.isOpen())wdb.close();

            return data;

        }
    }

    /**
     * Returns the most recent event (highest PT_ID) in this object's game and quarter. The team
     * name comes from the player's team and falls back to the team on the timeline row when the
     * first is NULL. With no matching row, or on an error, the result is a fresh GameStatus with
     * game ID 0 and EMPTY strings. Its score and side are never set here.
     */
    public GameStatus GetGameStauts(Context ctx){

        SQLiteDatabase wdb = new RecordingDbHelper(ctx).getWritableDatabase();
        GameStatus data = new GameStatus();

        String sqlQry = "";
        try{

            sqlQry += "SELECT PT_GAME_ID, PT_QUARTER, IFNULL(C.TM_NAME, E.TM_NAME) AS TM_NAME, PY_NUMBER, PY_NAME, SK_NAME";
            sqlQry += "  FROM PLAYER_TIMELINE A";
            sqlQry += "  LEFT OUTER JOIN PLAYER B";
            sqlQry += "               ON A.PT_PLAYER_ID = B.PY_ID";
            sqlQry += "  LEFT OUTER JOIN TEAM C";
            sqlQry += "               ON B.PY_TEAM_ID = C.TM_ID";
            sqlQry += "  LEFT OUTER JOIN SKIL D";
            sqlQry += "               ON A.PT_SKIL_ID = D.SK_ID";
            sqlQry += "  LEFT OUTER JOIN TEAM E";
            sqlQry += "               ON A.PT_TEAM_ID = E.TM_ID";
            sqlQry += " WHERE PT_GAME_ID = ?";
            sqlQry += "   AND PT_QUARTER = ?";
            sqlQry += " ORDER BY PT_ID DESC";
            sqlQry += " LIMIT 1";

            Cursor csr = wdb.rawQuery(sqlQry,new String[]{String.valueOf(getmGsGameID()), getmGsQuarter()});
            while(csr.moveToNext()){

                data.setmGsGameID(CursorUtil.getIntOrZero(csr,       "PT_GAME_ID"));
                data.setmGsQuarter(CursorUtil.getStringOrEmpty(csr,  "PT_QUARTER"));
                data.setmGsTeamName(CursorUtil.getStringOrEmpty(csr, "TM_NAME"));
                data.setmGsNumber(CursorUtil.getStringOrEmpty(csr,   "PY_NUMBER"));
                data.setmGsPlayerName(CursorUtil.getStringOrEmpty(csr, "PY_NAME"));
                data.setmGsSkName(CursorUtil.getStringOrEmpty(csr,     "SK_NAME"));
            }
            if(!csr.isClosed())csr.close();



        }catch (Exception e){

            e.printStackTrace();

        }finally {

            if(wdb != null && wdb.isOpen())wdb.close();

            return data;

        }
    }

    /**
     * Sums each side's score over the quarters before the given one, keyed by PT_HOME read as
     * text.
     */
    public HashMap<String, Integer> GetPreviousGameScore(Context ctx, String gameId, String quarter){

        SQLiteDatabase  wdb        = new RecordingDbHelper(ctx).getWritableDatabase();
        HashMap<String, Integer> data = new HashMap<>();

        String sqlQry = "";
        try{

            // IN쿼리에 넣을 쿼리문
            String mInQry = Constants.EMPTY;
            // Quarter별 IN문 작성
            // 1쿼터 전 호출
            if(quarter.equals(Quarter.One_Quarter.quarter())){
                // The first quarter has nothing before it, so the IN list stays empty. SQLite
                // accepts an empty IN () and matches no rows, giving an empty map. An unrecognised
                // quarter falls through with the same empty list. A null quarter throws inside the
                // try and likewise yields an empty map.
                mInQry = Constants.EMPTY;
                // 2쿼터 전 호출
            } else if(quarter.equals(Quarter.Two_Quarter.quarter())){
                mInQry = "'" + Quarter.One_Quarter.quarter() + "'";
                // 3쿼터 전 호출
            } else if(quarter.equals(Quarter.Three_Quarter.quarter())){
                mInQry = "'" + Quarter.One_Quarter.quarter() + "'," +
                        "'" + Quarter.Two_Quarter.quarter() + "'";
                // 4쿼터 전 호출
            } else if(quarter.equals(Quarter.Four_Quarter.quarter())){
                // Example: for the fourth quarter the list holds the first three quarter values,
                // each single-quoted and comma-separated, so the sums cover all rows of those
                // quarters.
                mInQry = "'" + Quarter.One_Quarter.quarter() + "'," +
                        "'" + Quarter.Two_Quarter.quarter() + "'," +
                        "'" + Quarter.Three_Quarter.quarter() + "'";
                // 연장 전 호출
            } else if(quarter.equals(Quarter.Extra_Quarter.quarter())){
                mInQry = "'" + Quarter.One_Quarter.quarter() + "'," +
                        "'" + Quarter.Two_Quarter.quarter() + "'," +
                        "'" + Quarter.Three_Quarter.quarter() + "'," +
                        "'" + Quarter.Four_Quarter.quarter() + "'";
            }

            // Grouping by PT_HOME gives one sum per side. All joins are left joins, and SUM
            // ignores NULLs, so a row with no matching skill adds nothing.
            sqlQry  = "SELECT PT_HOME, SUM(SK_SCORE) AS SCORE";
            sqlQry += "  FROM PLAYER_TIMELINE A";
            sqlQry += "  LEFT OUTER JOIN PLAYER B";
            sqlQry += "               ON A.PT_PLAYER_ID = B.PY_ID";
            sqlQry += "  LEFT OUTER JOIN TEAM C";
            sqlQry += "               ON B.PY_TEAM_ID = C.TM_ID";
            sqlQry += "  LEFT OUTER JOIN SKIL D";
            sqlQry += "               ON A.PT_SKIL_ID = D.SK_ID";
            sqlQry += " WHERE PT_GAME_ID = ?";
            sqlQry += "   AND PT_QUARTER IN (" + mInQry + ")";
            sqlQry += " GROUP BY PT_HOME";

            Cursor csr = wdb.rawQuery(sqlQry,new String[]{gameId});
            while(csr.moveToNext()){
                // Only the home (1) and guest (2) sums are kept; any other PT_HOME group is
                // dropped.
                if ((CursorUtil.getIntOrZero(csr, "PT_HOME") == 1) || (CursorUtil.getIntOrZero(csr, "PT_HOME") == 2)) {
                    // The key is PT_HOME read as text, matching the "1" and "2" keys that
                    // GetGameHistory looks up.
                    data.put(CursorUtil.getStringOrEmpty(csr, "PT_HOME"), CursorUtil.getIntOrZero(csr, "SCORE"));
                }
            }
            if(!csr.isClosed())csr.close();



        }catch (Exception e){

            e.printStackTrace();

        }finally {

            if(wdb != null && wdb.isOpen())wdb.close();

            return data;

        }
    }

    /**
     * Deletes the latest timeline row (highest PT_ID) of this object's game and quarter, undoing
     * the last recorded event. Nothing is returned, and errors are only printed.
     */
    public void SetRevert(Context ctx){

        SQLiteDatabase wdb = new RecordingDbHelper(ctx).getWritableDatabase();
        GameStatus data = new GameStatus();

        String sqlQry = "";

        try{

            sqlQry  = "DELETE FROM PLAYER_TIMELINE ";
            sqlQry += " WHERE PT_ID = (SELECT PT_ID";
            sqlQry += "                  FROM PLAYER_TIMELINE";
            sqlQry += "                 WHERE PT_GAME_ID = ?";
            sqlQry += "                   AND PT_QUARTER = ?";
            sqlQry += "                 ORDER BY PT_ID DESC";
            sqlQry += "                 LIMIT 1)";

            // rawQuery only prepares the statement. SQLite runs it when the cursor is first moved,
            // so the moveToNext below is what carries out the DELETE. A DELETE produces no rows,
            // so the loop body never runs.
            Cursor csr = wdb.rawQuery(sqlQry,new String[]{String.valueOf(getmGsGameID()), getmGsQuarter()});

            while(csr.moveToNext()){

                data.setmGsGameID(CursorUtil.getIntOrZero(csr,   "PT_GAME_ID"));
                data.setmGsQuarter(CursorUtil.getStringOrEmpty(csr,  "PT_QUARTER"));
                data.setmGsTeamName(CursorUtil.getStringOrEmpty(csr, "TM_NAME"));
                data.setmGsNumber(CursorUtil.getStringOrEmpty(csr,   "PY_NUMBER"));
                data.setmGsPlayerName(CursorUtil.getStringOrEmpty(csr, "PY_NAME"));
                data.setmGsSkName(CursorUtil.getStringOrEmpty(csr,     "SK_NAME"));
            }
            if(!csr.isClosed())csr.close();



        }catch (Exception e){

            e.printStackTrace();

        }finally {

            if(wdb != null && wdb.isOpen())wdb.close();

        }
    }
    /**
     * Fields are written in a fixed order that the Parcel constructor reads back the same way, so
     * adding or reordering a field means changing both. isHome travels as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(mGsGameID);
        dest.writeString(mGsQuarter);
        dest.writeString(mGsTeamName);
        dest.writeString(mGsNumber);
        dest.writeString(mGsPlayerName);
        dest.writeString(mGsSkName);
        dest.writeString(mGsScore);
        dest.writeByte((byte) (isHome ? 1 : 0));
    }
    /**
     * Leaves the game ID at 0, the strings at EMPTY and isHome false. Callers must set the game ID
     * and quarter before using the query methods.
     */
    public GameStatus(){

    }

    protected GameStatus(Parcel in) {
        mGsGameID = in.readInt();
        mGsQuarter = in.readString();
        mGsTeamName = in.readString();
        mGsNumber = in.readString();
        mGsPlayerName = in.readString();
        mGsSkName = in.readString();
        mGsScore = in.readString();
        isHome = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
    public int getmGsGameID() {
        return mGsGameID;
    }

    public String getmGsNumber() {
        return mGsNumber;
    }

    public String getmGsPlayerName() {
        return mGsPlayerName;
    }

    public String getmGsQuarter() {
        return mGsQuarter;
    }

    public String getmGsScore() {
        return mGsScore;
    }

    public String getmGsSkName() {
        return mGsSkName;
    }

    public String getmGsTeamName() {
        return mGsTeamName;
    }

    public boolean isHome() {
        return isHome;
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    public void setmGsGameID(int mGsGameID) {
        this.mGsGameID = mGsGameID;
    }

    public void setmGsNumber(String mGsNumber) {
        this.mGsNumber = mGsNumber;
    }

    public void setmGsPlayerName(String mGsPlayerName) {
        this.mGsPlayerName = mGsPlayerName;
    }

    public void setmGsQuarter(String mGsQuarter) {
        this.mGsQuarter = mGsQuarter;
    }

    public void setmGsScore(String mGsScore) {
        this.mGsScore = mGsScore;
    }

    public void setmGsSkName(String mGsSkName) {
        this.mGsSkName = mGsSkName;
    }

    public void setmGsTeamName(String mGsTeamName) {
        this.mGsTeamName = mGsTeamName;
    }
}
