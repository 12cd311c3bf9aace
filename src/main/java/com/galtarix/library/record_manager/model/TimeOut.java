/*
 * Records a team timeout for a game in the TIMEOUT table and lets the object pass between Android
 * components as a Parcelable. SetTimeOut stores only its arguments plus the current date and time.
 * The object's own fields are carried only through parcels.
 */
package com.galtarix.library.record_manager.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.galtarix.library.record_manager.AppUtils;
import com.galtarix.library.record_manager.database.DBManager;
import com.galtarix.library.ui.gongsabanjang.Constants;

public class TimeOut implements Parcelable
{
    private int mToID;                                                  // TO_ID          : id
    private int mToGameID;                                              // TO_GAME_ID     : 게임 id
    private String mToQuarter = Constants.EMPTY;        // TO_QUARTER     : 쿼터 id
    private int mToTeamID;                                              // TO_TEAM_ID     : 팀 id
    private int mToTimeOut;

    public TimeOut()
    {

    }

    /**
     * Opens its own database, inserts one row and closes the database in finally whether or not
     * the insert succeeded. Exceptions are printed and swallowed, so the caller cannot tell
     * whether the row was stored.
     */
    public void SetTimeOut(Context context, int game_Id, int Team_Id, String timeout_Qauarter)
    {
        SQLiteDatabase mDatabase = new DBManager(context).getWritableDatabase();

        try

        {
            String sDate    = AppUtils.getCurrentDate();
            String sTime    = AppUtils.getCurrentTime();

            String szQuery = "INSERT INTO TIMEOUT"
                            + "            (TO_GAME_ID, TO_QUARTER, TO_TEAM_ID, TO_DATE, TO_TIME)";
            szQuery += "     VALUES (?, ?, ?, ?, ?);";

            // Bind values follow the column list: game id, quarter, team id, date, time.
            mDatabase.execSQL(szQuery, new Object[]{
                    String.valueOf(game_Id), timeout_Qauarter, String.valueOf(Team_Id), sDate, sTime});


        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(mDatabase!=null && mDatabase.isOpen()){
                mDatabase.close();
            }
        }


    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The field order here must match the order in which the Parcel constructor below reads the
     * fields back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mToID);
        dest.writeInt(this.mToGameID);
        dest.writeString(this.mToQuarter);
        dest.writeInt(this.mToTeamID);
        dest.writeInt(this.mToTimeOut);
    }

    protected TimeOut(Parcel in) {
        this.mToID = in.readInt();
        this.mToGameID = in.readInt();
        this.mToQuarter = in.readString();
        this.mToTeamID = in.readInt();
        this.mToTimeOut = in.readInt();
    }

    /**
     * Lets Android rebuild a single TimeOut, or an array of them, from a parcel.
     */
    public static final Parcelable.Creator<TimeOut> CREATOR = new Parcelable.Creator<TimeOut>() {
        @Override
        public TimeOut createFromParcel(Parcel source) {
            return new TimeOut(source);
        }

        @Override
        public TimeOut[] newArray(int size) {
            return new TimeOut[size];
        }
    };
}
