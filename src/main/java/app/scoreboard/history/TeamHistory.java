/*
 * Assembles one side's team record for a match. It takes the team name by side, per-set scores
 * from QuarterScoreHistory and aggregate stats from PlayerStatsHistory, and gives each part team
 * ID 0. The division comes from this instance.
 */
package app.scoreboard.history;

import android.content.Context;

import com.galtarix.library.record_manager.model.PlayerGameHistory;
import com.galtarix.library.record_manager.model.QuarterScore;
import com.galtarix.library.record_manager.model.Team;
import com.galtarix.mtm_score_board.db.table.MATCH;

import java.util.ArrayList;
import java.util.HashMap;

import app.matchdb.MatchRepository;

public class TeamHistory extends Team {

	public TeamHistory() {
		super();

		initLists();
	}

	/**
	 * Starts the record with empty collections so that it holds lists before any history is
	 * loaded.
	 */
	private void initLists() {
		setmQuarter(new HashMap<String, QuarterScore>());
		setmTeamGameHistory(new ArrayList<PlayerGameHistory>());
		setmTeamGameHistory(new ArrayList<PlayerGameHistory>());
		setmActivityPlayers(new ArrayList<>());
		setmSelectPlayers(new ArrayList<>());
	}
	
	/**
	 * A gameId that is not an integer throws NumberFormatException; a missing match gives null.
	 */
	@Override
	public Team GetTeamHisory(Context context, String gameId, String mainDivision, boolean isHomeTeam) {
		int matchId = Integer.valueOf(gameId);
		MATCH match = MatchRepository.getMatch(matchId);
		if (match == null) {
			return null;
		}

		Team team = new TeamHistory();
		team.setmTmID(0);
		
		if (isHomeTeam) {
			team.setmTmName(match.getHomeTeamName());
		} else {
			team.setmTmName(match.getGuestTeamName());
		}
		
		team.setmTmDivier(getmTmDivier());

		QuarterScore quarterScore = new QuarterScoreHistory();
		quarterScore.setmGameID(Integer.valueOf(gameId));
		quarterScore.setmTeamID(team.getmTmID());
		
		team.setmQuarter(quarterScore.GetQuarterList(context, isHomeTeam));
		
		PlayerGameHistory his = new PlayerStatsHistory(matchId);
		his.setmPgGameID(Integer.valueOf(gameId));
		his.setmPgTeamID(team.getmTmID());
		team.setmTeamGameHistory(his.GetTeamGameHistory(context, isHomeTeam));

		return team;
	}
}
