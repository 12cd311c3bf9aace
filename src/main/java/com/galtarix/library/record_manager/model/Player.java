/*
 * Holds one player's record and passes it between Android components as a Parcelable. Each query
 * method opens a RecordingDbHelper database and runs a joined SELECT. It builds a fresh Player
 * from each cursor row through the setters, then closes the database in finally before returning
 * the list. queryPlayers reads a team roster. queryPlayerStats adds score and foul totals from the
 * timeline, taking the team from this instance's teamId, so that field must be set before the
 * call. Equality and hashing use only id and temp.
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

public class Player implements Parcelable {
    private int id;

    private String number = Constants.EMPTY;

    private String name = Constants.EMPTY;

    private int teamId;

    private String positionName = Constants.EMPTY;

    /**
     * Kept as text; queryPlayerStats fills it with the decimal form of an integer sum, such as
     * "5".
     */
    private String score = Constants.EMPTY;

    private String foul = Constants.EMPTY;

    /**
     * Defaults to 1, the only PY_DELSTATE value that either query accepts.
     */
    private int delState = 1;

    /**
     * Forms the object's identity in equals and hashCode together with id, and both queries fill
     * it from PY_TEMP.
     */
    private int temp = 0;

    @Keep
    public Player() {
        super();
    }

    @Keep
    protected Player(Parcel in) {
        super();

        // Reads in exactly the order writeToParcel writes: the ints id and teamId, the five
        // strings, then delState and temp. Changing one side without the other shifts every later
        // field.
        id = in.readInt();
        teamId = in.readInt();
        number = in.readString();
        name = in.readString();
        positionName = in.readString();
        score = in.readString();
        foul = in.readString();
        delState = in.readInt();
        temp = in.readInt();
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    /**
     * Android uses this static field to rebuild Player objects and arrays from a Parcel.
     */
    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    /**
     * Returns the non-deleted players of teamId whose PY_TEMP_ID equals the homeOrAway text and
     * whose PY_HOME matches isHomeTeam. On any exception the trace is printed and the rows read so
     * far are returned, so an empty list can mean either no match or a failure.
     */
    public ArrayList<Player> queryPlayers(Context context, int teamId, String homeOrAway, boolean isHomeTeam) {
        RecordingDbHelper dbHelper = new RecordingDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int isHome;

        // PY_HOME: 1 for the home team, 2 for the away team
        if (isHomeTeam) {
            isHome = 1;
        } else {
            isHome = 2;
        }

        ArrayList<Player> players = new ArrayList<>();

        try {
            String sql = "";
            sql += "SELECT PY_ID, PY_TEAM_ID, PY_NUMBER, PY_NAME, PT_NAME, PY_DELSTATE, PY_TEMP";
            sql += "  FROM PLAYER A";
            // The left join keeps players whose position id has no POSITION row.
            sql += "  LEFT OUTER JOIN POSITION B";
            sql += "               ON A.PY_POSITION_ID = B.PT_ID";
            sql += " WHERE PY_DELSTATE = '1'";
            sql += "   AND PY_TEAM_ID = ?";
            sql += "   AND PY_TEMP_ID = ?";
            sql += "   AND PY_HOME = ?";

            // Bind values follow the placeholders in order: the team id, the homeOrAway text for
            // PY_TEMP_ID, then 1 or 2 for PY_HOME.
            Cursor cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(teamId),
                    homeOrAway,
                    String.valueOf(isHome)
            });

            while(cursor.moveToNext()) {
                Player p = new Player();

                p.setId(CursorUtil.getIntOrZero(cursor, "PY_ID"));
                p.setTeamId(CursorUtil.getIntOrZero(cursor, "PY_TEAM_ID"));
                p.setNumber(CursorUtil.getStringOrEmpty(cursor, "PY_NUMBER"));
                // Only this query trims the name; queryPlayerStats stores it as read.
                p.setName(CursorUtil.getStringOrEmpty(cursor, "PY_NAME").trim());
                p.setPositionName(CursorUtil.getStringOrEmpty(cursor, "PT_NAME"));
                p.setDelState(CursorUtil.getIntOrZero(cursor, "PY_DELSTATE"));
                p.setTemp(CursorUtil.getIntOrZero(cursor, "PY_TEMP"));

                players.add(p);
            }
            if (!cursor.isClosed()) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Running this in finally releases the database whether the query finished or threw.
            if (db!=null && db.isOpen()) {
                db.close();
            }
        }

        return players;
    }

    /**
     * Lists the active players of this instance's team for one game and quarter, each with a
     * quarter score total and a whole-game foul total. Errors are handled the same way as in
     * queryPlayers.
     */
    public ArrayList<Player> queryPlayerStats(Context context, String gameId, String quarterId, boolean isHomeTeam) {
        RecordingDbHelper dbHelper = new RecordingDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int isHome;

        // PY_HOME / AP_HOME: 1 for the home team, 2 for the away team
        if (isHomeTeam) {
            isHome = 1;
        } else {
            isHome = 2;
        }

        ArrayList<Player> players = new ArrayList<>();

        try {
            String sql = "";
            // IFNULL turns a missing subquery match into 0, so a player with no timeline entries
            // gets score "0" and foul "0".
            sql += "SELECT PY_ID, B.PY_TEAM_ID, B.PY_TEMP, PY_NAME, PY_NUMBER, PT_NAME, PY_DELSTATE, IFNULL(SK_SCORE, 0) AS SK_SCORE, IFNULL(SK_FOUL, 0) AS SK_FOUL";
            sql += "  FROM ACTIVITY_PLAYER A";
            sql += "  INNER JOIN PLAYER B";
            sql += "          ON A.AP_TEAM_ID = B.PY_TEAM_ID";
            sql += "         AND A.AP_PLAYER_ID = B.PY_ID";
            sql += "         AND B.PY_DELSTATE = '1'";
            sql += "         AND B.PY_HOME = ?";
            sql += "  LEFT OUTER JOIN POSITION C";
            sql += "               ON B.PY_POSITION_ID = C.PT_ID";
            // Sums SK_SCORE per game, quarter, player and team and is joined on the requested
            // quarter. For example, entries worth 2 and 3 in that quarter give 5.
            sql += "  LEFT OUTER JOIN (SELECT PT_GAME_ID, PT_QUARTER, PT_PLAYER_ID, PY_TEAM_ID, SUM(SK_SCORE) AS SK_SCORE";
            sql += "                     FROM PLAYER_TIMELINE A";
            sql += "                     LEFT OUTER JOIN SKIL B";
            sql += "                                  ON A.PT_SKIL_ID = B.SK_ID";
            sql += "                     LEFT OUTER JOIN PLAYER C";
            sql += "                                  ON A.PT_PLAYER_ID = C.PY_ID";
            sql += "                                 AND C.PY_DELSTATE = '1'";
            sql += "                                 AND C.PY_HOME = ?";
            sql += "                    GROUP BY PT_GAME_ID, PT_QUARTER, PT_PLAYER_ID, PY_TEAM_ID) D";
            sql += "               ON A.AP_PLAYER_ID = D.PT_PLAYER_ID";
            sql += "              AND A.AP_TEAM_ID = D.PY_TEAM_ID";
            sql += "              AND A.AP_GAME_ID = D.PT_GAME_ID";
            sql += "              AND A.AP_QUARTER_ID = D.PT_QUARTER";
            // Omits the quarter from its grouping and join, so fouls are counted across the whole
            // game. One foul in quarter 1 and two in quarter 3 give 3, whatever quarterId is
            // passed.
            sql += "  LEFT OUTER JOIN (SELECT PT_GAME_ID, PT_PLAYER_ID, PY_TEAM_ID, SUM(SK_FOUL) AS SK_FOUL";
            sql += "                     FROM PLAYER_TIMELINE A";
            sql += "                     LEFT OUTER JOIN SKIL B";
            sql += "                                  ON A.PT_SKIL_ID = B.SK_ID";
            sql += "                     LEFT OUTER JOIN PLAYER C";
            sql += "                                  ON A.PT_PLAYER_ID = C.PY_ID";
            sql += "                                 AND C.PY_DELSTATE = '1'";
            sql += "                                 AND C.PY_HOME = ?";
            sql += "                    GROUP BY PT_GAME_ID, PT_PLAYER_ID, PY_TEAM_ID) E";
            sql += "               ON A.AP_PLAYER_ID = E.PT_PLAYER_ID";
            sql += "              AND A.AP_TEAM_ID = E.PY_TEAM_ID";
            sql += "              AND A.AP_GAME_ID = E.PT_GAME_ID";
            sql += " WHERE A.AP_GAME_ID = ?";
            sql += "   AND A.AP_QUARTER_ID = ?";
            sql += "   AND A.AP_TEAM_ID = ?";
            // Only players marked AP_ACTIVITY '1' for that game, quarter and team appear.
            sql += "   AND A.AP_ACTIVITY = '1'";
            sql += "   AND A.AP_HOME = ?";

            // Seven values fill the placeholders in text order: isHome for the main join and both
            // subqueries, then gameId, quarterId, this object's teamId, and isHome again for
            // AP_HOME.
            Cursor cursor = db.rawQuery(sql, new String[]{
                    String.valueOf(isHome),
                    String.valueOf(isHome),
                    String.valueOf(isHome),
                    gameId,
                    quarterId,
                    String.valueOf(getTeamId()),
                    String.valueOf(isHome)
            });

            while(cursor.moveToNext()) {
                Player p = new Player();

                p.setId(CursorUtil.getIntOrZero(cursor, "PY_ID"));
                p.setTeamId(CursorUtil.getIntOrZero(cursor, "PY_TEAM_ID"));
                p.setName(CursorUtil.getStringOrEmpty(cursor, "PY_NAME"));
                p.setNumber(CursorUtil.getStringOrEmpty(cursor, "PY_NUMBER"));
                p.setPositionName(CursorUtil.getStringOrEmpty(cursor, "PT_NAME"));
                p.setDelState(CursorUtil.getIntOrZero(cursor, "PY_DELSTATE"));
                // Sums are read as ints and stored as strings.
                p.setScore(String.valueOf(CursorUtil.getIntOrZero(cursor, "SK_SCORE")));
                p.setFoul(String.valueOf(CursorUtil.getIntOrZero(cursor, "SK_FOUL")));
                p.setTemp(CursorUtil.getIntOrZero(cursor, "PY_TEMP"));

                players.add(p);
            }
            if (!cursor.isClosed()) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db!=null && db.isOpen()) {
                db.close();
            }
        }

        return players;
    }

    @Override
    public boolean equals(Object obj) {
        // Name, number and stats are ignored, so a stats row equals a roster row whenever id and
        // temp match.
        if (obj == null) return false;

        if (!(obj instanceof Player)) return false;

        if (id != ((Player) obj).getId() ||
                temp != ((Player) obj).getTemp()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals so equal players hash alike. For example, id 7 and
        // temp 1 give 31*7+1 = 218.
        return 31 * id + temp;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor.
        dest.writeInt(id);
        dest.writeInt(teamId);
        dest.writeString(number);
        dest.writeString(name);
        dest.writeString(positionName);
        dest.writeString(score);
        dest.writeString(foul);
        dest.writeInt(delState);
        dest.writeInt(temp);
    }

    public void setFoul(String foul) {
        this.foul = foul;
    }

    public int getId() {
        return id;
    }

    public void setDelState(int delState) {
        this.delState = delState;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getTeamId() {
        return teamId;
    }
}
