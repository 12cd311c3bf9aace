/*
 * Extends the match handler with baseball-style player events (strike, ball, hit, dead ball,
 * pickoff) and manages player rows for the current match. Both event-type maps defer to the parent
 * first and add the five player types. buildEventData keeps the parent's payload for shared types.
 * For FOUL and the player types it adds the back number and name of one of the two players shown
 * on a BaseballCountBoard. The player methods act on the match cached in SessionManager.
 */
package app.scoreboard.event;

import android.util.Log;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.PLAYER_MATCH;

import org.json.JSONObject;
import app.matchdb.DatabaseHelper;
import app.matchdb.MatchRepository;
import app.model.MatchEvents;
import app.scoreboard.AbstractMatch;
import app.scoreboard.BaseballCountBoard;
import session.SessionManager;
import app.util.Pair2;

import java.sql.SQLException;

import org.json.JSONException;

public class PlayerEventHandler extends MatchEventHandler {
    static final private String logTag = PlayerEventHandler.class.getSimpleName();

    /**
     * The parent's mapping wins, and only the five player types are added here.
     */
    @Override
    public AbstractMatch.MatchEvent toDeviceEventType(MatchEvents.EventType matchEvent) {
        AbstractMatch.MatchEvent eventType = super.toDeviceEventType(matchEvent);
        if (eventType != null) return eventType;

        switch (matchEvent) {
            case STRIKE:
                return AbstractMatch.MatchEvent.STRIKE;
            case BALL:
                return AbstractMatch.MatchEvent.BALL;
            case HIT:
                return AbstractMatch.MatchEvent.HIT;
            case DEAD_BALL:
                return AbstractMatch.MatchEvent.DEAD_BALL;
            case PICKOFF:
                return AbstractMatch.MatchEvent.PICKOFF;
            default:
                return null;
        }
    }

    /**
     * Precondition: when the code gets past the parent payload, the device must be a
     * BaseballCountBoard, or the cast throws ClassCastException.
     */
    @Override
    protected JSONObject buildEventData(MatchEvents.EventType eventType, ScoreBoardDeviceFeatureInterface.DisplaySide firstSide, ScoreBoardDeviceFeatureInterface.DisplaySide secondSide, int value) throws JSONException {
        JSONObject eventData = super.buildEventData(eventType, firstSide, secondSide, value);
        // A non-null parent payload is returned as is, except FOUL, which gets player details
        // added. A null payload means the parent has no case for this type.
        if (eventData != null && eventType != MatchEvents.EventType.FOUL) return eventData;

        BaseballCountBoard baseballBoard = (BaseballCountBoard) getDevice();
        Pair2<Integer, String> pair1 = baseballBoard.getTeamNameOne();
        Pair2<Integer, String> pair2 = baseballBoard.getTeamNameTwo();

        // Equal sides select team one, which is also recorded as HOME. Otherwise team two's number
        // and name are used, recorded as GUEST.
        int backNumber = ((secondSide == firstSide) ? pair1.first : pair2.first);
        String playerName = ((secondSide == firstSide) ? pair1.second : pair2.second);

        switch (eventType) {
            case STRIKE:
            case BALL:
            case HIT:
            case DEAD_BALL:
            case PICKOFF: {
                // The fourth argument is null for every player event.
                eventData = MatchEvents.playerEvent(
                        eventType.value, (secondSide == firstSide) ? MatchEvents.Team2.HOME : MatchEvents.Team2.GUEST, value, null, backNumber, playerName);
                break;
            }
            case FOUL: {
                // Adds the value and the player's back number and name to the parent's foul
                // payload.
                eventData.put(MatchEvents.EventKey.VALUE.value, value);
                eventData.put(MatchEvents.PlayerKey.PLAYER_BACK_NUMBER.value, backNumber);
                eventData.put(MatchEvents.PlayerKey.PLAYER_NAME.value, playerName);
            }
        }
        return eventData;
    }

    @Override
    protected MatchEvents.EventType toEventType(AbstractMatch.MatchEvent matchEvent) {
        MatchEvents.EventType eventType = super.toEventType(matchEvent);
        if (eventType != null) return eventType;

        switch (matchEvent) {
            case STRIKE:
                return MatchEvents.EventType.STRIKE;
            case BALL:
                return MatchEvents.EventType.BALL;
            case HIT:
                return MatchEvents.EventType.HIT;
            case DEAD_BALL:
                return MatchEvents.EventType.DEAD_BALL;
            case PICKOFF:
                return MatchEvents.EventType.PICKOFF;
            default:
                return null;
        }
    }

    /**
     * Looks up the player by back number and side only; the name is not compared. Returns -1 when
     * no row matches.
     */
    public int findPlayerMatchId(boolean isHome, Pair2<Integer, String> player) {
        MATCH match = (MATCH) SessionManager.getInstance().matchStore.get();
        PLAYER_MATCH playerMatch = MatchRepository.getPlayerMatch(match, player.first, isHome);
        if (playerMatch == null) {
            return -1;
        }
        return playerMatch.getId();
    }

    /**
     * Adds a player row to the cached match. Returns true only when createPlayerMatch returns a
     * row.
     */
    public boolean addPlayer(boolean isHome, Pair2<Integer, String> player) {
        MATCH match = (MATCH) SessionManager.getInstance().matchStore.get();
        return MatchRepository.createPlayerMatch(match, player.second, player.first, isHome) != null;
    }

    /**
     * Overwrites side, back number and name on the row with this id. Returns false on SQLException
     * or when the update does not report exactly one row.
     */
    public boolean updatePlayer(int playerMatchId, boolean isHome, Pair2<Integer, String> player) {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        try {
            PLAYER_MATCH playerMatch = (PLAYER_MATCH) helper.getPlayerMatchDao().queryBuilder().where().eq("player_match_id", playerMatchId).queryForFirst();
            playerMatch.setHomeTeam(isHome);
            playerMatch.setPlayerBackNumber(player.first);
            playerMatch.setPlayerName(player.second);

            // The result is true only when update reports exactly one row.
            if (helper.getPlayerMatchDao().update(playerMatch) == 1) {
                return true;
            }
        } catch (SQLException e) {
            Log.w(logTag, "updatePlayer " + e.getMessage());
            return false;
        }
        Log.w(logTag, "updatePlayer failed");
        return false;
    }
}
