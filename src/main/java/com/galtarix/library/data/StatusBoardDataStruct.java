/*
 * Holds one status board entry in public mutable fields: its grid row and column, court number and
 * suffix, match number, title and order, game status and timer. log writes these fields to the
 * debug log.
 */
package com.galtarix.library.data;

import android.util.Log;

import com.galtarix.library.gamesystem.StatusBoardGameSystem;
import com.galtarix.library.timer.CustomTimer;

import java.util.Date;

public class StatusBoardDataStruct {
    private static final String TAG = StatusBoardDataStruct.class.getSimpleName();

    public int courtNum;
    public String courtNameSuffix;
    public String courtTitle;
    public int matchNumber;
    public String matchTitle;
    public int matchOrder;
    public StatusBoardGameSystem.Status status;
    public CustomTimer timer;
    public int row;
    public int column;

    public StatusBoardDataStruct(int nRow, int nColumn, int nCourtNum, String courtNameSuffix,
                                 int nMatchNumber, String strMatchTitle, int nMatchOrder,
                                 StatusBoardGameSystem.Status gameStatus, CustomTimer classTimer) {
        courtNum = nCourtNum;
        this.courtNameSuffix = courtNameSuffix;
        // Computed once here, e.g. court 3 with suffix "A" gives "3A", and a null suffix gives
        // "3null"; later changes to courtNum or courtNameSuffix do not update it.
        courtTitle = String.valueOf(nCourtNum) + courtNameSuffix;
        matchNumber = nMatchNumber;
        matchTitle = strMatchTitle;
        matchOrder = nMatchOrder;
        row = nRow;
        column = nColumn;
        status = gameStatus;
        timer = classTimer;
    }

    /**
     * The timer part is the difference of getCurrentTime and getStartedTime, passed to Date and
     * printed in Date's toString format; a null timer throws NullPointerException.
     */
    public void log() {
        Log.d(TAG, "row,column="+row+","+column+" courtNum="+courtNum+
                " matchNumber=" + matchNumber + " matchTitle=" + matchTitle +
                " matchOrder=" + matchOrder+ " status=" + status +
                " timer=" + new Date(timer.getCurrentTime() - timer.getStartedTime()).toString());
    }
}
