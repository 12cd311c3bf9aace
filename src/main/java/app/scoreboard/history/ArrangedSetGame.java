/*
 * Extends the library Game with the current set, the arranged set and the sport type of a
 * set-based match. GetGame rebuilds a game from stored data: it reads the match for this
 * instance's game id from MatchRepository and loads host and guest team histories. For JOKGU,
 * TABLE_TENNIS and BADMINTON it replaces each team's total score with the number of sets won. The
 * result is a new ArrangedSetGame; the receiver supplies only its id.
 */
package app.scoreboard.history;

import android.content.Context;
import android.util.Log;

import app.court.SportType;
import app.matchdb.MatchRepository;
import session.SessionManager;
import com.galtarix.library.record_manager.Quarter;
import com.galtarix.library.record_manager.model.Game;
import com.galtarix.library.record_manager.model.GameStatus;
import com.galtarix.library.record_manager.model.QuarterScore;
import com.galtarix.library.record_manager.model.Team;
import com.galtarix.mtm_score_board.db.table.MATCH;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ArrangedSetGame extends Game {
    private static final String TAG = ArrangedSetGame.class.getSimpleName();

    private int currentSet = 0;
    private int arrangedSet = 0;
    private SportType sportType;

    /**
     * Leaves currentSet and arrangedSet at 0 and sportType null; such an instance serves for
     * GetGame once its inherited game id is set.
     */
    public ArrangedSetGame() {

    }

    @Override
    public Game GetGame(Context context, String strSessionKey) {
        // Taken from the inherited game state, so it has to be set before this call.
        int nGameNum = getmGmID();
        int nLayoutId = SessionManager.getInstance().gameManager.getLayoutId();  // LayoutId in Gamemanager

        MATCH match = MatchRepository.getMatch(nGameNum);

        String strMatchTitle = match.getTitle();
        String strCourtName = match.getLocationInfo();

        // Both strings hold an eight-digit date, a space and a six-digit time; strRecordDate is
        // the moment this record is built.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
        String strMatchDate = simpleDateFormat.format(match.getMatchDate());
        String strRecordDate = simpleDateFormat.format(new Date());

        TeamHistory sHostTeam = new TeamHistory();
        Team sHostTeamInfo = sHostTeam.GetTeamHisory(context, String.valueOf(nGameNum), strSessionKey, true/*Host Team*/);

        TeamHistory sGuestTeam = new TeamHistory();
        Team sGuestTeamInfo = sGuestTeam.GetTeamHisory(context, String.valueOf(nGameNum), strSessionKey, false     /*Guest Team*/);

        SportType sportType = match.getSportType();

        // count the sets won by each team
        if (sportType == SportType.JOKGU || sportType == SportType.TABLE_TENNIS || sportType == SportType.BADMINTON) {
            // Other sports keep the Total_Quarter score as TeamHistory stored it.
            int nMyScore = 0;
            int nGuestScore = 0;
            HashMap<String, QuarterScore> hashQuarterScore = sHostTeamInfo.getmQuarter();
            // Example: host set scores 11, 9, 11 against guest 7, 11, 5 give host 2 and guest 1,
            // and a tied set counts for neither. Map order does not matter because only counts are
            // kept.
            for (Map.Entry<String, QuarterScore> quarterScoreEntry: hashQuarterScore.entrySet()) {
                String quarter = quarterScoreEntry.getKey();
                // The total entry is skipped so it is not compared as a set.
                if (quarter.equals(Quarter.Total_Quarter.quarter())) {
                    continue;
                }

                QuarterScore myQuarterScore = quarterScoreEntry.getValue();
                try {
                    int nMySetScore = Integer.valueOf(myQuarterScore.getmScore());
                    QuarterScore guestQuarterScore = sGuestTeamInfo.getmQuarter().get(quarter);
                    int nOpponentSetScore = Integer.valueOf(guestQuarterScore.getmScore());
                    if (nMySetScore > nOpponentSetScore) {
                        ++nMyScore;
                    } else if (nMySetScore < nOpponentSetScore) {
                        ++nGuestScore;
                    }
                } catch (NullPointerException e) {
                    // A set missing from the guest's map ends the count; the sets counted so far
                    // are still written below.
                    Log.e(TAG, "", e);
                    break;
                }
            }

            // Overwrites the Total_Quarter score with the set count as text, e.g. "2" and "1";
            // both teams need a Total_Quarter entry here.
            sHostTeamInfo.getmQuarter().get(Quarter.Total_Quarter.quarter()).setmScore(String.valueOf(nMyScore));
            sGuestTeamInfo.getmQuarter().get(Quarter.Total_Quarter.quarter()).setmScore(String.valueOf(nGuestScore));
        }

        GameStatus gameStatus = new GameStatus();
        gameStatus.setmGsGameID(nGameNum);

        // The set numbers come from the stored match, not from this instance's fields.
        int currentSet = match.getCurrentSet();
        int arrangedSet = match.getArrangedSet();

        // Time, timing and play time are passed as empty strings or zero; the match date goes in
        // the date slot and the record time in curDate.
        return new ArrangedSetGame(nGameNum, sportType, nLayoutId, strMatchTitle, strCourtName, strMatchDate, "", "", currentSet, arrangedSet,
                0, "", strRecordDate, sHostTeamInfo, sGuestTeamInfo, gameStatus);
    }

    public ArrangedSetGame(int nGmID     // game number
            , SportType sportType
            , int nLayoutID // LayoutId in Gamemanager
            , String strGmTitle // Game title
            , String strCourtname
            , String strGmDate
            , String strGmTime
            , String strGmTiming

            , int currentSet
            , int arrangedSet

            , int nPlayTime_m
            , String playTime
            , String curDate
            , Team OurTeam
            , Team OpponentTeam
            , GameStatus gameStatus
    ) {
        super(nGmID, nLayoutID, strGmTitle, strCourtname, strGmDate, strGmTime, strGmTiming, nPlayTime_m, playTime, curDate, OurTeam, OpponentTeam, gameStatus);
        this.currentSet = currentSet;
        this.arrangedSet = arrangedSet;
        this.sportType = sportType;
    }

    public int getArrangedSet() {
        return this.arrangedSet;
    }

    public int getCurrentSet() {
        return this.currentSet;
    }

    public SportType getSportType() {
        return this.sportType;
    }
}
