/*
 * Models a team with its score, foul and time-out counters and its per-game collections, and reads
 * or writes teams in the local recording database. Each query method opens a connection, runs a
 * parameterised query, copies rows into a new Team, closes the connection in finally, and returns
 * what it built even after a logged failure. GetTeamInfo, GetTeamHisory and GetTeamActivity take
 * the team ID and divider from the instance they are called on, so the caller sets those first.
 * The last two then fill quarter scores, player stats and history through QuarterScore, Player and
 * PlayerGameHistory.
 */
package com.galtarix.library.record_manager.model;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.db.CursorUtil;
import app.db.RecordingDbHelper;

import com.galtarix.library.record_manager.TeamDivider;
import com.galtarix.library.ui.gongsabanjang.Constants;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class Team implements Parcelable {
    private int         mTmID;
    private String      mTmName;
    /**
     * Defaults to home. The parcel format stores the ordinal, or -1 for null.
     */
    private TeamDivider mTmDivier   = TeamDivider.home;
    private int         mTmDelState;
    private String      mTmScore    = Constants.EMPTY;
    private String      mTmFoul     = Constants.EMPTY;
    private String      mTmTimeOut  = Constants.EMPTY;

    /**
     * The setters for these collections store the passed reference itself, so the caller and this
     * team share the same list or map.
     */
    HashMap<String, QuarterScore> mQuarter  = new HashMap<>();
    ArrayList<PlayerGameHistory> mPlayerGameHistory = new ArrayList<>();
    ArrayList<PlayerGameHistory> mTeamGameHistory = new ArrayList<>();

    /**
     * mActivityPlayers is filled by GetTeamHisory and GetTeamActivity. mSelectPlayers is set here
     * only by its setter and the Parcel constructor.
     */
    ArrayList<Player> mActivityPlayers = new ArrayList<>();
    ArrayList<Player> mSelectPlayers = new ArrayList<>();

    public ArrayList<Player> getmSelectPlayers() {
        return mSelectPlayers;
    }

    public void setmSelectPlayers(ArrayList<Player> mSelectPlayers) {
        this.mSelectPlayers = mSelectPlayers;
    }

    public ArrayList<Player> getmActivityPlayers() {
        return mActivityPlayers;
    }

    public void setmActivityPlayers(ArrayList<Player> mActivityPlayers) {
        this.mActivityPlayers = mActivityPlayers;
    }

    public HashMap<String, QuarterScore> getmQuarter() {
        return mQuarter;
    }

    public void setmQuarter(HashMap<String, QuarterScore> mQuarter) {
        this.mQuarter = mQuarter;
    }

    public ArrayList<PlayerGameHistory> getmPlayerGameHistory() {
        return mPlayerGameHistory;
    }

    public void setmPlayerGameHistory(ArrayList<PlayerGameHistory> mPlayerGameHistory) {
        this.mPlayerGameHistory = mPlayerGameHistory;
    }

    public ArrayList<PlayerGameHistory> getmTeamGameHistory() {
        return mTeamGameHistory;
    }

    public void setmTeamGameHistory(ArrayList<PlayerGameHistory> mTeamGameHistory) {
        this.mTeamGameHistory = mTeamGameHistory;
    }

    public String getmTmScore() {
        return mTmScore;
    }

    public void setmTmScore(String mTmScore) {
        this.mTmScore = mTmScore;
    }

    public String getmTmFoul() {
        return mTmFoul;
    }

    public void setmTmFoul(String mTmFoul) {
        this.mTmFoul = mTmFoul;
    }

    public String getmTmTimeOut() {
        return mTmTimeOut;
    }

    public void setmTmTimeOut(String mTmTimeOut) {
        this.mTmTimeOut = mTmTimeOut;
    }

    public int getmTmID() {
        return mTmID;
    }

    public void setmTmID(int mTmID) {
        this.mTmID = mTmID;
    }

    public String getmTmName() {
        return mTmName;
    }

    public void setmTmName(String mTmName) {
        this.mTmName = mTmName;
    }

    public TeamDivider getmTmDivier() {
        return mTmDivier;
    }

    public void setmTmDivier(TeamDivider mTmDivier) {
        this.mTmDivier = mTmDivier;
    }

    public int getmTmDelState() {
        return mTmDelState;
    }

    public void setmTmDelState(int mTmDelState) {
        this.mTmDelState = mTmDelState;
    }

    public Team() {

    }

    public Team(int mTmID, String mTmName, TeamDivider mTmDivier, int mTmDelState, String mTmScore, String mTmFoul, String mTmTimeOut) {
        this.mTmID = mTmID;
        this.mTmName = mTmName;
        this.mTmDivier = mTmDivier;
        this.mTmDelState = mTmDelState;
        this.mTmScore = mTmScore;
        this.mTmFoul = mTmFoul;
        this.mTmTimeOut = mTmTimeOut;
    }

    /**
     * Matches by substring, because the name is wrapped in % signs: "ab" finds "Cabin". Each
     * returned team gets the passed divider, since the query does not read one. A failure returns
     * the teams collected so far.
     */
    public ArrayList<Team> GetTeams(Context context, String name, TeamDivider divider) {
        SQLiteDatabase db = new RecordingDbHelper(context).getWritableDatabase();

        ArrayList<Team> teams = new ArrayList<>();

        try {
            String query = "";

            query  = "SELECT TM_ID, TM_NAME";
            query +="  FROM TEAM";
            // Only rows whose delete state is '1' are returned. InsertTeam writes that same value,
            // so inserted teams show up here.
            query += " WHERE TM_DELSTATE = '1'";
            query += "   AND TM_NAME LIKE ?";

            Cursor cursor = db.rawQuery(query, new String[]{"%" + name + "%"});

            Team team;
            while (cursor.moveToNext()) {
                team = new Team();
                team.setmTmID(CursorUtil.getIntOrZero(cursor, "TM_ID"));
                team.setmTmName(CursorUtil.getStringOrEmpty(cursor, "TM_NAME"));
                team.setmTmDivier(divider);

                teams.add(team);
            }

            if(cursor.isClosed() == false) cursor.close();

        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            if(db != null && db.isOpen() == true) db.close();
            return teams;
        }
    }

    /**
     * Writes all teams in one transaction. "insert or replace" resolves a uniqueness conflict by
     * deleting the old row and inserting the new one, so sending a team again overwrites its
     * stored name.
     */
    public void InsertTeam(Context context, ArrayList<Team> teams) {
        SQLiteDatabase db = new RecordingDbHelper(context).getWritableDatabase();
        db.beginTransaction();

        try {
            String query = "";
            for (Team team : teams) {

                query = "insert or replace ";
                query += "  into TEAM (TM_ID, TM_NAME, TM_DELSTATE) ";
                query += "values (?";
                query += ", ?";
                query += ", '1')";

                db.execSQL(query, new Object[]{String.valueOf(team.getmTmID()), team.getmTmName()});
            }
            // Success is marked only after the loop. A SQLException on any team therefore leaves
            // the transaction unmarked, and endTransaction rolls back every row from this call.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // endTransaction has to run before close so that the commit or rollback happens on
            // this connection.
            if(db.isOpen()) {
                db.endTransaction();
                db.close();
            }
        }
    }
    
    /**
     * Looks up this instance's ID and returns a new Team. If no row with delete state '1' matches,
     * the result keeps its defaults: ID 0, a null name and the home divider. The divider comes
     * from this instance, since the query does not read it.
     */
    public Team GetTeamInfo(Context context) {
        SQLiteDatabase db = new RecordingDbHelper(context).getWritableDatabase();

        Team team = new Team();

        try {
            String query = "";

            query  = "SELECT TM_ID, TM_NAME";
            query +="  FROM TEAM";
            query += " WHERE TM_DELSTATE = '1'";
            query += "   AND TM_ID = ?";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(getmTmID())});

            while (cursor.moveToNext()) {
                team.setmTmID(CursorUtil.getIntOrZero(cursor, "TM_ID"));
                team.setmTmName(CursorUtil.getStringOrEmpty(cursor, "TM_NAME"));
                team.setmTmDivier(getmTmDivier());
            }

            if(cursor.isClosed() == false) cursor.close();

        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            if(db != null && db.isOpen() == true) db.close();
            return team;
        }
    }

    /**
     * Builds one game's picture of the team: its name, quarter scores, player stats for the given
     * quarter, and player and team history. The follow-up lookups use the ID read from the
     * database, so they run with team ID 0 when no team row matches. If gameID does not parse as
     * an integer, Integer.valueOf throws, the catch logs it, and the partly filled team is
     * returned.
     */
    public Team GetTeamHisory(Context context, String gameID, String quarter, boolean isHome) {
        SQLiteDatabase db = new RecordingDbHelper(context).getWritableDatabase();

        Team team = new Team();

        try {
            String query = "";

            query  = "SELECT  TM_ID, TM_NAME";
            query +="  FROM TEAM A";
            query += " WHERE TM_DELSTATE = '1'";
            query += "   AND TM_ID = ?";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(getmTmID())});

            while (cursor.moveToNext()) {
                team.setmTmID(CursorUtil.getIntOrZero(cursor, "TM_ID"));
                team.setmTmName(CursorUtil.getStringOrEmpty(cursor, "TM_NAME"));
                team.setmTmDivier(getmTmDivier());
            }

            // QuarterScore, Player and PlayerGameHistory each receive the context rather than this
            // method's db handle, which stays open until finally.
            QuarterScore quarterScore =  new QuarterScore();
            quarterScore.setmGameID(Integer.valueOf(gameID));
            quarterScore.setmTeamID(team.getmTmID());
            team.setmQuarter(quarterScore.GetQuarterList(context, isHome));

            Player player = new Player();
            player.setTeamId(team.getmTmID() );
            team.setmActivityPlayers(player.queryPlayerStats(context, gameID, quarter, isHome));

            PlayerGameHistory playerGameHistory = new PlayerGameHistory();
            playerGameHistory.setmPgGameID(Integer.valueOf(gameID));
            playerGameHistory.setmPgTeamID(team.getmTmID());
            // GetPlayerHistory and GetTeamGameHistory are both called on the same
            // PlayerGameHistory instance, which carries the game and team IDs set just above.
            team.setmPlayerGameHistory(playerGameHistory.GetPlayerHistory(context, isHome));
            team.setmTeamGameHistory(playerGameHistory.GetTeamGameHistory(context, isHome));

            if(cursor.isClosed() == false) cursor.close();

        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            if(db != null && db.isOpen() == true) db.close();
            return team;
        }
    }

    public Team GetTeamActivity(Context context, String gameID, String quarter, boolean isHome) {
        SQLiteDatabase db = new RecordingDbHelper(context).getWritableDatabase();

        // 1 = home side, 2 = away side
        int home = (isHome == false ? 2 : 1);

        Team team = new Team();

        try {
            String query = "";

            // team score over the whole game, fouls and time-outs for the given quarter
            query  = "SELECT  TM_ID, TM_NAME, SUM(SK_SCORE) AS SK_SCORE, SUM(SK_FOUL) AS SK_FOUL, SUM(SK_TIMEOUT) AS SK_TIMEOUT";
            query +="  FROM TEAM A";
            // The score subquery covers the whole game, because it has no quarter filter. It
            // groups timeline rows by team and player side and is joined to the team on both team
            // ID and side.
            query += "  LEFT OUTER JOIN (SELECT C.PY_TEAM_ID, SUM(SK_SCORE) AS SK_SCORE, C.PY_HOME";
            query += "                     FROM PLAYER_TIMELINE A";
            query += "                     LEFT OUTER JOIN SKIL B";
            query += "                                  ON A.PT_SKIL_ID = B.SK_ID";
            // This extra ON condition means timeline rows whose skill ID is 8 find no SKIL match
            // and add nothing to the sums.
            query += "                                AND A.PT_SKIL_ID <> 8";
            query += "                     LEFT OUTER JOIN PLAYER C";
            query += "                                  ON A.PT_PLAYER_ID = C.PY_ID";
            query += "                                 AND C.PY_DELSTATE = '1'";
            query += "                                 AND C.PY_HOME = ?";
            query += "                    WHERE A.PT_GAME_ID = ?";
            query += "                    GROUP BY PT_TEAM_ID, C.PY_HOME ) B";
            query += "               ON A.TM_ID = B.PY_TEAM_ID";
            query += "              AND B.PY_HOME = ?";
            // Unlike the score subquery, the foul and time-out subquery is limited to the
            // requested quarter and side through PT_QUARTER and PT_HOME.
            query += "  LEFT OUTER JOIN (SELECT PT_TEAM_ID, SUM(SK_TIMEOUT) AS SK_TIMEOUT, SUM(SK_FOUL) AS SK_FOUL";
            query += "                     FROM PLAYER_TIMELINE A";
            query += "                     LEFT OUTER JOIN SKIL B";
            query += "                                  ON A.PT_SKIL_ID = B.SK_ID";
            query += "                                AND A.PT_SKIL_ID <> 8";
            query += "                     LEFT OUTER JOIN PLAYER C";
            query += "                                  ON A.PT_PLAYER_ID = C.PY_ID";
            query += "                                 AND C.PY_DELSTATE = '1'";
            query += "                                 AND C.PY_HOME = ?";
            query += "                    WHERE A.PT_GAME_ID = ?";
            query += "                        AND A.PT_QUARTER = ?";
            query += "                        AND A.PT_HOME = ?";
            query += "                    GROUP BY PT_TEAM_ID) C";
            query += "               ON A.TM_ID = C.PT_TEAM_ID";
            query += " WHERE TM_DELSTATE = '1'";
            query += "   AND TM_ID = ?";

            // The bind values follow the placeholders in order: side and game for the score
            // subquery, side for its join, then side, game, quarter and side for the second
            // subquery, and finally this instance's team ID. For an away game "5", quarter "2" and
            // team 3, the values are "2","5","2","2","5","2","2","3".
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(home), gameID, String.valueOf(home), String.valueOf(home), gameID, quarter, String.valueOf(home), String.valueOf(getmTmID())});

            while (cursor.moveToNext()) {
                team.setmTmID(CursorUtil.getIntOrZero(cursor, "TM_ID"));
                team.setmTmName(CursorUtil.getStringOrEmpty(cursor, "TM_NAME"));
                // Each sum is read as an int and stored as its decimal string, so the counters
                // hold text such as "14".
                team.setmTmScore(String.valueOf(CursorUtil.getIntOrZero(cursor, "SK_SCORE")));
                team.setmTmFoul(String.valueOf(CursorUtil.getIntOrZero(cursor, "SK_FOUL")));
                team.setmTmTimeOut(String.valueOf(CursorUtil.getIntOrZero(cursor, "SK_TIMEOUT")));
                team.setmTmDivier(getmTmDivier());
            }

            // Player stats are loaded after the team row so that they use the ID read from the
            // database, which is 0 if no row matched.
            Player player = new Player();
            player.setTeamId(team.getmTmID() );
            team.setmActivityPlayers(player.queryPlayerStats(context, gameID, quarter, isHome));

            if(cursor.isClosed() == false) cursor.close();

        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            if(db != null && db.isOpen() == true) db.close();
            return team;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mTmID);
        dest.writeString(this.mTmName);
        // Storing the ordinal ties the parcel to the current order of the TeamDivider constants.
        // -1 marks a null divider.
        dest.writeInt(this.mTmDivier == null ? -1 : this.mTmDivier.ordinal());
        dest.writeInt(this.mTmDelState);
        dest.writeString(this.mTmScore);
        dest.writeString(this.mTmFoul);
        dest.writeString(this.mTmTimeOut);
        // The quarter map is written with writeSerializable and read back with readSerializable in
        // the Parcel constructor, where it is cast to HashMap.
        dest.writeSerializable(this.mQuarter);
        dest.writeTypedList(this.mPlayerGameHistory);
        dest.writeTypedList(this.mTeamGameHistory);
        dest.writeTypedList(this.mActivityPlayers);
        dest.writeTypedList(this.mSelectPlayers);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The four typed lists must come
     * back in the same sequence: player history, team history, active players, selected players.
     */
    protected Team(Parcel in) {
        this.mTmID = in.readInt();
        this.mTmName = in.readString();
        int tmp = in.readInt();
        this.mTmDivier = tmp == -1 ? null : TeamDivider.values()[tmp];
        this.mTmDelState = in.readInt();
        this.mTmScore = in.readString();
        this.mTmFoul = in.readString();
        this.mTmTimeOut = in.readString();
        this.mQuarter = (HashMap) in.readSerializable();
        this.mPlayerGameHistory = in.createTypedArrayList(PlayerGameHistory.CREATOR);
        this.mTeamGameHistory = in.createTypedArrayList(PlayerGameHistory.CREATOR);
        this.mActivityPlayers = in.createTypedArrayList(Player.CREATOR);
        this.mSelectPlayers = in.createTypedArrayList(Player.CREATOR);
    }

    public static final Parcelable.Creator<Team> CREATOR = new Parcelable.Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel source) {
            return new Team(source);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };
}
