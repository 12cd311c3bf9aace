/*
 * Folds all of one team's events in a match into a single stats record. The constructor looks up
 * the match to learn the sport and whether it uses rally scoring. GetTeamGameHistory then counts
 * the team's foul, strike, ball, hit, dead-ball and pickoff events, buckets SCORE events by 1, 2
 * or 3 points, and for rally sports adds up the points scored when the serve key names the scoring
 * side. The returned list holds exactly one record.
 */
package app.scoreboard.history;

import android.content.Context;
import android.util.Log;

import com.galtarix.library.record_manager.model.PlayerGameHistory;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardTeam;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;

import com.galtarix.mtm_score_board.data.MtmMatchEventHelper;
import app.court.SportType;
import org.json.JSONObject;
import app.matchdb.MatchRepository;
import app.model.MatchEvents;
import app.model.MatchEvents.EventType;

public class PlayerStatsHistory extends PlayerGameHistory {

	private static final String TAG = PlayerStatsHistory.class.getSimpleName();

	/**
	 * Holds the serve-matched point sum from GetTeamGameHistory; percentage is that sum as a
	 * whole-number share of the total score.
	 */
	private int points;
	private int percentage;
	private int strikes;
	private int balls;
	private int hits;
	private int deadBalls;
	private int pickoffs;
	private SportType sportType = null;
	/**
	 * True only for TABLE_TENNIS, BADMINTON and JOKGU. It stays false when the match is not found.
	 */
	private boolean rallyScoring = false;

	public PlayerStatsHistory(int matchId) {
		setmPgGameID(matchId);
		MATCH match = MatchRepository.getMatch(matchId);
		if (match != null) {
			SportType st = match.getSportType();
			sportType = st;
			rallyScoring =
					(st == SportType.TABLE_TENNIS ||
					st == SportType.BADMINTON ||
					st == SportType.JOKGU);
		}
	}
	
	/**
	 * Events of the other team are skipped. A JSONException ends the walk, and whatever was
	 * counted so far is still turned into the record.
	 */
	@Override
	public ArrayList<PlayerGameHistory> GetTeamGameHistory(Context context, boolean isHomeTeam) {
		ArrayList<PlayerGameHistory> records = new ArrayList<PlayerGameHistory>();
		
		int matchId = getmPgGameID();
		Collection<MATCH_EVENT> matchEvents = MatchRepository.getMatchEvents(matchId);
		int pointsOne = 0;
		int pointsTwo = 0;
		int pointsThree = 0;
		int fouls = 0;
		int failures = 0;
		int strikes = 0;
		int balls = 0;
		int hits = 0;
		int deadBalls = 0;
		int pickoffs = 0;

		try {
			for (MATCH_EVENT event : matchEvents) {
				EventType eventType = event.getEventType();
				switch (eventType) {
				case FOUL:
				case STRIKE:
				case BALL:
				case HIT:
				case DEAD_BALL:
				case PICKOFF:
					JSONObject card = MtmMatchEventHelper.extractEventData(event);
					boolean isHome = MatchEvents.isHomeTeam(card);
					if (isHome != isHomeTeam) {
						continue;
					}

					switch(eventType) {
					case FOUL:
						fouls++;
						break;
					case STRIKE:
						strikes++;
						break;
					case BALL:
						balls++;
						break;
					case HIT:
						hits++;
						break;
					case DEAD_BALL:
						deadBalls++;
						break;
					case PICKOFF:
						pickoffs++;
						break;
					default:
						continue;
					}
					break;
				case SCORE:
					card =
							MtmMatchEventHelper.extractEventData(event);
					isHome = MatchEvents.isHomeTeam(card);
					if (isHome != isHomeTeam) {
						continue;
					}

					int points = MatchEvents.getIntValue(card);

					// Values outside 1 to 3 land in no bucket, so they are left out of the total
					// as well.
					if (points == 3) {
						pointsThree += 1;
					} else if (points == 2) {
						pointsTwo += 1;
					} else if (points == 1) {
						pointsOne += 1;
					}

					// Points are added only when the serve key names the same side as the scoring
					// team. Example: home scores 1 while the serve key is "H", so failures rises
					// by 1.
					if (rallyScoring) {
						ScoreBoardTeam team = GameStatusHistory.parseScoringSide(card);
						if ((isHome && team == ScoreBoardTeam.HOME) ||
								(!isHome && (team == ScoreBoardTeam.GUEST))) {
							if (points >= 1 && points <= 3) {
								failures += points;
							}
						}
					}
					break;
				default:
					continue;
				}
			}
		} catch (JSONException ex) {
			Log.w(TAG, "", ex);
		}
		
		// The new record does its own match lookup in its constructor to get the sport type.
		PlayerStatsHistory status = new PlayerStatsHistory(matchId);
		status.setmPgGameID(matchId);
		status.setmPgTeamID(0);
		
		// Example: 4 one-point, 2 two-point and 1 three-point events give 4 + 4 + 3 = 11.
		int totalScore = pointsTwo * 2 + pointsOne + pointsThree * 3;
		
		status.setmPgTotalScore(String.valueOf(totalScore));
		status.setmPgFreeThrow(String.valueOf(pointsOne));
		status.setmPgTwoPointShot(String.valueOf(pointsTwo));
		status.setmPgThreePointShot(String.valueOf(pointsThree));
		// Rebounds, assists, steals, blocks and turnovers are not derived from events and are
		// always reported as "0".
		status.setmPgRebound(String.valueOf(0));
		status.setmPgAssist(String.valueOf(0));
		status.setmPgSteal(String.valueOf(0));
		status.setmPgBlock(String.valueOf(0));
		status.setmPgFoul(String.valueOf(fouls));
		status.setmPgTurnOver(String.valueOf(0));
		
		status.setPoints(failures);
		// Failures counts only points of 1 to 3, which are all in the total, so the divisor is
		// nonzero whenever failures is. Example: 3 of 11 gives 300 / 11 = 27 after integer
		// division.
		int percent = failures == 0 ? 0 : (failures * 100) / totalScore;
		status.setPercentage(percent);
		status.setStrikes(strikes);
		status.setBalls(balls);
		status.setHits(hits);
		status.setDeadBalls(deadBalls);
		status.setPickoffs(pickoffs);

		records.add(status);
				
		return records;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public int getStrikes() {
		return strikes;
	}

	public void setStrikes(int strikes) {
		this.strikes = strikes;
	}

	public int getBalls() {
		return balls;
	}

	public void setBalls(int balls) {
		this.balls = balls;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getDeadBalls() {
		return deadBalls;
	}

	public void setDeadBalls(int deadBalls) {
		this.deadBalls = deadBalls;
	}

	public int getPickoffs() {
		return pickoffs;
	}

	public void setPickoffs(int pickoffs) {
		this.pickoffs = pickoffs;
	}
}
