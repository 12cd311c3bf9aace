/*
 * Rebuilds a score-board game from its stored match row and records, for each game, the current
 * set, the number of sets arranged and the sport. GetGame reads only this object's game ID. It
 * loads the match's title, location and date and fetches both teams' histories through MtmTeam.
 * For set-based sports it replaces each team's total score with the number of sets that team won,
 * then returns a new MtmGame. Nothing is written back to the database.
 */
package com.galtarix.mtm_score_board.db.model;

import android.content.Context;
import android.util.Log;

import com.galtarix.library.record_manager.Quarter;
import com.galtarix.library.record_manager.model.Game;
import com.galtarix.library.record_manager.model.GameStatus;
import com.galtarix.library.record_manager.model.QuarterScore;
import com.galtarix.library.record_manager.model.Team;
import com.galtarix.library.sport.SportId;
import com.galtarix.mtm_score_board.db.MtmDbHelper;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.statusSystem.MtmCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * This class is subclass of Game in which the number of sets and current set index is stored.
 */
public class MtmGame extends Game {
    private static final String TAG = MtmGame.class.getSimpleName();

    private int m_CurrentSetNumber;      // Current set of the match
    private int m_ArrangedSetNumber;     // The set count arranged for the match
    private SportId m_SportType;         // The sport in which this match is played

    /**
     * Leaves the sport type null and both set counts at zero; callers fill them through the
     * setters.
     */
    public MtmGame() {
        m_CurrentSetNumber = 0;
        m_ArrangedSetNumber = 0;
    }

    /**
     * Game's own fields go to the superclass, and only the current set, arranged set and sport are
     * kept here.
     */
    public MtmGame(int gameID, SportId sportType, int userPk, final String title, final String locationInfo, final String date,
                   final String leagueName, final String sectionName, int currentSetNumber, int arrangedSetNumber, final int totalQuarter,
                   String notes, final String updateDate, Team teamA, Team teamB, final GameStatus gameStatus) {
        super(gameID, userPk, title, locationInfo, date, leagueName, sectionName, totalQuarter, notes, updateDate, teamA, teamB, gameStatus);

        m_CurrentSetNumber = currentSetNumber;
        m_ArrangedSetNumber = arrangedSetNumber;
        m_SportType = sportType;
    }

    /**
     * Only getmGmID is read from this instance, and the result is a new object. leagueName reaches
     * the team lookups only, and the returned game gets an empty league name.
     */
    @Override
    public Game GetGame(Context context, String leagueName) {
        int gameID = getmGmID();
        // The user key comes from the MtmCache singleton, so a user must already be cached when
        // this runs.
        int userPk = MtmCache.getInstance().User.retrievePk();

        // Later lines read the match's fields directly, so a match row is expected to exist for
        // this game ID.
        MATCH match = MtmDbHelper.retrieveMatch(gameID);
        String title = match.getTitle();
        String locationInfo = match.getLocationInfo();
        // In SimpleDateFormat, HH is the 24-hour hour, so 13:05:00 on 2 March
        // 2021 is written "20210302 130500".
        String date = (new SimpleDateFormat("yyyyMMdd HHmmss")).format(match.getMatchDate());
        // The update date is the moment of this call, not a value stored on the match.
        String updateDate = (new SimpleDateFormat("yyyyMMdd HHmmss")).format(new Date());

        // Retrieve team histories
        Team teamA = new MtmTeam().GetTeamHisory(context, String.valueOf(gameID), leagueName, true);
        // The final flag is true for team A and false for team B, and the code below treats A as
        // home and B as guest.
        Team teamB = new MtmTeam().GetTeamHisory(context, String.valueOf(gameID), leagueName, false);

        int homeWinCount = 0;
        int guestWinCount = 0;

        // For jokgu, table tennis, and badminton the total score is the number of sets won
        SportId sportType = match.getSportType();
        // Example: A's sets 21, 15, 21 against B's 18, 21, 19 give homeWinCount 2 and
        // guestWinCount 1. A tied set counts for neither side.
        if ((sportType == SportId.JOKGU) || (sportType == SportId.TABLE_TENNIS) || (sportType == SportId.BADMINTON)) {
            // Count team A's winning and losing
            for (Map.Entry<String, QuarterScore> entry : teamA.getmQuarter().entrySet()) {
                String key = entry.getKey();
                if (key.equals(Quarter.Total_Quarter.quarter())) { // Except total quarter
                    continue;
                }

                try {
                    int scoreA = Integer.valueOf(entry.getValue().getmScore());
                    // Each of A's quarter keys is looked up in B's map, so both maps must hold the
                    // same set keys for a comparison to happen.
                    int scoreB = Integer.valueOf(teamB.getmQuarter().get(key).getmScore());

                    if (scoreA > scoreB) {
                        ++ homeWinCount;
                    } else if (scoreA < scoreB) {
                        ++ guestWinCount;
                    }
                } catch (NullPointerException e) {
                    // If B has no entry for a key or a score is null, the error is logged and
                    // counting stops, keeping the wins counted so far.
                    Log.e(TAG, "", e);
                    break;
                }
            }

            QuarterScore homeTeamScore = teamA.getmQuarter().get(Quarter.Total_Quarter.quarter());
            QuarterScore guestTeamScore = teamB.getmQuarter().get(Quarter.Total_Quarter.quarter());
            // The totals are overwritten in place on the QuarterScore objects of the fetched
            // teams, as strings such as "2" and "1".
            homeTeamScore.setmScore(String.valueOf(homeWinCount));
            guestTeamScore.setmScore(String.valueOf(guestWinCount));
        }

        // The empty resultName is passed where the constructor takes the section name.
        String resultName = "";
        // The game status carries only the game ID.
        GameStatus gameStatus = new GameStatus();
        gameStatus.setmGsGameID(gameID);

        int currentSetNumber = match.getCurrentSet();
        int arrangedSetNumber = match.getArrangedSet();

        // The league name, total quarter count and notes are fixed at "", 0 and "".
        return new MtmGame(gameID, sportType, userPk, title, locationInfo, date, "", resultName,
                currentSetNumber, arrangedSetNumber, 0, "", updateDate, teamA, teamB, gameStatus);
    }

    public int getArrangedSetNumber() {
        return m_ArrangedSetNumber;
    }

    public void setArrangedSetNumber(int arrangedSetNumber) {
        this.m_ArrangedSetNumber = arrangedSetNumber;
    }

    public int getCurrentSetNumber() {
        return m_CurrentSetNumber;
    }

    public void setCurrentSetNumber(int currentSetNumber) {
        this.m_CurrentSetNumber = currentSetNumber;
    }

    public SportId getSportType() {
        return m_SportType;
    }

    public void setSportType(SportId sportType) {
        this.m_SportType = sportType;
    }
}
