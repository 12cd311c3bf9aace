/*
 * Holds one recorded game's summary row and loads the list of these rows for the signed-in user
 * from the local SQLite store. GetGameResult runs a single joined query over GAME, TEAM and
 * per-team score subtotals built from PLAYER_TIMELINE and SKIL. It copies each result row into a
 * new GameResult through the setters and returns the list in descending GM_ID order. The objects
 * hold no database handle: each load opens its own connection and closes it before returning.
 */
package com.galtarix.library.record_manager.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.library.ui.gongsabanjang.Constants;

import java.util.ArrayList;

import app.db.CursorUtil;
import app.db.RecordingDbHelper;

@Keep
public class GameResult {
    private int mGrGameID;
    private String mGrGameName = Constants.EMPTY;
    private String mGrGameDate = Constants.EMPTY;
    private String mGrHomeTeamName = Constants.EMPTY;
    private String mGrGuestTeamName = Constants.EMPTY;
    /**
     * Scores are kept as text, exactly as read from the query's summed columns, so callers must
     * parse them before doing arithmetic.
     */
    private String mGrHomeScore = Constants.EMPTY;
    private String mGrGuestScore = Constants.EMPTY;
    private boolean mGrUploaded = false;
    private int mGrTempGameID;
    /**
     * Boxed so it can hold null. Neither constructor sets it, so it stays null unless
     * setGrGameServerID is called.
     */
    private Integer mGrGameServerID;
    private int mGrHomeID;
    private int mGrGuestID;

    public GameResult(){

    }

    /**
     * Sets every field except the server ID, which stays null.
     */
    public GameResult(int mGrGameID, String mGrGameName, String mGrGameDate, String mGrHomeTeamName, String mGrGuestTeamName, String mGrHomeScore, String mGrGuestScore, boolean mGrUploaded, int mGrTempGameID, int mGrHomeID, int mGrGuestID) {
        this.mGrGameID = mGrGameID;
        this.mGrGameName = mGrGameName;
        this.mGrGameDate = mGrGameDate;
        this.mGrHomeTeamName = mGrHomeTeamName;
        this.mGrGuestTeamName = mGrGuestTeamName;
        this.mGrHomeScore = mGrHomeScore;
        this.mGrGuestScore = mGrGuestScore;
        this.mGrUploaded = mGrUploaded;
        this.mGrTempGameID = mGrTempGameID;
        this.mGrHomeID = mGrHomeID;
        this.mGrGuestID = mGrGuestID;
    }

    /**
     * Loads every game whose GM_PLAYERID equals the user ID from PrefsController. Because the
     * return sits in the finally block, a failure is printed and swallowed. The caller then gets
     * whatever rows were added before the failure, possibly an empty list, but never null.
     */
    public static ArrayList<GameResult> GetGameResult(Context ctx){

        // Each call creates a new helper and connection. The outer finally closes the database, so
        // no handle outlives the call.
        SQLiteDatabase     wdb = new RecordingDbHelper(ctx).getWritableDatabase();
        ArrayList<GameResult> data = null;
        data = new ArrayList<>();

        String sqlQry = "";
        try{

            sqlQry += "SELECT GM_ID, GM_SERVER_ID, GM_TEMP_ID, GM_NAME, GM_HOME_TEAM, GM_GUEST_TEAM, GM_GAME_DATE, GM_UPLOADED, B.TM_NAME AS HOME_NAME, C.TM_NAME AS GUEST_NAME, IFNULL(D.SCORE, 0) AS HOME_SCORE, IFNULL(E.SCORE, 0) AS GUEST_SCORE";
            sqlQry += "  FROM GAME A";
            sqlQry += "  LEFT OUTER JOIN TEAM B";
            sqlQry += "               ON A.GM_HOME_TEAM = B.TM_ID";
            // A team joins only when its TM_DELSTATE is '1'. Otherwise the name column for that
            // side comes back NULL.
            sqlQry += "              AND B.TM_DELSTATE = '1'";
            sqlQry += "  LEFT OUTER JOIN TEAM C";
            sqlQry += "               ON A.GM_GUEST_TEAM = C.TM_ID";
            sqlQry += "              AND C.TM_DELSTATE = '1'";
            // Sums SK_SCORE per game and team over the timeline. Subquery D is matched to the home
            // team, and E, built the same way, to the guest team. Example: game 5 with home team 3
            // and two timeline rows for team 3 scoring 2 and 3 yields HOME_SCORE 5. A side with no
            // rows gets 0 through IFNULL.
            sqlQry += "  LEFT OUTER JOIN (SELECT PT_GAME_ID, PT_TEAM_ID, SUM(SK_SCORE) AS SCORE";
            sqlQry += "                     FROM PLAYER_TIMELINE A";
            sqlQry += "                     LEFT OUTER JOIN SKIL B";
            sqlQry += "                                  ON A.PT_SKIL_ID = B.SK_ID";
            sqlQry += "                    GROUP BY PT_GAME_ID, PT_TEAM_ID ) D";
            sqlQry += "               ON A.GM_ID = D.PT_GAME_ID";
            sqlQry += "              AND A.GM_HOME_TEAM = D.PT_TEAM_ID";
            sqlQry += "  LEFT OUTER JOIN (SELECT PT_GAME_ID, PT_TEAM_ID, SUM(SK_SCORE) AS SCORE";
            sqlQry += "                     FROM PLAYER_TIMELINE A";
            sqlQry += "                     LEFT OUTER JOIN SKIL B";
            sqlQry += "                                  ON A.PT_SKIL_ID = B.SK_ID";
            sqlQry += "                    GROUP BY PT_GAME_ID, PT_TEAM_ID ) E";
            sqlQry += "               ON A.GM_ID = E.PT_GAME_ID";
            sqlQry += "              AND A.GM_GUEST_TEAM = E.PT_TEAM_ID";
            sqlQry += "  WHERE GM_PLAYERID = ?";
            sqlQry += " ORDER BY GM_ID DESC";

            // The user ID is bound as a string parameter rather than concatenated into the SQL.
            Cursor csr = wdb.rawQuery(sqlQry, new String[]{String.valueOf(PrefsController.getInstance(ctx).getUserID())});
            try {

            while(csr.moveToNext()){

                GameResult mGr = new GameResult();
                mGr.setmGrGameID(CursorUtil.getIntOrZero(csr,   "GM_ID"));
                mGr.setGrGameServerID(CursorUtil.getIntOrNull(csr, "GM_SERVER_ID"));
                mGr.setmGrGameName(CursorUtil.getStringOrEmpty(csr, "GM_NAME"));
                mGr.setmGrGameDate(CursorUtil.getStringOrEmpty(csr, "GM_GAME_DATE"));
                mGr.setmGrHomeTeamName(CursorUtil.getStringOrEmpty(csr, "HOME_NAME"));
                mGr.setmGrGuestTeamName(CursorUtil.getStringOrEmpty(csr, "GUEST_NAME"));
                mGr.setmGrHomeScore(CursorUtil.getStringOrEmpty(csr, "HOME_SCORE"));
                mGr.setmGrGuestScore(CursorUtil.getStringOrEmpty(csr, "GUEST_SCORE"));
                // Any nonzero GM_UPLOADED value counts as uploaded.
                mGr.setmGrUploaded(CursorUtil.getIntOrZero(csr, "GM_UPLOADED") != 0);
                mGr.setmGrTempGameID(CursorUtil.getIntOrZero(csr, "GM_TEMP_ID"));
                mGr.setmGrHomeID(CursorUtil.getIntOrZero(csr, "GM_HOME_TEAM"));
                mGr.setmGrGuestID(CursorUtil.getIntOrZero(csr, "GM_GUEST_TEAM"));
                data.add(mGr);

            }
            } finally {
                // This inner finally closes the cursor even if reading a row throws, before the
                // outer catch runs.
                if(!csr.isClosed())csr.close();
            }



        }catch (Exception e){

            e.printStackTrace();

        }finally {

            if(wdb != null && wdb.isOpen())wdb.close();

            return data;

        }

    }

    public Integer getGrGameServerID() {
        return mGrGameServerID;
    }

    public String getmGrGameDate() {
        return mGrGameDate;
    }

    public int getmGrGameID() {
        return mGrGameID;
    }

    public String getmGrGameName() {
        return mGrGameName;
    }

    public int getmGrGuestID() {
        return mGrGuestID;
    }

    public String getmGrGuestScore() {
        return mGrGuestScore;
    }

    public String getmGrGuestTeamName() {
        return mGrGuestTeamName;
    }

    public int getmGrHomeID() {
        return mGrHomeID;
    }

    public String getmGrHomeScore() {
        return mGrHomeScore;
    }

    public String getmGrHomeTeamName() {
        return mGrHomeTeamName;
    }

    public int getmGrTempGameID() {
        return mGrTempGameID;
    }

    public boolean ismGrUploaded() {
        return mGrUploaded;
    }

    public void setGrGameServerID(Integer mGrGameServerID) {
        this.mGrGameServerID = mGrGameServerID;
    }

    public void setmGrGameDate(String mGrGameDate) {
        this.mGrGameDate = mGrGameDate;
    }

    public void setmGrGameID(int mGrGameID) {
        this.mGrGameID = mGrGameID;
    }

    public void setmGrGameName(String mGrGameName) {
        this.mGrGameName = mGrGameName;
    }

    public void setmGrGuestID(int mGrGuestID) {
        this.mGrGuestID = mGrGuestID;
    }

    public void setmGrGuestScore(String mGrGuestScore) {
        this.mGrGuestScore = mGrGuestScore;
    }

    public void setmGrGuestTeamName(String mGrGuestTeamName) {
        this.mGrGuestTeamName = mGrGuestTeamName;
    }

    public void setmGrHomeID(int mGrHomeID) {
        this.mGrHomeID = mGrHomeID;
    }

    public void setmGrHomeScore(String mGrHomeScore) {
        this.mGrHomeScore = mGrHomeScore;
    }

    public void setmGrHomeTeamName(String mGrHomeTeamName) {
        this.mGrHomeTeamName = mGrHomeTeamName;
    }

    public void setmGrTempGameID(int mGrTempGameID) {
        this.mGrTempGameID = mGrTempGameID;
    }

    public void setmGrUploaded(boolean mGrUploaded) {
        this.mGrUploaded = mGrUploaded;
    }
}
