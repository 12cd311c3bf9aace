/*
 * Represents one recorded game and moves it between memory, an SQLite database and Android
 * parcels. SetGame writes a GAME row through insertGame and then one ACTIVITY_PLAYER row per
 * active home and guest player, all in one transaction, so a failure leaves none of them stored.
 * GetGame and GetGameHistory read the GAME row keyed by this object's mGmID into a fresh Game,
 * then ask Team and GameStatus to load both teams and the status for a given quarter.
 * updateServerId and updateUploaded patch a stored row later, and writeToParcel and the Parcel
 * constructor share one fixed field order.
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

import com.galtarix.library.record_manager.AppUtils;
import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.library.ui.gongsabanjang.Constants;

import java.util.ArrayList;

@Keep
public class Game implements Parcelable {

    /**
     * Local GAME row key; GetGame, GetGameHistory and both update methods find their row by this
     * value.
     */
    private int mGmID;
    private int mGmPlayerID;
    /**
     * Null when the stored GM_SERVER_ID is NULL, because GetGame reads it with getIntOrNull.
     */
    private Integer m_ServerGmID;
    private String mGmName = Constants.EMPTY;
    private String mGmPlace = Constants.EMPTY;
    private String mGmDate = Constants.EMPTY;
    private String mGmReferee = Constants.EMPTY;
    private String mGmRegistrar = Constants.EMPTY;
    /**
     * Kept as 0 or 1 but exposed as a boolean; the int form is what the Parcel carries and what
     * the full constructor accepts.
     */
    private int mGmUploaded = 0;
    private String mGmTempID = Constants.EMPTY;
    private String mGmStartTime = Constants.EMPTY;
    private Team mHomeTeam;
    private Team mGuestTeam;
    private GameStatus mGameStatus;
    /**
     * Both lists start empty, so their getters return non-null until a setter replaces them; the
     * database and Parcel code here does not read or write them.
     */
    private ArrayList<ArrayList<Object>> mPlayerTimeLines = new ArrayList<>();
    private ArrayList<ArrayList<Object>> mTimeOuts = new ArrayList<>();
    /**
     * Written to GM_CATEGORY by insertGame and read back only by GetGame.
     */
    private int m_Category = 0;

    /**
     * Inserts the GAME row and returns its GM_ID, or -1 when that cannot be read back. It runs on
     * the db and transaction opened by SetGame, and both team fields must be non-null because
     * their IDs are read here.
     */
    private long insertGame(Context context, SQLiteDatabase db, Integer gameId, Long serverId) {
        StringBuilder str = new StringBuilder();
        long lGameID;
        // With no gameId, SQLite assigns GM_ID and the new key is taken as the largest GM_ID
        // afterwards; with a gameId, that value is written explicitly and returned unchanged.
        if (gameId == null) {
            str.append("INSERT INTO GAME")
                    .append("            (GM_SERVER_ID, GM_PLAYERID, GM_NAME, GM_GAME_DATE, GM_PLACE, GM_REFEREE, GM_REGISTRAR, GM_HOME_TEAM, GM_GUEST_TEAM, GM_TEMP_ID, GM_UPLOADED, GM_STARTTIME, GM_CATEGORY)")
                    .append("     VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
            // A null serverId is bound as SQL NULL; the uploaded flag goes in as the text 1 or 0,
            // and the owner column is the current user from PrefsController, not mGmPlayerID.
            db.execSQL(str.toString(), new Object[]{serverId, String.valueOf(PrefsController.getInstance(context).getUserID()), String.valueOf(this.getmGmName()), String.valueOf(this.getmGmDate()), String.valueOf(this.getmGmPlace()), String.valueOf(this.getmGmReferee()), String.valueOf(this.getmGmRegistrar()), String.valueOf(this.getmHomeTeam().getmTmID()), String.valueOf(this.getmGuestTeam().getmTmID()), String.valueOf(this.getmGmTempID()), String.valueOf(this.getmGmUploaded() ? 1 : 0), String.valueOf(this.getmGmStartTime()), String.valueOf(this.getCategory())});
            str = new StringBuilder();
            str.append("SELECT max(GM_ID) from GAME");
            Cursor cursor = db.rawQuery(str.toString(), null);
            // An empty result leaves -1, which SetGame treats as failure and returns before
            // writing any player rows.
            if (cursor.moveToFirst()) {
                lGameID = cursor.getLong(0);
            } else {
                lGameID = -1;
            }
            cursor.close();
        } else {
            lGameID = gameId;
            str.append("INSERT INTO GAME")
                    .append("            (GM_ID, GM_SERVER_ID, GM_PLAYERID, GM_NAME, GM_GAME_DATE, GM_PLACE, GM_REFEREE, GM_REGISTRAR, GM_HOME_TEAM, GM_GUEST_TEAM, GM_TEMP_ID, GM_UPLOADED, GM_STARTTIME, GM_CATEGORY)")
                    .append("     VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
            // Same column list as above with GM_ID first, so the gameId argument leads the bound
            // values.
            db.execSQL(str.toString(), new Object[]{String.valueOf(gameId), serverId, String.valueOf(PrefsController.getInstance(context).getUserID()), String.valueOf(this.getmGmName()), String.valueOf(this.getmGmDate()), String.valueOf(this.getmGmPlace()), String.valueOf(this.getmGmReferee()), String.valueOf(this.getmGmRegistrar()), String.valueOf(this.getmHomeTeam().getmTmID()), String.valueOf(this.getmGuestTeam().getmTmID()), String.valueOf(this.getmGmTempID()), String.valueOf(this.getmGmUploaded() ? 1 : 0), String.valueOf(this.getmGmStartTime()), String.valueOf(this.getCategory())});
        }
        return lGameID;
    }

    public Game() {
    }

    /**
     * Leaves m_ServerGmID null, category 0 and the timeline lists empty; gmUploaded is stored raw,
     * so any non-zero value later reads as uploaded.
     */
    public Game(int gmID, int gmPlayerID, String gmName, String gmPlace, String gmDate, String gmReferee, String gmRegistrar, int gmUploaded, String gmTempId, String gmStartTime, Team homeTeam, Team guestTeam, GameStatus gameStatus) {
        this.mGmID = gmID;
        this.mGmPlayerID = gmPlayerID;
        this.mGmName = gmName;
        this.mGmPlace = gmPlace;
        this.mGmDate = gmDate;
        this.mGmReferee = gmReferee;
        this.mGmRegistrar = gmRegistrar;
        this.mGmUploaded = gmUploaded;
        this.mGmTempID = gmTempId;
        this.mGmStartTime = gmStartTime;
        this.mHomeTeam = homeTeam;
        this.mGuestTeam = guestTeam;
        this.mGameStatus = gameStatus;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * one method without the other shifts every later value.
     */
    protected Game(Parcel in) {
        mGmID = in.readInt();
        mGmPlayerID = in.readInt();
        mGmName = in.readString();
        mGmPlace = in.readString();
        mGmDate = in.readString();
        mGmReferee = in.readString();
        mGmRegistrar = in.readString();
        mGmUploaded = in.readInt();
        mGmTempID = in.readString();
        mGmStartTime = in.readString();
        mHomeTeam = in.readParcelable(Team.class.getClassLoader());
        mGuestTeam = in.readParcelable(Team.class.getClassLoader());
        mGameStatus = in.readParcelable(GameStatus.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract so Android can rebuild Game objects, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Loads the row whose GM_ID equals this object's mGmID and whose owner is the current user,
     * returning a new Game rather than filling this one. With no matching row the loop never runs,
     * so the result keeps ID 0, both team IDs 0 and category 0 going into the team and status
     * lookups; if several rows matched, the last one read would win.
     */
    public Game GetGame(Context context, String quarterId) {
        Game game = new Game();
        SQLiteDatabase db = new RecordingDbHelper(context).getWritableDatabase();
        try {
            StringBuilder str = new StringBuilder();
            str.append("SELECT GM_ID, GM_SERVER_ID, GM_PLAYERID, GM_NAME, GM_GAME_DATE, GM_PLACE, GM_REFEREE, GM_REGISTRAR, GM_HOME_TEAM, GM_GUEST_TEAM, GM_TEMP_ID, GM_UPLOADED, GM_STARTTIME, GM_CATEGORY")
                    .append("  FROM GAME")
                    .append(" WHERE GM_ID = ?")
                    .append("    AND GM_PLAYERID = ?");

            String sql = str.toString();

            Cursor cursorGame = db.rawQuery(sql, new String[]{this.getmGmID() + "", PrefsController.getInstance(context).getUserID() + ""});
            // Team IDs and category are held as strings so the teams can be loaded after the
            // cursor loop; the "0" defaults apply when no row is read.
            String sHomeTeamID = "0", sGuestTeamID = "0", sCategeory = "0";
            while (cursorGame.moveToNext()) {
                game.setmGmID(CursorUtil.getIntOrZero(cursorGame, "GM_ID"));
                game.setServerGmID(CursorUtil.getIntOrNull(cursorGame, "GM_SERVER_ID"));
                game.setmGmPlayerID(CursorUtil.getIntOrZero(cursorGame, "GM_PLAYERID"));
                game.setmGmName(CursorUtil.getStringOrEmpty(cursorGame, "GM_NAME"));
                game.setmGmDate(CursorUtil.getStringOrEmpty(cursorGame, "GM_GAME_DATE"));
                game.setmGmPlace(CursorUtil.getStringOrEmpty(cursorGame, "GM_PLACE"));
                game.setmGmReferee(CursorUtil.getStringOrEmpty(cursorGame, "GM_REFEREE"));
                game.setmGmRegistrar(CursorUtil.getStringOrEmpty(cursorGame, "GM_REGISTRAR"));
                sHomeTeamID = String.valueOf(CursorUtil.getIntOrZero(cursorGame, "GM_HOME_TEAM"));
                sGuestTeamID = String.valueOf(CursorUtil.getIntOrZero(cursorGame, "GM_GUEST_TEAM"));
                game.setmGmTempID(CursorUtil.getStringOrEmpty(cursorGame, "GM_TEMP_ID"));
                game.setmGmUploaded(CursorUtil.getIntOrZero(cursorGame, "GM_UPLOADED") != 0);
                game.setmGmStartTime(CursorUtil.getStringOrEmpty(cursorGame, "GM_STARTTIME"));
                sCategeory = String.valueOf(CursorUtil.getIntOrZero(cursorGame, "GM_CATEGORY"));
            }

            // One Team instance serves as the lookup key for both teams: its ID is set to the home
            // ID, used, then reset to the guest ID, and the boolean argument is the only other
            // difference between the two calls.
            Team team = new Team();
            team.setmTmID(Integer.valueOf(sHomeTeamID));
            game.setmHomeTeam(team.GetTeamActivity(context, String.valueOf(game.getmGmID()), quarterId, true));
            team.setmTmID(Integer.valueOf(sGuestTeamID));
            game.setmGuestTeam(team.GetTeamActivity(context, String.valueOf(game.getmGmID()), quarterId, false));
            game.setCategory(Integer.valueOf(sCategeory));

            // The status lookup is keyed by the loaded game ID plus the quarter, e.g. game 7 and
            // quarter 2 give a GameStatus with mGsGameID 7 and mGsQuarter 2 before GetGameStauts
            // runs.
            GameStatus gamestatus = new GameStatus();
            gamestatus.setmGsGameID(game.getmGmID());
            gamestatus.setmGsQuarter(quarterId);
            game.setmGameStatus(gamestatus.GetGameStauts(context));

            if (!cursorGame.isClosed()) {
                cursorGame.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            // returning here also swallows errors, handing back what was read so far
            return game;
        }
    }

    /**
     * Works like GetGame but matches GM_ID alone, without the current-user filter, reads fewer
     * columns and loads the teams through GetTeamHisory. Server ID, owner, temp ID, uploaded flag,
     * start time and category keep their field initializer values in the returned Game, and the
     * category stays 0.
     */
    public Game GetGameHistory(Context context, String quarterId) {
        Game game = new Game();
        SQLiteDatabase db = new RecordingDbHelper(context).getWritableDatabase();
        try {
            StringBuilder str = new StringBuilder();
            str.append("SELECT GM_ID, GM_NAME, GM_GAME_DATE, GM_PLACE, GM_REFEREE, GM_REGISTRAR, GM_HOME_TEAM, GM_GUEST_TEAM")
                    .append("  FROM GAME")
                    .append(" WHERE GM_ID = ?");

            String sql = str.toString();

            Cursor cursorGame = db.rawQuery(sql, new String[]{this.getmGmID() + ""});
            String sHomeTeamID = "0", sGuestTeamID = "0";
            while (cursorGame.moveToNext()) {
                game.setmGmID(CursorUtil.getIntOrZero(cursorGame, "GM_ID"));
                game.setmGmName(CursorUtil.getStringOrEmpty(cursorGame, "GM_NAME"));
                game.setmGmDate(CursorUtil.getStringOrEmpty(cursorGame, "GM_GAME_DATE"));
                game.setmGmPlace(CursorUtil.getStringOrEmpty(cursorGame, "GM_PLACE"));
                game.setmGmReferee(CursorUtil.getStringOrEmpty(cursorGame, "GM_REFEREE"));
                game.setmGmRegistrar(CursorUtil.getStringOrEmpty(cursorGame, "GM_REGISTRAR"));
                sHomeTeamID = String.valueOf(CursorUtil.getIntOrZero(cursorGame, "GM_HOME_TEAM"));
                sGuestTeamID = String.valueOf(CursorUtil.getIntOrZero(cursorGame, "GM_GUEST_TEAM"));
            }

            // Same shared-key pattern as GetGame: the one Team instance is re-pointed from the
            // home ID to the guest ID between the two lookups.
            Team team = new Team();
            team.setmTmID(Integer.valueOf(sHomeTeamID));
            game.setmHomeTeam(team.GetTeamHisory(context, String.valueOf(game.getmGmID()), quarterId, true));
            team.setmTmID(Integer.valueOf(sGuestTeamID));
            game.setmGuestTeam(team.GetTeamHisory(context, String.valueOf(game.getmGmID()), quarterId, false));

            GameStatus gamestatus = new GameStatus();
            gamestatus.setmGsGameID(game.getmGmID());
            gamestatus.setmGsQuarter(quarterId);
            game.setmGameStatus(gamestatus.GetGameStauts(context));

            if (!cursorGame.isClosed()) {
                cursorGame.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            // returning here also swallows errors, handing back what was read so far
            return game;
        }
    }

    /**
     * Passes no server ID, so GM_SERVER_ID is stored as NULL.
     */
    public long SetGame(Context context, Integer gameId, String quarterId) {
        return SetGame(context, gameId, quarterId, null);
    }

    /**
     * Returns the stored GM_ID, or -1 on any failure. A null gameId lets SQLite pick the key,
     * while a non-null one is written as given. Both teams and their activity-player lists must be
     * non-null; otherwise the exception is caught and -1 returned.
     */
    public long SetGame(Context context, Integer gameId, String quarterId, Long serverId) {
        SQLiteDatabase db = new RecordingDbHelper(context).getWritableDatabase();
        long lGameID = -1;
        try {
            // The game row and player rows share this transaction, which commits only if
            // setTransactionSuccessful is reached, so both the early return and the catch path
            // roll back the GAME insert in endTransaction.
            db.beginTransaction();
            lGameID = insertGame(context, db, gameId, serverId);
            if (lGameID < 0) {
                return lGameID;
            }

            StringBuilder str;

            // Date and time are taken once, so every player row written by this call carries the
            // same timestamp.
            String sDate = AppUtils.getCurrentDate();
            String sTime = AppUtils.getCurrentTime();
            // Each home player gets one row with activity 1 and AP_HOME 1, and guests below get
            // AP_HOME 2; for 5 home and 5 guest players, 10 rows are written under the same game
            // and quarter.
            for (Player hp : this.getmHomeTeam().getmActivityPlayers()) {
                str = new StringBuilder();
                str.append("INSERT INTO ACTIVITY_PLAYER")
                        .append("            (AP_GAME_ID, AP_QUARTER_ID, AP_TEAM_ID, AP_PLAYER_ID, AP_ACTIVITY, AP_DATE, AP_TIME, AP_HOME)")
                        .append("     VALUES ('" + lGameID + "', '" + quarterId + "', '" + hp.getTeamId() + "', '" + hp.getId() + "', '1', '" + sDate + "', '" + sTime + "', 1);");
                db.execSQL(str.toString());
            }

            for (Player gp : this.getmGuestTeam().getmActivityPlayers()) {
                str = new StringBuilder();
                str.append("INSERT INTO ACTIVITY_PLAYER")
                        .append("            (AP_GAME_ID, AP_QUARTER_ID, AP_TEAM_ID, AP_PLAYER_ID, AP_ACTIVITY, AP_DATE, AP_TIME, AP_HOME)")
                        .append("     VALUES ('" + lGameID + "', '" + quarterId + "', '" + gp.getTeamId() + "', '" + gp.getId() + "', '1', '" + sDate + "', '" + sTime + "', 2);");
                db.execSQL(str.toString());
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Signals failure to the caller; since the transaction was not marked successful, rows
            // written before the exception are rolled back.
            lGameID = -1;
        } finally {
            // endTransaction has to come before close, and both run only while the database is
            // still open.
            if (db != null && db.isOpen()) {
                db.endTransaction();
                db.close();
            }
            // returning here also swallows errors
            return lGameID;
        }
    }

    public void getGameList(Context context) {
        SQLiteDatabase db = new RecordingDbHelper(context).getWritableDatabase();
        try {
            StringBuilder str = new StringBuilder();
            str.append("SELECT GM_ID, GM_NAME, GM_PLACE, GM_REFEREE, GM_REGISTRAR")
                    .append("  FROM GAME");

            String sql = str.toString();

            Cursor cursorGame = db.rawQuery(sql, null);
            while (cursorGame.moveToNext()) {

            }
            if (!cursorGame.isClosed()) {
                cursorGame.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Maps the flag onto the 0/1 int kept in mGmUploaded.
     */
    public void setmGmUploaded(boolean bUploaded) {
        if (bUploaded) {
            this.mGmUploaded = 1;
        } else {
            this.mGmUploaded = 0;
        }
    }

    /**
     * Sets GM_SERVER_ID on the row keyed by this object's mGmID, so mGmID must already hold the
     * stored key, such as the value SetGame returned. It runs outside any transaction and closes
     * its own connection.
     */
    public void updateServerId(Context context, int serverId) {
        SQLiteDatabase db = new RecordingDbHelper(context).getWritableDatabase();
        StringBuilder str = new StringBuilder();
        str.append("UPDATE GAME")
                .append("   SET GM_SERVER_ID = " + serverId)
                .append(" WHERE GM_ID = " + "'" + this.getmGmID() + "'");
        db.execSQL(str.toString());
        db.close();
    }

    /**
     * Sets GM_UPLOADED to 1 on the row keyed by mGmID, matching what insertGame stores after
     * setmGmUploaded(true); this object's own flag is left unchanged.
     */
    public void updateUploaded(Context context) {
        SQLiteDatabase db = new RecordingDbHelper(context).getWritableDatabase();
        StringBuilder str = new StringBuilder();
        str.append("UPDATE GAME")
                .append("   SET GM_UPLOADED = 1")
                .append(" WHERE GM_ID = " + "'" + this.getmGmID() + "'");
        db.execSQL(str.toString());
        db.close();
    }

    public int getmGmID() {
        return mGmID;
    }

    public int getmGmPlayerID() {
        return mGmPlayerID;
    }

    public String getmGmName() {
        return mGmName;
    }

    public String getmGmPlace() {
        return mGmPlace;
    }

    public String getmGmDate() {
        return mGmDate;
    }

    public String getmGmReferee() {
        return mGmReferee;
    }

    public String getmGmRegistrar() {
        return mGmRegistrar;
    }

    public String getmGmTempID() {
        return mGmTempID;
    }

    public String getmGmStartTime() {
        return mGmStartTime;
    }

    /**
     * Any non-zero stored value counts as uploaded, e.g. 2 passed to the full constructor reads as
     * true.
     */
    public boolean getmGmUploaded() {
        return this.mGmUploaded != 0;
    }

    public Team getmHomeTeam() {
        return mHomeTeam;
    }

    public Team getmGuestTeam() {
        return mGuestTeam;
    }

    public GameStatus getmGameStatus() {
        return mGameStatus;
    }

    public void setmGmID(int mGmID) {
        this.mGmID = mGmID;
    }

    public void setmGmPlayerID(int mGmPlayerID) {
        this.mGmPlayerID = mGmPlayerID;
    }

    public void setmGmName(String mGmName) {
        this.mGmName = mGmName;
    }

    public void setmGmPlace(String mGmPlace) {
        this.mGmPlace = mGmPlace;
    }

    public void setmGmDate(String mGmDate) {
        this.mGmDate = mGmDate;
    }

    public void setmGmReferee(String mGmReferee) {
        this.mGmReferee = mGmReferee;
    }

    public void setmGmRegistrar(String mGmRegistrar) {
        this.mGmRegistrar = mGmRegistrar;
    }

    public void setmGmTempID(String mGmTempID) {
        this.mGmTempID = mGmTempID;
    }

    public void setmGmStartTime(String mGmStartTime) {
        this.mGmStartTime = mGmStartTime;
    }

    public void setmHomeTeam(Team mHomeTeam) {
        this.mHomeTeam = mHomeTeam;
    }

    public void setmGuestTeam(Team mGuestTeam) {
        this.mGuestTeam = mGuestTeam;
    }

    public void setmGameStatus(GameStatus mGameStatus) {
        this.mGameStatus = mGameStatus;
    }

    public ArrayList<ArrayList<Object>> getmPlayerTimeLines() {
        return mPlayerTimeLines;
    }

    public void setmPlayerTimeLines(ArrayList<ArrayList<Object>> mPlayerTimeLines) {
        this.mPlayerTimeLines = mPlayerTimeLines;
    }

    public ArrayList<ArrayList<Object>> getmTimeOuts() {
        return mTimeOuts;
    }

    public void setmTimeOuts(ArrayList<ArrayList<Object>> mTimeOuts) {
        this.mTimeOuts = mTimeOuts;
    }

    public int getCategory() {
        return m_Category;
    }

    public void setCategory(int nCategory) {
        m_Category = nCategory;
    }

    public Integer getServerGmID() {
        return m_ServerGmID;
    }

    public void setServerGmID(Integer nServerId) {
        m_ServerGmID = nServerId;
    }

    /**
     * Field order here must match the Parcel constructor; both teams and the status are written as
     * nested parcelables with the same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGmID);
        dest.writeInt(mGmPlayerID);
        dest.writeString(mGmName);
        dest.writeString(mGmPlace);
        dest.writeString(mGmDate);
        dest.writeString(mGmReferee);
        dest.writeString(mGmRegistrar);
        dest.writeInt(mGmUploaded);
        dest.writeString(mGmTempID);
        dest.writeString(mGmStartTime);
        dest.writeParcelable(mHomeTeam, flags);
        dest.writeParcelable(mGuestTeam, flags);
        dest.writeParcelable(mGameStatus, flags);
    }
}
