/*
 * Record system for the pickoff practice game that stores, updates and looks up per-match players
 * in the database and extends the base event mapping with pickoff-specific events. The player
 * methods work against the MATCH currently held in MtmCache. createEventData defers to the
 * superclass and builds its own JSON only when the base returns null or the event is FOUL,
 * choosing the home or guest player by whether the touched side equals the target side. The two
 * conversion overrides translate PICKOFF, DEAD_BALL, BALL, HIT and STRIKE between GameElement and
 * GameEventValue, but only where the superclass gives no mapping.
 */
package com.galtarix.mtm_score_board.recordsystem;

import android.util.Log;

import com.galtarix.library.data.EventJsonHelper;
import com.galtarix.library.gamesystem.GameSystemBase;
import com.galtarix.library.gamesystem.PickoffPracticeSystem;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import app.util.Pair2;
import com.galtarix.mtm_score_board.db.MtmDbHelper;
import com.galtarix.mtm_score_board.db.MtmOrmLiteHelper;
import com.galtarix.mtm_score_board.db.table.MATCH;
import com.galtarix.mtm_score_board.db.table.PLAYER_MATCH;
import com.galtarix.mtm_score_board.statusSystem.MtmCache;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class MtmPickoffRecordSystem extends MtmRecordSystem {
    private static final String TAG = MtmPickoffRecordSystem.class.getSimpleName();

    public MtmPickoffRecordSystem() {
        //Empty constructor
    }

    /**
     * Creates a PLAYER_MATCH for the cached match, passing the name (second) before the back
     * number (first); true means the helper returned an object and false means it returned null.
     */
    public boolean storePlayer(boolean isHomeTeam, Pair2<Integer, String> playerInfo) {
        MATCH currentMatch = (MATCH)MtmCache.getInstance().Match.retrieveObject();
        PLAYER_MATCH playerInfoObject =
                MtmDbHelper.createPlayerMatch(currentMatch, playerInfo.second, playerInfo.first, isHomeTeam);
        if(playerInfoObject == null)
            return false;
        return true;
    }

    /**
     * Loads the PLAYER_MATCH whose player_match_id equals playerDbId, overwrites its side, back
     * number and name, then saves it; a SQLException is logged and reported as false.
     */
    public boolean updatePlayer(int playerDbId, boolean isHomeTeam, Pair2<Integer, String> playerInfo) {
        try {
            PLAYER_MATCH player = MtmOrmLiteHelper.getInstance().getPlayerMatchDao().
                    queryBuilder().where().eq("player_match_id", playerDbId).queryForFirst();
            player.setHomeTeam(isHomeTeam);
            player.setPlayerBackNumber(playerInfo.first);
            player.setPlayerName(playerInfo.second);
            // The DAO update returns the count of changed rows, and a single id must change
            // exactly one row, so any other count is treated as failure.
            if(MtmOrmLiteHelper.getInstance().getPlayerMatchDao().update(player) != 1) {
                Log.w(TAG, "updatePlayer failed");
                return false;
            }
        } catch (SQLException e) {
            Log.w(TAG, "updatePlayer " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Looks up by side and back number only, ignoring the name, and returns that row's id, or -1
     * when the cached match has no such player.
     */
    public int checkPlayerExists(boolean isHomeTeam, Pair2<Integer, String> playerInfo) {
        MATCH currentMatch = (MATCH)MtmCache.getInstance().Match.retrieveObject();
        PLAYER_MATCH player =
                MtmDbHelper.retrievePlayerMatch(currentMatch, playerInfo.first, isHomeTeam);

        return (player != null) ? player.getId() : -1;
    }

    @Override
    protected JSONObject createEventData(EventJsonHelper.GameEventValue event, ScoreBoardDeviceFeatureInterface.DisplaySide touchedSide,
                                         ScoreBoardDeviceFeatureInterface.DisplaySide targetSide, int scoreValue) throws JSONException {
        final JSONObject eventOptions = super.createEventData(event, touchedSide, targetSide, scoreValue);
        // Events the base already describes keep its data, while FOUL is always handled below so
        // player fields can be added; a null base result also falls through to the switch.
        if((eventOptions != null) && (event != EventJsonHelper.GameEventValue.FOUL))
            return eventOptions;
        else {
            PickoffPracticeSystem gameSystem = (PickoffPracticeSystem)getGameSystem();
            Pair2<Integer, String> homePlayer = gameSystem.getCurrentHomePlayer();
            Pair2<Integer, String> guestPlayer = gameSystem.getCurrentGuestPlayer();
            // When touchedSide equals targetSide the home player is used, otherwise the guest, so
            // for example two differing sides yield guestPlayer.first and guestPlayer.second.
            int playerNumber = (targetSide == touchedSide) ? homePlayer.first : guestPlayer.first;
            String playerName = (targetSide == touchedSide) ? homePlayer.second : guestPlayer.second;
            switch(event){
                case FOUL:
                    // FOUL adds to the base object instead of replacing it, appending the score
                    // value, back number and name.
                    eventOptions.put(EventJsonHelper.ScoreOptionKey.VALUE.RawValue, scoreValue);
                    eventOptions.put(EventJsonHelper.PlayerOptionKey.PLAYER_BACK_NUMBER.RawValue, playerNumber);
                    eventOptions.put(EventJsonHelper.PlayerOptionKey.PLAYER_NAME.RawValue, playerName);
                    return  eventOptions;
                case DEAD_BALL:
                case PICKOFF:
                case BALL:
                case HIT:
                case STRIKE:
                    // These events get a fresh score-type object whose team follows the same side
                    // rule, HOME when the sides match and GUEST otherwise, with the score value,
                    // null as the fourth argument, and the chosen player.
                    return EventJsonHelper.createScoreTypeBaseEventData(event.Name,
                            (targetSide == touchedSide) ? EventJsonHelper.TeamOptionValue.HOME :
                                    EventJsonHelper.TeamOptionValue.GUEST, scoreValue, null,
                            playerNumber, playerName);
            }
            // Any other event returns the base result unchanged, which may be null.
            return eventOptions;
        }
    }

    @Override
    protected EventJsonHelper.GameEventValue extractEventFromGameElement(GameSystemBase.GameElement gameElement){
        // The superclass mapping takes precedence, and the switch fills in only the five pickoff
        // elements it leaves unmapped; any other element still returns null.
        EventJsonHelper.GameEventValue gameEventValue = super.extractEventFromGameElement(gameElement);
        if(gameEventValue == null) {
            switch (gameElement) {
                case PICKOFF:
                    gameEventValue = EventJsonHelper.GameEventValue.PICKOFF;
                    break;
                case DEAD_BALL:
                    gameEventValue = EventJsonHelper.GameEventValue.DEAD_BALL;
                    break;
                case BALL:
                    gameEventValue = EventJsonHelper.GameEventValue.BALL;
                    break;
                case HIT:
                    gameEventValue = EventJsonHelper.GameEventValue.HIT;
                    break;
                case STRIKE:
                    gameEventValue = EventJsonHelper.GameEventValue.STRIKE;
                    break;
            }
        }
        return gameEventValue;
    }

    @Override
    public GameSystemBase.GameElement convertEventValueToGameElement(EventJsonHelper.GameEventValue gameEventValue){
        // This is the reverse of extractEventFromGameElement for the same five values, and it too
        // applies only when the superclass returns null.
        GameSystemBase.GameElement gameElement = super.convertEventValueToGameElement(gameEventValue);
        if(gameElement == null) {
            switch (gameEventValue) {
                case PICKOFF:
                    gameElement = GameSystemBase.GameElement.PICKOFF;
                    break;
                case DEAD_BALL:
                    gameElement = GameSystemBase.GameElement.DEAD_BALL;
                    break;
                case BALL:
                    gameElement = GameSystemBase.GameElement.BALL;
                    break;
                case HIT:
                    gameElement = GameSystemBase.GameElement.HIT;
                    break;
                case STRIKE:
                    gameElement = GameSystemBase.GameElement.STRIKE;
                    break;
            }
        }
        return gameElement;
    }
}
