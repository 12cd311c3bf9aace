/*
 * Turns a match's stored event log into display rows for one set of a score board. Each row is a
 * GameStatus that also carries the serving side, an optional edited-record marker and the sport.
 * GetGameHistory replays the match's events in stored order. SET_START events move the current set
 * number, while scores and per-type counts run as the replay goes, and a row is produced only for
 * events in the set named by this object's quarter text. createGameStatus builds each row,
 * updateDescription builds the count labels for counting events, and a JSON error ends the replay
 * early.
 */
package com.galtarix.mtm_score_board.db.model;

import android.content.Context;
import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.data.EventJsonHelper;
import com.galtarix.library.record_manager.model.GameStatus;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.sport.SportId;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.data.MtmMatchEventHelper;
import com.galtarix.mtm_score_board.db.MtmDbHelper;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.MATCH_EVENT;
import com.j256.ormlite.dao.ForeignCollection;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MtmMatchEvent extends GameStatus {
    private static final String TAG = MtmMatchEvent.class.getSimpleName();
    /**
     * Put in front of positive edit amounts, so an edit of 2 reads "+2" while -1 keeps its own
     * sign.
     */
    private static final String PLUS = "+";

    private ScoreBoardDeviceFeatureInterface.ScoreBoardTeam m_Serve; // Serve team
    /**
     * It is set only on rows built from EDITED_RECORD events.
     */
    private SpecialRecord m_SpecialRecord; // Nullable

    /**
     * It decides whether earlier sets' scores carry over and how descriptions and shown scores are
     * built. Each row created here gets the same sport.
     */
    private SportId m_SportType;

    public MtmMatchEvent(SportId sportType) {
        m_Serve = null;
        m_SpecialRecord = null;
        m_SportType = sportType;
    }

    public ScoreBoardDeviceFeatureInterface.ScoreBoardTeam getServe() {
        return m_Serve;
    }

    public void setServe(ScoreBoardDeviceFeatureInterface.ScoreBoardTeam serve) {
        this.m_Serve = serve;
    }

    public SportId getSportType() {
        return m_SportType;
    }

    /**
     * The game ID and the requested set come from this object, so it must already hold the game ID
     * and a quarter text in the format createGameStatus writes. The rows come back in event order.
     */
    @Override
    public ArrayList<GameStatus> GetGameHistory(Context context, int startFrom, int max) {
        ArrayList<GameStatus> histories = new ArrayList<>();
        int gameID = getmGsGameID();
        // Example: a quarter text made of "2" and a one-character set unit gives 2.
        int setNumber = extractSetNumberFromString(getmGsQuarter());

        MATCH match = MtmDbHelper.retrieveMatch(gameID);
        if (match == null) {
            Log.w(TAG, "No match found");
            // A missing match, or a match with no event collection, gives an empty list rather
            // than null.
            return histories;
        }

        ForeignCollection<MATCH_EVENT> matchEvents = match.getEvents();
        if (matchEvents == null) {
            Log.w(TAG, "No match events found");
            return histories;
        }

        String titleA = match.getHomeTeamName();
        String titleB = match.getGuestTeamName();

        // These counters advance only for events in the requested set, because events from other
        // sets leave the switch before counting. So a row shows the count within that set.
        Integer homeFoulCount = 0;
        Integer homeStrikeOutCount = 0;
        Integer homeFourTooWideCount = 0;
        Integer homeHitCount = 0;
        Integer homeDeadBallCount = 0;
        Integer homePickOffCount = 0;

        Integer guestFoulCount = 0;
        Integer guestStrikeOutCount = 0;
        Integer guestFourTooWideCount = 0;
        Integer guestHitCount = 0;
        Integer guestDeadBallCount = 0;
        Integer guestPickOffCount = 0;

        try {
            // Set number used until the first SET_START event
            int currentSetNumber = 1;
            // For most sports the scores run across all sets replayed so far. In a basketball
            // replay of set 2, set 1's 10 : 8 is still in the shown score. For JOKGU, BADMINTON
            // and TABLE_TENNIS, earlier sets are skipped, so set 2 starts at 0 : 0.
            int homeScore = 0;
            int guestScore = 0;

            // Order matters because SET_START changes currentSetNumber for every event after it,
            // and the scores add up event by event.
            for (MATCH_EVENT event : matchEvents) {
                final EventJsonHelper.GameEventValue eventType = event.getEventType();
                switch (eventType) {
                    case SCORE: {
                        // Later sets are ignored; jokgu, badminton and table tennis
                        // count the current set score only
                        if (currentSetNumber > setNumber) {
                            break;
                        }

                        if (currentSetNumber < setNumber &&
                                ((m_SportType == SportId.JOKGU) ||
                                 (m_SportType == SportId.BADMINTON) ||
                                 (m_SportType == SportId.TABLE_TENNIS))) {
                            break;
                        }

                        String scoreText = "";
                        JSONObject data = MtmMatchEventHelper.extractEventData(event);
                        boolean isHome = EventJsonHelper.extractIsHomeTeam(data);
                        int addedScore = EventJsonHelper.extractIntegerValue(data);
                        // An amount of 2 or more becomes its number plus the point suffix, for
                        // example "3" plus the suffix. An amount of 1 or less uses the free-throw
                        // text for basketball and the plain success text for other sports.
                        if (addedScore >= 2) {
                            scoreText = String.valueOf(addedScore) + context.getString(R.string.point_success_suffix);
                        } else { // Free throw
                            if (m_SportType == SportId.BASKETBALL) {
                                scoreText = context.getString(R.string.freethrow_success);
                            } else {
                                scoreText = context.getString(R.string.point_success_without_number);
                            }
                        }

                        // The score is added before the row is built, so the row shows the score
                        // after this event.
                        if (isHome) {
                            homeScore += addedScore;
                        } else {
                            guestScore += addedScore;
                        }

                        // The serving side is null when the event data has no usable serve entry.
                        ScoreBoardDeviceFeatureInterface.ScoreBoardTeam serveSide = extractServeSide(data);

                        // Events from earlier sets update the running score but produce no row.
                        if (currentSetNumber == setNumber) {
                            GameStatus gameStatus = createGameStatus(gameID, setNumber, isHome,
                                    isHome ? titleA : titleB, -1, "", scoreText, homeScore, guestScore);
                            ((MtmMatchEvent)gameStatus).setServe(serveSide);
                            histories.add(gameStatus);
                        }
                        break;
                    }

                    case FOUL:
                    case STRIKE:
                    case BALL:
                    case HIT:
                    case DEAD_BALL:
                    case PICKOFF: {
                        // Counting events outside the requested set are neither counted nor shown.
                        if (setNumber != currentSetNumber) {
                            break;
                        }

                        JSONObject data = MtmMatchEventHelper.extractEventData(event);
                        boolean isHome = EventJsonHelper.extractIsHomeTeam(data);

                        // It takes the new count for this team and type, so the third home STRIKE
                        // in the set gives 3.
                        int foulSpaceCount = 0;
                        if (eventType == EventJsonHelper.GameEventValue.FOUL) {
                            if (isHome) {
                                foulSpaceCount = ++homeFoulCount;
                            } else {
                                foulSpaceCount = ++guestFoulCount;
                            }
                        } else if (eventType == EventJsonHelper.GameEventValue.STRIKE) {
                            if (isHome) {
                                foulSpaceCount = ++homeStrikeOutCount;
                            } else {
                                foulSpaceCount = ++guestStrikeOutCount;
                            }
                        } else if (eventType == EventJsonHelper.GameEventValue.BALL) {
                            if (isHome) {
                                foulSpaceCount = ++homeFourTooWideCount;
                            } else {
                                foulSpaceCount = ++guestFourTooWideCount;
                            }
                        } else if (eventType == EventJsonHelper.GameEventValue.HIT) {
                            if (isHome) {
                                foulSpaceCount = ++homeHitCount;
                            } else {
                                foulSpaceCount = ++guestHitCount;
                            }
                        } else if (eventType == EventJsonHelper.GameEventValue.DEAD_BALL) {
                            if (isHome) {
                                foulSpaceCount = ++homeDeadBallCount;
                            } else {
                                foulSpaceCount = ++guestDeadBallCount;
                            }
                        } else if (eventType == EventJsonHelper.GameEventValue.PICKOFF) {
                            if (isHome) {
                                foulSpaceCount = ++homePickOffCount;
                            } else {
                                foulSpaceCount = ++guestPickOffCount;
                            }
                        }

                        final String foulSpaceNumberText = updateDescription(context, eventType, foulSpaceCount);

                        final String playerName;
                        final int playerNumber;
                        final int homeShownScore;
                        final int guestShownScore;
                        // In the PICKOFF sport the row shows the two pickoff counts as its score,
                        // plus the player name and back number from the event. If either key is
                        // missing, a JSONException ends the whole replay. Other sports show the
                        // running score and no player.
                        if (m_SportType == SportId.PICKOFF) {
                            homeShownScore = homePickOffCount;
                            guestShownScore = guestPickOffCount;
                            playerName = data.getString(EventJsonHelper.PlayerOptionKey.PLAYER_NAME.RawValue);
                            playerNumber = data.getInt(EventJsonHelper.PlayerOptionKey.PLAYER_BACK_NUMBER.RawValue);
                        } else {
                            playerName = "";
                            homeShownScore = homeScore;
                            guestShownScore = guestScore;
                            playerNumber = -1;
                        }

                        GameStatus gameStatus = createGameStatus(gameID, setNumber, isHome,
                                isHome ? titleA : titleB, playerNumber, playerName, foulSpaceNumberText,
                                homeShownScore, guestShownScore);
                        histories.add(gameStatus);
                        break;
                    }

                    case EDITED_RECORD: {
                        JSONObject eventData = MtmMatchEventHelper.extractEventData(event);
                        // An edit event holds the type of the edited event and, nested under
                        // EDITED_DATA, the amount and team it applies to.
                        final String editedEventText = eventData.getString(EventJsonHelper.EditOptionValue.EDITED_EVENT.name());
                        final EventJsonHelper.GameEventValue editedEvent = EventJsonHelper.GameEventValue.convertRawValue(editedEventText);
                        eventData = eventData.getJSONObject(EventJsonHelper.EditOptionValue.EDITED_DATA.name());
                        final int score = EventJsonHelper.extractIntegerValue(eventData);
                        final boolean isHomeTeam = EventJsonHelper.extractIsHomeTeam(eventData);

                        // Set Description
                        String skName = "";
                        if (editedEvent == EventJsonHelper.GameEventValue.SCORE) {   // Edited score
                            // Like SCORE events, score edits from earlier sets are added only for
                            // sports that are not set-based.
                            if (currentSetNumber > setNumber) {
                                break;
                            }

                            if (currentSetNumber < setNumber &&
                                    ((m_SportType == SportId.JOKGU) ||
                                     (m_SportType == SportId.BADMINTON) ||
                                     (m_SportType == SportId.TABLE_TENNIS))) {
                                break;
                            }

                            // The amount may be negative. For example, +2 gives "+2" plus the
                            // modified suffix, and 0 gives "0".
                            String plusSign = score > 0 ? PLUS : "";
                            if (isHomeTeam) {
                                homeScore += score;
                            } else {
                                guestScore += score;
                            }

                            skName = plusSign + String.valueOf(score) + context.getString(R.string.score_modified_suffix);

                        } else if (editedEvent == EventJsonHelper.GameEventValue.FOUL) { // Edited foul count
                            // Foul edits count only within the requested set, like FOUL events.
                            if (currentSetNumber != setNumber) {
                                break;
                            }

                            String foulSpace = context.getString(R.string.foul_space);
                            if (isHomeTeam) {
                                homeFoulCount += score;
                                // Example: a home foul count of 2 and an edit of +1 give the foul
                                // label plus "3", followed by "  (+1" and the modified text and
                                // ")".
                                foulSpace += homeFoulCount;

                            } else {
                                guestFoulCount += score;
                                foulSpace += guestFoulCount;
                            }

                            String plusSign = score > 0 ? PLUS : "";
                            skName = foulSpace + "  (" + plusSign + String.valueOf(score) + context.getResources().getString(R.string.space_modified_text) + ")";
                        }

                        // An edit of any other event type keeps an empty description but still
                        // yields a row in the requested set, marked EDITED_RECORD.
                        if (currentSetNumber == setNumber) {
                            GameStatus gameStatus = createGameStatus(gameID, setNumber, isHomeTeam,
                                    isHomeTeam ? titleA : titleB, -1, "", skName, homeScore, guestScore, SpecialRecord.EDITED_RECORD);
                            histories.add(gameStatus);
                        }
                        break;
                    }

                    case SET_START: {
                        // The event's integer value becomes the set that every later event is
                        // compared with, until the next SET_START.
                        currentSetNumber = EventJsonHelper.extractIntegerValue(MtmMatchEventHelper.extractEventData(event));
                        break;
                    }

                    default:
                        break;
                }
            }

        } catch (JSONException e) {
            // A JSON error anywhere stops the loop, and the method returns the rows built before
            // it.
            Log.w(TAG, "", e);
        }

        return histories;
    }

    /**
     * Extract serving team from event data
     * @param data Event data
     * @return Serving team
     */
    static ScoreBoardDeviceFeatureInterface.ScoreBoardTeam extractServeSide(final JSONObject data) {
        ScoreBoardDeviceFeatureInterface.ScoreBoardTeam serve = null;

        try {
            final String serveTeamText = data.getString(EventJsonHelper.ScoreOptionKey.SERVE.RawValue);
            serve = ((serveTeamText.equals("H"))
                    ? ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME
                    : ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.GUEST);
        } catch (JSONException e) {
        }

        return serve;
    }

    /**
     * Same as the full overload but with no special-record marker.
     */
    private GameStatus createGameStatus(int gameID, int setNumber, boolean isHome, String teamName, int number, String playerName,
                                        String skName, int homeScore, int guestScore) {
        return createGameStatus(gameID, setNumber, isHome, teamName, number, playerName,
                skName, homeScore, guestScore, null);
    }

    /**
     * Builds a new MtmMatchEvent that keeps this object's sport. The quarter text is the set
     * number followed by the set-unit resource, which is the form extractSetNumberFromString reads
     * back. A number of -1 gives an empty number text, and the score text reads like "12 : 9".
     */
    private GameStatus createGameStatus(int gameID, int setNumber, boolean isHome, String teamName, int number, String playerName,
                                        String skName, int homeScore, int guestScore, SpecialRecord specialRecord) {
        MtmMatchEvent gameStatus = new MtmMatchEvent(m_SportType);

        gameStatus.setmGsGameID(gameID);
        String setText = setNumber + GlobalContextHolder.getApplicationResources().getString(R.string.record_manager_set_number_unit);
        gameStatus.setmGsQuarter(setText);
        gameStatus.setmGsTeamName(teamName);
        if (number == -1) {
            gameStatus.setmGsNumber("");
        } else {
            gameStatus.setmGsNumber(String.valueOf(number));
        }
        gameStatus.setmGsPlayerName(playerName);
        gameStatus.setmGsSkName(skName);

        gameStatus.setHome(isHome);

        gameStatus.setmGsScore(homeScore + " : " + guestScore);

        gameStatus.setSpecialRecord(specialRecord);

        return gameStatus;
    }

    /**
     * A non-numeric remainder gives 0. Since the replay starts at set 1, no rows appear then
     * unless a SET_START carries 0.
     */
    private int extractSetNumberFromString(String text) {
        // Trim set text's last character because it is the set unit text
        try {
            return Integer.valueOf(text.substring(0, text.length() - 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True only for rows built from EDITED_RECORD events.
     */
    public boolean isSpecialRecord() {
        return (m_SpecialRecord != null);
    }

    public SpecialRecord getSpecialRecord() {
        return m_SpecialRecord;
    }

    public void setSpecialRecord(SpecialRecord specialRecord) {
        m_SpecialRecord = specialRecord;
    }

    public enum SpecialRecord {
        EDITED_RECORD,

        ;
    }

    /**
     * Gives the resource label for the event type followed by the count. PICKOFF is the exception,
     * with the label alone. GetGameHistory calls this only with the six counting types.
     */
    private String updateDescription(Context context, EventJsonHelper.GameEventValue eventType, Integer spaceCount) {
        String foulSpaceText = null;
        switch (eventType) {
        case FOUL:
            foulSpaceText = context.getString(R.string.foul_space);
            break;
        case STRIKE:
            foulSpaceText = context.getString(R.string.strike_space);
            break;
        case BALL:
            foulSpaceText = context.getString(R.string.ball_space);
            break;
        case HIT:
            foulSpaceText = context.getString(R.string.hit_space);
            break;
        case DEAD_BALL:
            foulSpaceText = context.getString(R.string.deadball_space);
            break;
        case PICKOFF:
            foulSpaceText = context.getString(R.string.pickoff_space);
            break;
        default:
            break;
        }

        if (eventType != EventJsonHelper.GameEventValue.PICKOFF) {
            foulSpaceText += String.valueOf(spaceCount);
        }

        return foulSpaceText;
    }
}
