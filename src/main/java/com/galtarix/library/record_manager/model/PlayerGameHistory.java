/*
 * Computes one game's stat lines from a local SQLite database, per player or per team, and passes
 * them between Android components as Parcelable objects. A caller sets the game and team IDs on an
 * instance, then calls GetPlayerHistory or GetTeamGameHistory. Each method opens the database
 * through RecordingDbHelper, runs one aggregate query over PLAYER_TIMELINE joined to SKIL, copies
 * every result row into a new instance and closes the database before returning the list. Stats
 * are held as strings because some are built in SQL as two numbers joined by a slash.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.galtarix.library.record_manager.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.db.CursorUtil;
import app.db.RecordingDbHelper;

import com.galtarix.library.ui.gongsabanjang.Constants;

import java.util.ArrayList;

@Keep
public class PlayerGameHistory implements Parcelable {
    /**
     * Besides holding results, the game and team IDs are query input: both query methods bind them
     * as the first two SQL parameters.
     */
    private int mPgGameID;
    private int mPgTeamID;
    /**
     * Filled only by GetPlayerHistory; instances from GetTeamGameHistory leave it at 0.
     */
    private int mPgPlayerID;
    private String mPgGPlayerName = Constants.EMPTY;
    /**
     * Stat fields start as Constants.EMPTY rather than null, so an instance never filled by a
     * query still returns a non-null string.
     */
    private String mPgTotalScore = Constants.EMPTY;
    private String mPgFreeThrow = Constants.EMPTY;
    /**
     * The free-throw, two-point and three-point fields hold text of the form "x/y", such as "2/5",
     * not a single number.
     */
    private String mPgTwoPointShot = Constants.EMPTY;
    private String mPgThreePointShot = Constants.EMPTY;
    private String mPgRebound = Constants.EMPTY;
    private String mPgAssist = Constants.EMPTY;
    private String mPgSteal = Constants.EMPTY;
    private String mPgBlock = Constants.EMPTY;
    private String mPgTurnOver = Constants.EMPTY;
    private String mPgFoul = Constants.EMPTY;

    public PlayerGameHistory() {
    }

    /**
     * Returns one instance per player with timeline rows in this game, team and side. The list is
     * empty when nothing matches or when the query throws before the first row is read.
     */
    public ArrayList<PlayerGameHistory> GetPlayerHistory(Context context, boolean isHome) {
        SQLiteDatabase status_db = null;
        // The database is opened before the try, so a failure here reaches the caller instead of
        // being caught below.
        RecordingDbHelper mRecordingDbHelper = new RecordingDbHelper(context);
        status_db = mRecordingDbHelper.getWritableDatabase();
        ArrayList<PlayerGameHistory> PlayerGameHisroryArrayList = new ArrayList<>();
        Cursor cursor = null;
        String sql;

        // PT_HOME: 1 = home team, 2 = away team
        int integer_Home = (isHome == true) ? 1 : 2;

        try {
            sql = "";
            // B is joined with no skill condition, so this sums SK_SCORE over every timeline row
            // of the player that passes the WHERE clause. IFNULL turns an all-null sum into 0.
            sql += "SELECT PT_GAME_ID, PT_TEAM_ID, PT_PLAYER_ID, PY_NAME, IFNULL(SUM(B.SK_SCORE), 0) AS 득점,";
            // Example: two skill-5 rows with SK_SCORE 1 and one skill-6 row give SUM(D1) = 2 and
            // COUNT(D2) = 3, so the text is "2/3". The left part sums scores, while the two- and
            // three-point columns count rows.
            sql += "       IFNULL(SUM(D1.SK_SCORE), 0) || '/' || IFNULL(COUNT(D2.SK_SCORE), 0) AS 자유투,";
            // Two skill-3 rows and three skill-4 rows give COUNT(E1) = 2 and COUNT(E2) = 5,
            // yielding "2/5". F1 and F2 work the same way for skills 1 and 1–2.
            sql += "       IFNULL(COUNT(E1.SK_SCORE), 0) || '/' || IFNULL(COUNT(E2.SK_SCORE), 0) AS TWOPOINT,";
            sql += "       IFNULL(COUNT(F1.SK_SCORE), 0) || '/' || IFNULL(COUNT(F2.SK_SCORE), 0) AS THREEPOINT,";
            // COUNT counts only non-null values, and a row's G.SK_SCORE is non-null only when the
            // G join matched. The result is the number of skill-9 rows, provided their SK_SCORE is
            // not null.
            sql += "       IFNULL(COUNT(G.SK_SCORE), 0) AS 리바운드,";
            sql += "       IFNULL(COUNT(H.SK_SCORE), 0) AS 어시스트,";
            sql += "       IFNULL(COUNT(I.SK_SCORE), 0) AS 스틸,";
            sql += "       IFNULL(COUNT(J.SK_SCORE), 0) AS 블록,";
            sql += "       IFNULL(COUNT(K.SK_SCORE), 0) AS 턴오버,";
            sql += "       IFNULL(COUNT(L.SK_SCORE), 0) AS 파울";
            sql += "  FROM PLAYER_TIMELINE A";
            sql += "  LEFT OUTER JOIN SKIL B";
            sql += "               ON A.PT_SKIL_ID = B.SK_ID";
            // A left join keeps timeline rows whose player has no PLAYER record. PY_NAME is then
            // null, and those rows are still grouped and returned.
            sql += "  LEFT OUTER JOIN PLAYER C";
            sql += "               ON A.PT_PLAYER_ID = C.PY_ID";
            // Each aliased SKIL join carries its own skill-ID condition in ON. Its columns are
            // therefore null on every other row, and its aggregate covers only rows of the listed
            // skills.
            sql += "  LEFT OUTER JOIN SKIL D1";
            sql += "               ON A.PT_SKIL_ID = D1.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '5'";
            sql += "  LEFT OUTER JOIN SKIL D2";
            sql += "               ON A.PT_SKIL_ID = D2.SK_ID";
            sql += "              AND A.PT_SKIL_ID IN ('5', '6')";
            sql += "  LEFT OUTER JOIN SKIL E1";
            sql += "               ON A.PT_SKIL_ID = E1.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '3'";
            sql += "  LEFT OUTER JOIN SKIL E2";
            sql += "               ON A.PT_SKIL_ID = E2.SK_ID";
            sql += "             AND A.PT_SKIL_ID IN ('3', '4')";
            sql += "  LEFT OUTER JOIN SKIL F1";
            sql += "               ON A.PT_SKIL_ID = F1.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '1'";
            sql += "  LEFT OUTER JOIN SKIL F2";
            sql += "               ON A.PT_SKIL_ID = F2.SK_ID";
            sql += "              AND A.PT_SKIL_ID IN ('1', '2')";
            sql += "  LEFT OUTER JOIN SKIL G";
            sql += "               ON A.PT_SKIL_ID = G.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '9'";
            sql += "  LEFT OUTER JOIN SKIL H";
            sql += "               ON A.PT_SKIL_ID = H.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '10'";
            sql += "  LEFT OUTER JOIN SKIL I";
            sql += "               ON A.PT_SKIL_ID = I.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '13'";
            sql += "  LEFT OUTER JOIN SKIL J";
            sql += "               ON A.PT_SKIL_ID = J.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '11'";
            sql += "  LEFT OUTER JOIN SKIL K";
            sql += "               ON A.PT_SKIL_ID = K.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '12'";
            sql += "  LEFT OUTER JOIN SKIL L";
            sql += "               ON A.PT_SKIL_ID = L.SK_ID";
            sql += "              AND A.PT_SKIL_ID IN ('7', '8')";
            sql += " WHERE PT_GAME_ID = ?";
            sql += "   AND PT_TEAM_ID = ?";
            sql += "   AND PT_HOME = ?";
            // Rows with a skill ID outside 1–13 are dropped before grouping, so they add nothing
            // to the total score either.
            sql += "   AND PT_SKIL_ID BETWEEN 1 AND 13";
            // Game and team are already fixed by the WHERE clause, so this yields one row per
            // player and name.
            sql += " GROUP BY PT_GAME_ID, PT_TEAM_ID, PT_PLAYER_ID, PY_NAME";

            // Parameter order must match the three placeholders: game ID, team ID, then the side
            // value from this instance and the isHome flag.
            cursor = status_db.rawQuery(sql, new String[]{String.valueOf(getmPgGameID()), String.valueOf(getmPgTeamID()), String.valueOf(integer_Home)});
            while (cursor.moveToNext()) {
                PlayerGameHistory PlayerGame = new PlayerGameHistory();

                // Each column name read here must equal a SELECT alias in the query. Renaming one
                // side alone breaks the mapping.
                PlayerGame.setmPgGameID(CursorUtil.getIntOrZero(cursor, "PT_GAME_ID"));
                PlayerGame.setmPgTeamID(CursorUtil.getIntOrZero(cursor, "PT_TEAM_ID"));
                PlayerGame.setmPgPlayerID(CursorUtil.getIntOrZero(cursor, "PT_PLAYER_ID"));
                PlayerGame.setmPgGPlayerName(CursorUtil.getStringOrEmpty(cursor, "PY_NAME"));
                PlayerGame.setmPgTotalScore(CursorUtil.getStringOrEmpty(cursor, "득점"));
                PlayerGame.setmPgFreeThrow(CursorUtil.getStringOrEmpty(cursor, "자유투"));
                PlayerGame.setmPgTwoPointShot(CursorUtil.getStringOrEmpty(cursor, "TWOPOINT"));
                PlayerGame.setmPgThreePointShot(CursorUtil.getStringOrEmpty(cursor, "THREEPOINT"));
                PlayerGame.setmPgRebound(CursorUtil.getStringOrEmpty(cursor, "리바운드"));
                PlayerGame.setmPgAssist(CursorUtil.getStringOrEmpty(cursor, "어시스트"));
                PlayerGame.setmPgSteal(CursorUtil.getStringOrEmpty(cursor, "스틸"));
                PlayerGame.setmPgBlock(CursorUtil.getStringOrEmpty(cursor, "블록"));
                PlayerGame.setmPgTurnOver(CursorUtil.getStringOrEmpty(cursor, "턴오버"));
                PlayerGame.setmPgFoul(CursorUtil.getStringOrEmpty(cursor, "파울"));

                PlayerGameHisroryArrayList.add(PlayerGame);
            }
            // The cursor is closed only after the loop completes. The database itself is closed in
            // finally.
            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            // Errors are printed, not rethrown, and the rows copied before the failure are still
            // returned.
            e.printStackTrace();
        } finally {
            // Closing here runs on both success and failure. The helper is created anew on every
            // call, so no connection is kept between calls.
            if (status_db != null && status_db.isOpen()) {
                status_db.close();
                status_db = null;
            }
        }

        return PlayerGameHisroryArrayList;
    }

    /**
     * Uses the same joins and stat expressions as GetPlayerHistory but aggregates over the whole
     * team, so it returns at most one instance.
     */
    public ArrayList<PlayerGameHistory> GetTeamGameHistory(Context context, boolean isHome) {
        SQLiteDatabase status_db = null;
        RecordingDbHelper mRecordingDbHelper = new RecordingDbHelper(context);
        status_db = mRecordingDbHelper.getWritableDatabase();
        ArrayList<PlayerGameHistory> PlayerGameHisroryArrayList = new ArrayList<>();
        Cursor cursor = null;
        String sql;

        // PT_HOME: 1 = home team, 2 = away team
        int integer_Home = (isHome == true) ? 1 : 2;

        try {
            sql = "";
            // Player ID and name are not selected, so the returned instance leaves them at their
            // defaults.
            sql += "SELECT PT_GAME_ID, PT_TEAM_ID, IFNULL(SUM(B.SK_SCORE), 0) AS 득점,";
            sql += "       IFNULL(SUM(D1.SK_SCORE), 0) || '/' || IFNULL(COUNT(D2.SK_SCORE), 0) AS 자유투,";
            sql += "       IFNULL(COUNT(E1.SK_SCORE), 0) || '/' || IFNULL(COUNT(E2.SK_SCORE), 0) AS TWOPOINT,";
            sql += "       IFNULL(COUNT(F1.SK_SCORE), 0) || '/' || IFNULL(COUNT(F2.SK_SCORE), 0) AS THREEPOINT,";
            sql += "       IFNULL(COUNT(G.SK_SCORE), 0) AS 리바운드,";
            sql += "       IFNULL(COUNT(H.SK_SCORE), 0) AS 어시스트,";
            sql += "       IFNULL(COUNT(I.SK_SCORE), 0) AS 스틸,";
            sql += "       IFNULL(COUNT(J.SK_SCORE), 0) AS 블록,";
            sql += "       IFNULL(COUNT(K.SK_SCORE), 0) AS 턴오버,";
            sql += "       IFNULL(COUNT(L.SK_SCORE), 0) AS 파울";
            sql += "  FROM PLAYER_TIMELINE A";
            sql += "  LEFT OUTER JOIN SKIL B";
            sql += "               ON A.PT_SKIL_ID = B.SK_ID";
            sql += "  LEFT OUTER JOIN PLAYER C";
            sql += "               ON A.PT_PLAYER_ID = C.PY_ID";
            sql += "  LEFT OUTER JOIN SKIL D1";
            sql += "               ON A.PT_SKIL_ID = D1.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '5'";
            sql += "  LEFT OUTER JOIN SKIL D2";
            sql += "               ON A.PT_SKIL_ID = D2.SK_ID";
            sql += "              AND A.PT_SKIL_ID IN ('5', '6')";
            sql += "  LEFT OUTER JOIN SKIL E1";
            sql += "               ON A.PT_SKIL_ID = E1.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '3'";
            sql += "  LEFT OUTER JOIN SKIL E2";
            sql += "               ON A.PT_SKIL_ID = E2.SK_ID";
            sql += "             AND A.PT_SKIL_ID IN ('3', '4')";
            sql += "  LEFT OUTER JOIN SKIL F1";
            sql += "               ON A.PT_SKIL_ID = F1.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '1'";
            sql += "  LEFT OUTER JOIN SKIL F2";
            sql += "               ON A.PT_SKIL_ID = F2.SK_ID";
            sql += "              AND A.PT_SKIL_ID IN ('1', '2')";
            sql += "  LEFT OUTER JOIN SKIL G";
            sql += "               ON A.PT_SKIL_ID = G.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '9'";
            sql += "  LEFT OUTER JOIN SKIL H";
            sql += "               ON A.PT_SKIL_ID = H.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '10'";
            sql += "  LEFT OUTER JOIN SKIL I";
            sql += "               ON A.PT_SKIL_ID = I.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '13'";
            sql += "  LEFT OUTER JOIN SKIL J";
            sql += "               ON A.PT_SKIL_ID = J.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '11'";
            sql += "  LEFT OUTER JOIN SKIL K";
            sql += "               ON A.PT_SKIL_ID = K.SK_ID";
            sql += "              AND A.PT_SKIL_ID = '12'";
            sql += "  LEFT OUTER JOIN SKIL L";
            sql += "               ON A.PT_SKIL_ID = L.SK_ID";
            sql += "              AND A.PT_SKIL_ID IN ('7', '8')";
            sql += " WHERE PT_GAME_ID = ?";
            sql += "   AND PT_TEAM_ID = ?";
            // Unlike GetPlayerHistory, there is no skill-ID range filter here. The total score
            // sums B.SK_SCORE over every timeline row of the team, whatever its skill ID.
            sql += "   AND PT_HOME = ?";
            // With game and team fixed by WHERE, this grouping gives one row, or none when the
            // team has no timeline rows.
            sql += " GROUP BY PT_GAME_ID, PT_TEAM_ID";

            cursor = status_db.rawQuery(sql, new String[]{String.valueOf(getmPgGameID()), String.valueOf(getmPgTeamID()), String.valueOf(integer_Home)});
            while (cursor.moveToNext()) {
                PlayerGameHistory PlayerGame = new PlayerGameHistory();

                PlayerGame.setmPgGameID(CursorUtil.getIntOrZero(cursor, "PT_GAME_ID"));
                PlayerGame.setmPgTeamID(CursorUtil.getIntOrZero(cursor, "PT_TEAM_ID"));
                PlayerGame.setmPgTotalScore(CursorUtil.getStringOrEmpty(cursor, "득점"));
                PlayerGame.setmPgFreeThrow(CursorUtil.getStringOrEmpty(cursor, "자유투"));
                PlayerGame.setmPgTwoPointShot(CursorUtil.getStringOrEmpty(cursor, "TWOPOINT"));
                PlayerGame.setmPgThreePointShot(CursorUtil.getStringOrEmpty(cursor, "THREEPOINT"));
                PlayerGame.setmPgRebound(CursorUtil.getStringOrEmpty(cursor, "리바운드"));
                PlayerGame.setmPgAssist(CursorUtil.getStringOrEmpty(cursor, "어시스트"));
                PlayerGame.setmPgSteal(CursorUtil.getStringOrEmpty(cursor, "스틸"));
                PlayerGame.setmPgBlock(CursorUtil.getStringOrEmpty(cursor, "블록"));
                PlayerGame.setmPgTurnOver(CursorUtil.getStringOrEmpty(cursor, "턴오버"));
                PlayerGame.setmPgFoul(CursorUtil.getStringOrEmpty(cursor, "파울"));

                PlayerGameHisroryArrayList.add(PlayerGame);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (status_db != null && status_db.isOpen()) {
                status_db.close();
                status_db = null;
            }
        }

        return PlayerGameHisroryArrayList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly, since
        // Parcel stores values by position, not by name.
        dest.writeInt(this.mPgGameID);
        dest.writeInt(this.mPgTeamID);
        dest.writeInt(this.mPgPlayerID);
        dest.writeString(this.mPgGPlayerName);
        dest.writeString(this.mPgTotalScore);
        dest.writeString(this.mPgFreeThrow);
        dest.writeString(this.mPgTwoPointShot);
        dest.writeString(this.mPgThreePointShot);
        dest.writeString(this.mPgRebound);
        dest.writeString(this.mPgAssist);
        dest.writeString(this.mPgSteal);
        dest.writeString(this.mPgBlock);
        dest.writeString(this.mPgTurnOver);
        dest.writeString(this.mPgFoul);
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them. Adding a field means changing
     * both methods in step.
     */
    protected PlayerGameHistory(Parcel in) {
        this.mPgGameID = in.readInt();
        this.mPgTeamID = in.readInt();
        this.mPgPlayerID = in.readInt();
        this.mPgGPlayerName = in.readString();
        this.mPgTotalScore = in.readString();
        this.mPgFreeThrow = in.readString();
        this.mPgTwoPointShot = in.readString();
        this.mPgThreePointShot = in.readString();
        this.mPgRebound = in.readString();
        this.mPgAssist = in.readString();
        this.mPgSteal = in.readString();
        this.mPgBlock = in.readString();
        this.mPgTurnOver = in.readString();
        this.mPgFoul = in.readString();
    }

    /**
     * Parcelable classes must expose this static CREATOR field. Android uses it to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<PlayerGameHistory> CREATOR = new Creator<PlayerGameHistory>() {
        @Override
        public PlayerGameHistory createFromParcel(Parcel source) {
            return new PlayerGameHistory(source);
        }

        @Override
        public PlayerGameHistory[] newArray(int size) {
            return new PlayerGameHistory[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcelled data contains no file descriptors.
        return 0;
    }

    public String getmPgAssist() {
        return mPgAssist;
    }

    public String getmPgBlock() {
        return mPgBlock;
    }

    public String getmPgFoul() {
        return mPgFoul;
    }

    public String getmPgFreeThrow() {
        return mPgFreeThrow;
    }

    public String getmPgGPlayerName() {
        return mPgGPlayerName;
    }

    /**
     * Bound as the first query parameter by both query methods.
     */
    public int getmPgGameID() {
        return mPgGameID;
    }

    public int getmPgPlayerID() {
        return mPgPlayerID;
    }

    public String getmPgRebound() {
        return mPgRebound;
    }

    public String getmPgSteal() {
        return mPgSteal;
    }

    /**
     * Bound as the second query parameter by both query methods.
     */
    public int getmPgTeamID() {
        return mPgTeamID;
    }

    public String getmPgThreePointShot() {
        return mPgThreePointShot;
    }

    public String getmPgTotalScore() {
        return mPgTotalScore;
    }

    public String getmPgTurnOver() {
        return mPgTurnOver;
    }

    public String getmPgTwoPointShot() {
        return mPgTwoPointShot;
    }

    public void setmPgAssist(String mPgAssist) {
        this.mPgAssist = mPgAssist;
    }

    public void setmPgBlock(String mPgBlock) {
        this.mPgBlock = mPgBlock;
    }

    public void setmPgFoul(String mPgFoul) {
        this.mPgFoul = mPgFoul;
    }

    public void setmPgFreeThrow(String mPgFreeThrow) {
        this.mPgFreeThrow = mPgFreeThrow;
    }

    public void setmPgGPlayerName(String mPgGPlayerName) {
        this.mPgGPlayerName = mPgGPlayerName;
    }

    /**
     * Set this and the team ID before calling either query method, since both filter on these
     * values.
     */
    public void setmPgGameID(int mPgGameID) {
        this.mPgGameID = mPgGameID;
    }

    public void setmPgPlayerID(int mPgPlayerID) {
        this.mPgPlayerID = mPgPlayerID;
    }

    public void setmPgRebound(String mPgRebound) {
        this.mPgRebound = mPgRebound;
    }

    public void setmPgSteal(String mPgSteal) {
        this.mPgSteal = mPgSteal;
    }

    /**
     * Together with the game ID, this selects which timeline rows the query methods aggregate.
     */
    public void setmPgTeamID(int mPgTeamID) {
        this.mPgTeamID = mPgTeamID;
    }

    public void setmPgThreePointShot(String mPgThreePointShot) {
        this.mPgThreePointShot = mPgThreePointShot;
    }

    public void setmPgTotalScore(String mPgTotalScore) {
        this.mPgTotalScore = mPgTotalScore;
    }

    public void setmPgTurnOver(String mPgTurnOver) {
        this.mPgTurnOver = mPgTurnOver;
    }

    public void setmPgTwoPointShot(String mPgTwoPointShot) {
        this.mPgTwoPointShot = mPgTwoPointShot;
    }
}
