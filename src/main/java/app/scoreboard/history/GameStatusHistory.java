/*
 * Rebuilds the play-by-play list for one set of a match by replaying the match's stored events in
 * order. The caller sets the game ID and the set string on an instance, then calls GetGameHistory.
 * It tracks the current set from SET_START events, keeps running scores and per-team counters, and
 * emits a new GameStatusHistory for each relevant event through createStatus and buildStatus.
 * Entries built from edits carry an EditMarker, so hasEditMarker tells them apart. Score entries
 * also carry a scoring side read from the card's serve key.
 */
package app.scoreboard.history;

import android.content.Context;
import android.util.Log;

import com.galtarix.library.record_manager.model.GameStatus;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardTeam;
import com.galtarix.mtm_score_board.R;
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
import app.model.MatchEvents.EditKey;
import app.model.MatchEvents.EventType;
import app.model.MatchEvents.PlayerKey;
import app.model.MatchEvents.EventKey;
import app.resources.ContextHolder;

public class GameStatusHistory extends GameStatus {

	/**
	 * The single value is used as a flag; a non-null marker means the entry came from an
	 * EDITED_RECORD event.
	 */
	public enum EditMarker { EDITED_RECORD }
	private static final String TAG = GameStatusHistory.class.getSimpleName();

	/**
	 * Set only on SCORE entries, and left null when the card has no serve key.
	 */
	private ScoreBoardTeam scoringSide = null;
	private SportType sportType;
	private EditMarker editMarker = null;

	public GameStatusHistory(SportType sportType) {
		this.sportType = sportType;
	}

	/**
	 * Returns an empty list when the match or its event collection is missing. A JSONException
	 * ends the walk, and the entries collected up to that point are returned.
	 */
	@Override
	public ArrayList<GameStatus> GetGameHistory(Context context, int offset, int pagemaxCnt) {
		ArrayList<GameStatus> gameStatusList = new ArrayList<GameStatus>();
		int matchId = getmGsGameID();
		// parseQuarterNumber drops the last character of the set string, so "3" followed by a
		// one-character unit gives 3.
		int quarterNumber = parseQuarterNumber(getmGsQuarter());

		MATCH match = MatchRepository.getMatch(matchId);
		
		if (match == null) {
			Log.w(TAG, "No match found");
			return gameStatusList;
		}
		
		Collection<MATCH_EVENT> matchEvents = match.getEvents();
		
		if (matchEvents == null) {
			Log.w(TAG, "No match events found");
			return gameStatusList;
		}
		
		String homeTeamName = match.getHomeTeamName();
		String guestTeamName = match.getGuestTeamName();

		// These counters start at zero once per call and grow only from events in the shown set,
		// so they number events within that set.
		Integer homeFouls = 0;
		Integer homeStrikes = 0;
		Integer homeBalls = 0;
		Integer homeHits = 0;
		Integer homeDeadBalls = 0;
		Integer homePickoffs = 0;

		Integer guestFouls = 0;
		Integer guestStrikes = 0;
		Integer guestBalls = 0;
		Integer guestHits = 0;
		Integer guestDeadBalls = 0;
		Integer guestPickoffs = 0;
		
		try {
			// Starts at 1 so that events recorded before any SET_START count as set 1.
			int setNumber = 1;
			// Scores are never reset between sets. They only restart per set in effect because
			// earlier-set events are skipped for the three rally sports.
			int homeScore = 0;
			int guestScore = 0;
			
			for (MATCH_EVENT matchEvent : matchEvents) {
				EventType eventType = matchEvent.getEventType();
				
				switch (eventType) {
				case SET_START:
					JSONObject setStartCard = MtmMatchEventHelper.extractEventData(matchEvent);
					setNumber = MatchEvents.getIntValue(setStartCard);
					break;
				case SCORE:
					// Later sets are always skipped. Earlier sets are skipped only for JOKGU,
					// BADMINTON and TABLE_TENNIS; for other sports their points still add to the
					// running score but produce no entry. Example: in basketball with set 2 shown,
					// a home 3-pointer in set 1 makes homeScore 3, so the first set-2 entry
					// already starts from 3.
					if (setNumber > quarterNumber ||
							(setNumber < quarterNumber &&
									(sportType == SportType.JOKGU ||
									sportType == SportType.BADMINTON ||
									sportType == SportType.TABLE_TENNIS))) {
						// Inside the switch, continue moves on to the next event in the for loop.
						continue;
					}

					JSONObject scoreCard = MtmMatchEventHelper.extractEventData(matchEvent);
					boolean isHomeTeam =
							MatchEvents.isHomeTeam(scoreCard);
					int points =
							MatchEvents.getIntValue(scoreCard);
					
					String pointText;
					// Example: 3 points gives "3" plus the success suffix. 1 point gives the
					// free-throw text in basketball and the numberless text otherwise.
					if (points >= 2) {
						pointText = String.valueOf(points) + context.getString(R.string.point_success_suffix);
					} else if (sportType == SportType.BASKETBALL) {
						pointText = context.getString(R.string.freethrow_success);
					} else {
						pointText = context.getString(R.string.point_success_without_number);
					}

					if (isHomeTeam) {
						homeScore += points;
					} else {
						guestScore += points;
					}

					ScoreBoardTeam scoreBoardTeam = parseScoringSide(scoreCard);
					
					if (setNumber == quarterNumber) {
						GameStatusHistory gsh = (GameStatusHistory) createStatus(
								matchId,
								quarterNumber,
								isHomeTeam,
								isHomeTeam ? homeTeamName : guestTeamName,
										-1,
										"",
										pointText,
										homeScore,
										guestScore);

						gsh.setScoringSide(scoreBoardTeam);
						gameStatusList.add(gsh);
					}
					break;
				case FOUL:
				case STRIKE:
				case BALL:
				case HIT:
				case DEAD_BALL:
				case PICKOFF:
					// Only events in the shown set count. For instance, the third home foul there
					// is labelled with 3.
					if (quarterNumber != setNumber) {
						continue;
					}
					
					int tempValue = 0;
					JSONObject card = MtmMatchEventHelper.extractEventData(matchEvent);
					isHomeTeam = MatchEvents.isHomeTeam(card);
					
					if (eventType == EventType.FOUL) {
						if (isHomeTeam) {
							tempValue = ++homeFouls;
						} else {
							tempValue = ++guestFouls;
						}
					} else if (eventType == EventType.STRIKE) {
						if (isHomeTeam) {
							tempValue = ++homeStrikes;
						} else {
							tempValue = ++guestStrikes;
						}
					} else if (eventType == EventType.BALL) {
						if (isHomeTeam) {
							tempValue = ++homeBalls;
						} else {
							tempValue = ++guestBalls;
						}
					} else if (eventType == EventType.HIT) {
						if (isHomeTeam) {
							tempValue = ++homeHits;
						} else {
							tempValue = ++guestHits;
						}
					} else if (eventType == EventType.DEAD_BALL) {
						if (isHomeTeam) {
							tempValue = ++homeDeadBalls;
						} else {
							tempValue = ++guestDeadBalls;
						}
					} else if (eventType == EventType.PICKOFF) {
						if (isHomeTeam) {
							tempValue = ++homePickoffs;
						} else {
							tempValue = ++guestPickoffs;
						}
					}
					
						String eventText =
						formatEventLabel(context, eventType, tempValue);
					
					String playerName = "";
					int playerBackNumber = -1;
					// Entries normally show the running score. For the PICKOFF sport they show the
					// pickoff counters instead, and the player name and back number are read from
					// the card; a missing key throws and ends the walk.
					int home = homeScore;
					int guest = guestScore;
					
					if (sportType == SportType.PICKOFF) {
						playerName = card.getString(PlayerKey.PLAYER_NAME.value);
						playerBackNumber = card.getInt(PlayerKey.PLAYER_BACK_NUMBER.value);
						home = homePickoffs;
						guest = guestPickoffs;
					}
					
					gameStatusList.add(createStatus(
							matchId,
							quarterNumber,
							isHomeTeam,
							isHomeTeam ? homeTeamName : guestTeamName,
							playerBackNumber,
							playerName,
							eventText,
							home,
							guest));
					break;
				// An edit carries a signed correction. A SCORE edit from the shown set, or from an
				// earlier set whose points carry over, changes the running score. A FOUL edit
				// changes the foul count only in the shown set. Any other edited type gets an entry
				// with empty text when it is in the shown set.
				case EDITED_RECORD:
					JSONObject editCard = MtmMatchEventHelper.extractEventData(matchEvent);
					// Edit cards are keyed by the EditKey enum name, not by a value field.
					EventType editedEvent = EventType.fromValue(editCard.getString(EditKey.EDITED_EVENT.name()));
					JSONObject editedData = editCard.getJSONObject(EditKey.EDITED_DATA.name());
					int editedValue = MatchEvents.getIntValue(editedData);
					isHomeTeam = MatchEvents.isHomeTeam(editedData);
					String editedText = "";
					
					if (editedEvent == EventType.SCORE) {
						if (setNumber > quarterNumber ||
								(setNumber < quarterNumber &&
										(sportType == SportType.JOKGU ||
										sportType == SportType.BADMINTON ||
										sportType == SportType.TABLE_TENNIS))) {
							continue;
						}

						// A negative value already carries its own minus sign from String.valueOf,
						// and zero gets no sign, so only positive values need the "+" added.
						// Example: -1 gives "-1" plus the modified suffix.
						if (editedValue > 0) {
							editedText += "+";
						}
						
						if (isHomeTeam) {
							homeScore += editedValue;
						} else {
							guestScore += editedValue;
						}

						editedText += String.valueOf(editedValue) + context.getString(R.string.score_modified_suffix);
					} else if (editedEvent == EventType.FOUL) {
						if (setNumber != quarterNumber) {
							continue;
						}
						
						// Example: with 2 home fouls and an edit of +1, the text is the foul
						// label, "3", then "  (+1", the modified text and ")".
						editedText = context.getString(R.string.foul_space);
						
						if (isHomeTeam) {
							homeFouls += editedValue;
							editedText += homeFouls;
						} else {
							guestFouls += editedValue;
							editedText += guestFouls;
						}
						
						editedText +=
								"  ("
								+ (editedValue > 0 ? "+" : "")
								+ String.valueOf(editedValue)
								+ context.getResources().getString(R.string.space_modified_text)
								+ ")";
					}

					// A SCORE edit from an earlier set that carries over changes the score here
					// but adds no entry.
					if (setNumber == quarterNumber) {
						gameStatusList.add(buildStatus(
								matchId,
										quarterNumber,
												isHomeTeam,
												isHomeTeam ? homeTeamName : guestTeamName,
														-1,
														"",
														editedText,
														homeScore,
														guestScore,
														EditMarker.EDITED_RECORD));
					}
					break;
				default:
					continue;
				}
			}
		} catch (JSONException ex) {
			// The warning is logged and the partial list is kept.
			Log.w(TAG, "", ex);
		}

		return gameStatusList;
	}

	/**
	 * Same as buildStatus with a null marker, giving an unedited entry.
	 */
	private GameStatus createStatus(int matchId,
			int quarterNumber,
			boolean isHomeTeam,
			String teamName,
			int playerBackNumber,
			String playerName,
			String text,
			int homeScore,
			int guestScore) {

		return buildStatus(
				matchId,
				quarterNumber,
				isHomeTeam,
				teamName,
				playerBackNumber,
				playerName,
				text,
				homeScore,
				guestScore,
				null);
	}

	/**
	 * Each entry is a fresh instance with this history's sport type. The set string is rebuilt
	 * from the number plus a unit taken through ContextHolder rather than the passed context. A
	 * back number of -1 means none and becomes an empty string, and the score reads as "home :
	 * guest".
	 */
	private GameStatus buildStatus(int matchId,
			int quarterNumber,
			boolean isHomeTeam,
			String teamName,
			int playerBackNumber,
			String playerName,
			String text,
			int homeScore,
			int guestScore,
			EditMarker editMarker) {

		GameStatusHistory gameStatusHistory = new GameStatusHistory(sportType);
		gameStatusHistory.setmGsGameID(matchId);
		gameStatusHistory.setmGsQuarter(quarterNumber + ContextHolder.getContext().getString(R.string.record_manager_set_number_unit));

		gameStatusHistory.setmGsTeamName(teamName);
		if (playerBackNumber == -1) {
			gameStatusHistory.setmGsNumber("");
		} else {
			gameStatusHistory.setmGsNumber(String.valueOf(playerBackNumber));
		}
		gameStatusHistory.setmGsPlayerName(playerName);
		gameStatusHistory.setmGsSkName(text);
		gameStatusHistory.setHome(isHomeTeam);
		gameStatusHistory.setmGsScore(homeScore + " : " + guestScore);
		gameStatusHistory.setEditMarker(editMarker);

		return gameStatusHistory;
	}

	/**
	 * Picks the resource label for the event type and appends the per-team count, except for
	 * PICKOFF. Example: the third home strike gives the strike label followed by 3.
	 */
	private String formatEventLabel(Context context, EventType eventType, Integer count) {
		
		String label = null;
		
		switch (eventType) {
		case FOUL:
			label = context.getString(R.string.foul_space);
			break;
		case STRIKE:
			label = context.getString(R.string.strike_space);
			break;
		case BALL:
			label = context.getString(R.string.ball_space);
			break;
		case HIT:
			label = context.getString(R.string.hit_space);
			break;
		case DEAD_BALL:
			label = context.getString(R.string.deadball_space);
			break;
		case PICKOFF:
			label = context.getString(R.string.pickoff_space);
			break;
		default:
			break;
		}

		if (eventType != EventType.PICKOFF) {
			label += count;
		}

		return label;
	}

	/**
	 * Strips the last character, which holds the unit, and parses the rest. A non-numeric
	 * remainder gives 0.
	 */
	private int parseQuarterNumber(String quarter) {
		int quarterNumber = 0;
		try {
			quarterNumber = Integer.valueOf(quarter.substring(0, quarter.length() - 1));
		} catch (NumberFormatException nfe) {
			// not a number: treated as 0
		}

		return quarterNumber;
	}

	/**
	 * The serve value "H" maps to HOME, any other string to GUEST, and a missing key to null.
	 * PlayerStatsHistory shares this method.
	 */
	static ScoreBoardTeam parseScoringSide(JSONObject card) {
		ScoreBoardTeam scoreBoardTeam = null;

		try {
			scoreBoardTeam =
					card.getString(EventKey.SERVE.value).equals("H")
							? ScoreBoardTeam.HOME
							: ScoreBoardTeam.GUEST;
		} catch (JSONException e) {
			// no serve information: side stays unknown
		}

		return scoreBoardTeam;
	}

	public ScoreBoardTeam getScoringSide() {
		return this.scoringSide;
	}

	public void setScoringSide(ScoreBoardTeam scoreBoardTeam) {
		this.scoringSide = scoreBoardTeam;
	}

	public void setEditMarker(EditMarker editMarker) {
		this.editMarker = editMarker;
	}

	/**
	 * True only for entries that buildStatus made with EDITED_RECORD.
	 */
	public boolean hasEditMarker() {
		return (editMarker != null);
	}

	public SportType getSportType() {
		return this.sportType;
	}
}
