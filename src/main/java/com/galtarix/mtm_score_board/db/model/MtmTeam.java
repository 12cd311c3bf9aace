/*
 * Builds one side's team record for a stored match. GetTeamHisory loads the match by its numeric
 * ID, takes the home or guest name from it, and fills in per-set scores from MtmSetScore and the
 * aggregate statistics list from MtmMatchStat. Both helpers are given the same game ID and home
 * flag, so the two views describe the same side.
 */
package com.galtarix.mtm_score_board.db.model;

import android.content.Context;

import com.galtarix.library.record_manager.TeamDivider;
import com.galtarix.library.record_manager.model.QuarterScore;
import com.galtarix.library.record_manager.model.Team;
import com.galtarix.mtm_score_board.db.MtmDbHelper;
import com.galtarix.mtm_score_board.db.table.MATCH;

import java.util.ArrayList;
import java.util.HashMap;

public class MtmTeam extends Team {
    /**
     * Both constructors call this so a new MtmTeam starts with empty collections, whatever the
     * superclass constructor set.
     */
    private void init() {
        setmQuarter(new HashMap<>());
        setmTeamGameHistory(new ArrayList<>());
        setmTeamGameHistory(new ArrayList<>());
        setmActivityPlayers(new ArrayList<>());
        setmSelectPlayers(new ArrayList<>());
    }

    public MtmTeam() {
        super();
        init();
    }

    public MtmTeam(int tmID, String tmName, TeamDivider tmDivier, int tmWinLoss, String tmHomeAccrnm, String tmHomePhoto, String tmAwayPhoto) {
        super(tmID, tmName, tmDivier, tmWinLoss, tmHomeAccrnm, tmHomePhoto, tmAwayPhoto);
        init();
    }

    /**
     * Returns null when no match exists for the ID; the tmName argument plays no part, since the
     * name always comes from the match.
     */
    @Override
    public Team GetTeamHisory(Context context, String gameId, String tmName, boolean isHomeTeam){
        // A game ID that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException.
        int gameIdValue = Integer.valueOf(gameId);
        MATCH match = MtmDbHelper.retrieveMatch(gameIdValue);
        if (match == null) {
            return null;
        }

        Team team = new MtmTeam();
        team.setmTmID(0);
        if (isHomeTeam) {
            team.setmTmName(match.getHomeTeamName());
        } else {
            team.setmTmName(match.getGuestTeamName());
        }
        // The divider is copied from the receiver, so the caller's instance decides it.
        team.setmTmDivier(getmTmDivier());

        // The quarter map comes from a throwaway MtmSetScore whose only input is the game ID.
        QuarterScore quarterScore = new MtmSetScore();
        quarterScore.setmGameID(Integer.valueOf(gameId));
        quarterScore.setmTeamID(team.getmTmID());
        team.setmQuarter(quarterScore.GetQuarterList(context, isHomeTeam));

        MtmMatchStat playerGameHistory = new MtmMatchStat(gameIdValue);
        playerGameHistory.setmPgGameID(Integer.valueOf(gameId));
        playerGameHistory.setmPgTeamID(team.getmTmID());
        team.setmTeamGameHistory(playerGameHistory.GetTeamGameHistory(context, isHomeTeam));

        return team;
    }
}
