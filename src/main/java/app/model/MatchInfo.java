/*
 * Holds one match's placement and state on the board (grid row and column, court, number, title,
 * order, MatchBoard state and timer) and can log them. courtKey joins the court number and name
 * with no separator, so court 3 named "A" gives "3A".
 */
package app.model;

import android.util.Log;

import app.scoreboard.MatchBoard;

import java.util.Date;

import timer.AbstractTimer;

public class MatchInfo {
    private static final String logTag = "e";
    public int courtNum;
    public String courtName;
    public String courtKey;
    public int matchNumber;
    public String matchTitle;
    public int matchOrder;
    public int row, column;
    public MatchBoard.MatchState status;
    public AbstractTimer timer;

    public MatchInfo(int row, int column, int courtNum, String courtName, int matchNum, String matchTitle,
                     int matchOrder, MatchBoard.MatchState status, AbstractTimer timer) {
        this.courtNum = courtNum;
        this.courtName = courtName;
        this.courtKey = String.valueOf(courtNum) + courtName;
        this.matchNumber = matchNum;
        this.matchTitle = matchTitle;
        this.matchOrder = matchOrder;
        this.row = row;
        this.column = column;
        this.status = status;
        this.timer = timer;
    }

    public void logMatch() {
        // The timer is shown as a Date built from current minus saved time, so a 90,000 ms
        // difference prints as 90 seconds past the epoch. A null timer throws here.
        Log.d(logTag, "row,column=" + this.row + "," + this.column + " courtNum=" + this.courtNum + " matchNumber=" + this.matchNumber + " matchTitle=" + this.matchTitle
                + " matchOrder=" + this.matchOrder + " status=" + this.status + " timer=" + new Date(this.timer.getCurrentTime() - this.timer.getSavedTime()).toString());
    }
}
