/*
 * Reads per-quarter point totals for one game, team and side from the local recording database,
 * and carries each total as a parcelable value. A caller first sets the game and team IDs on an
 * instance and then calls GetQuarterList. That method builds a new QuarterScore for each result
 * row and keys it by its quarter label, with a whole-game total row under its own label.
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

import java.util.HashMap;

@Keep
public class QuarterScore implements Parcelable {
    private int     mGameID;
    private int     mTeamID;
    private String  mQuarter    = Constants.EMPTY;
    private String  mScore      = Constants.EMPTY;

    /**
     * Entries are keyed by quarter label, so a later row with the same label replaces an earlier
     * one. If the query throws, the catch only logs the error and the finally block returns
     * whatever was collected, which may be an empty map.
     */
    public HashMap<String, QuarterScore> GetQuarterList(Context context, boolean isHome) {
        HashMap<String, QuarterScore> listQ = new HashMap<>();

        // The helper opens a connection for this call only, and the finally block closes it, so
        // the caller never holds the database handle.
        SQLiteDatabase db = new RecordingDbHelper(context).getWritableDatabase();

        // 1 = home side, 2 = away side
        int home = (isHome == false ? 2 : 1);

        try {
            String query = "";

            // per-quarter scores followed by a total row
            query  = "SELECT PT_GAME_ID, PT_TEAM_ID, PT_QUARTER, IFNULL(SUM(SK_SCORE), 0) AS SK_SCORE";
            query +="  FROM PLAYER_TIMELINE A";
            query += "  LEFT OUTER JOIN SKIL B";
            query += "               ON A.PT_SKIL_ID = B.SK_ID";
            query += " WHERE PT_GAME_ID = ?";
            query += "   AND PT_TEAM_ID = ?";
            query += "   AND PT_HOME = ?";
            query += " GROUP BY PT_GAME_ID, PT_QUARTER";
            // The second SELECT aggregates without GROUP BY, so SQLite returns exactly one row
            // from it even when nothing matches. IFNULL then makes that row's score 0, so the
            // total entry appears whenever the query runs.
            query += " UNION ALL ";
            query += "SELECT PT_GAME_ID, PT_TEAM_ID, '종합' AS PT_QUARTER, IFNULL(SUM(SK_SCORE), 0) AS SK_SCORE";
            query +="  FROM PLAYER_TIMELINE A";
            query += "  LEFT OUTER JOIN SKIL B";
            query += "               ON A.PT_SKIL_ID = B.SK_ID";
            query += " WHERE PT_GAME_ID = ?";
            query += "   AND PT_TEAM_ID = ?";
            query += "   AND PT_HOME = ?";

            // The six bind values fill the placeholders in order: game, team and side for the
            // per-quarter part, then the same three for the total part.
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(getmGameID()), String.valueOf(getmTeamID()), String.valueOf(home)
                                                            , String.valueOf(getmGameID()), String.valueOf(getmTeamID()), String.valueOf(home)});

            QuarterScore quarterScore = null;
            while (cursor.moveToNext()) {
                quarterScore = new QuarterScore();
                quarterScore.setmGameID(CursorUtil.getIntOrZero(cursor, "PT_GAME_ID"));
                quarterScore.setmTeamID(CursorUtil.getIntOrZero(cursor, "PT_TEAM_ID"));
                quarterScore.setmQuarter(CursorUtil.getStringOrEmpty(cursor, "PT_QUARTER"));
                // The summed score is read back as text, so a sum of 12 is stored as "12".
                quarterScore.setmScore(CursorUtil.getStringOrEmpty(cursor, "SK_SCORE"));

                listQ.put(quarterScore.getmQuarter(), quarterScore);
            }

            if(cursor.isClosed() == false) cursor.close();

        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            if(db != null && db.isOpen() == true) db.close();
            return listQ;
        }
    }

    public QuarterScore() {

    }

    public int getmGameID() {
        return mGameID;
    }

    public int getmTeamID() {
        return mTeamID;
    }

    public String getmQuarter() {
        return mQuarter;
    }

    public String getmScore() {
        return mScore;
    }

    public void setmGameID(int mGameID) {
        this.mGameID = mGameID;
    }

    public void setmTeamID(int mTeamID) {
        this.mTeamID = mTeamID;
    }

    public void setmQuarter(String mQuarter) {
        this.mQuarter = mQuarter;
    }

    public void setmScore(String mScore) {
        this.mScore = mScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mGameID);
        dest.writeInt(this.mTeamID);
        dest.writeString(this.mQuarter);
        dest.writeString(this.mScore);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Moving a line on either side
     * misaligns the int and string reads.
     */
    protected QuarterScore(Parcel in) {
        this.mGameID = in.readInt();
        this.mTeamID = in.readInt();
        this.mQuarter = in.readString();
        this.mScore = in.readString();
    }

    public static final Parcelable.Creator<QuarterScore> CREATOR = new Parcelable.Creator<QuarterScore>() {
        @Override
        public QuarterScore createFromParcel(Parcel source) {
            return new QuarterScore(source);
        }

        @Override
        public QuarterScore[] newArray(int size) {
            return new QuarterScore[size];
        }
    };
}
