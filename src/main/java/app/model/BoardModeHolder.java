package app.model;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.mtm_score_board.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sport (board mode) and match-option definitions of the app, and the helpers that read the
 * option card and single option entries.
 */
public class BoardModeHolder {
    private static final String TAG = BoardModeHolder.class.getSimpleName();

    /**
     * code is shared with app.court.SportType and com.galtarix.library.sport.SportId. NET and
     * JOKGU share code 2; fromCode returns NET for it. key names the sport's option array in the
     * card and the stored options.
     */
    public enum SportType {
        UNKNOWN(-1, null, R.string.unknown_text),
        BASKETBALL(0, "basketball", R.string.basketball_text),
        FUTSAL(1, "footsal", R.string.futsal_text),
        NET(2, "net", R.string.jokgu_text),
        JOKGU(2, "jokgu", R.string.jokgu_text),
        BADMINTON(3, "badminton", R.string.badminton_text),
        TABLE_TENNIS(4, "table_tennis", R.string.table_tennis_text),
        STATUS_BOARD(5, "status_board", R.string.status_board_text),
        TIMER(6, "timer", R.string.timer_text),
        PICKOFF(7, "pickoff", R.string.pickoff_text),
        SHOT_CLOCK(8, "shotclock", R.string.shotclock_text),
        NUMBER_DISPLAY(9, "number_display", R.string.number_display_text),
        TAEKKYON(11, "taekkyon", R.string.taekkyon_text),
        FOOTBALL(12, "football", R.string.football_text),
        ICE_HOCKEY_3ON3(14, "ice_hockey_3on3", R.string.ice_hockey_3on3_text);

        public final int code;
        public final int id;
        public final int innerId;
        public final String key;
        public final int titleResId;

        SportType(int code, String key, int titleResId) {
            this.code = code;
            this.id = code;
            this.innerId = code;
            this.key = key;
            this.titleResId = titleResId;
        }

        /**
         * First constant in declaration order with the code; UNKNOWN when none matches.
         */
        public static SportType fromCode(int code) {
            for (SportType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * The default option card: option_version plus one option array per sport key.
     */
    public static JSONObject loadCard() {
        return MatchOptionManager.getMatchDefaultWholeOptions();
    }

    public static int getVersion(JSONObject card) throws JSONException {
        return card.getInt(MatchOptionManager.OPTION_VERSION_KEY);
    }

    /**
     * Null when the entry has no readable optionType or no constant for it.
     */
    public static MatchOptionManager.MatchOptionType getOptionType(JSONObject option) {
        return MatchOptionManager.extractOptionType(option);
    }

    /**
     * Null when the entry has no valueType.
     */
    public static String getValueType(JSONObject option) {
        return MatchOptionManager.extractValueType(option);
    }

    /**
     * The sportTypeIntent extra. Screens opened without it (ModeSelect after login) get the saved
     * sport, or NET when none is saved.
     */
    public static SportType getSportType(Intent intent) {
        if (intent == null) {
            return SportType.NET;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey(MatchOptionManager.SPORT_TYPE_INTENT)) {
            SportType saved = MatchOptionStore.loadSelectedSport();
            return saved == SportType.UNKNOWN ? SportType.NET : saved;
        }
        return (SportType) extras.get(MatchOptionManager.SPORT_TYPE_INTENT);
    }

    /**
     * Writes the name into the teamNames entries of the sport's stored options: HOME sets
     * teamLeft, GUEST teamRight. Nothing happens when no options are stored.
     */
    public static boolean saveTeamName(SportType sportType, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam team, String name) {
        String stored = MatchOptionStore.loadMatchOptions(sportType);
        if (stored == null) {
            return false;
        }
        try {
            JSONArray options = new JSONArray(stored);
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.getJSONObject(i);
                if (MatchOptionManager.VALUE_TYPE_TEAM_NAMES.equals(getValueType(option))) {
                    option.put(team == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME
                            ? MatchOptionManager.TEAM_LEFT_JSON_KEY : MatchOptionManager.TEAM_RIGHT_JSON_KEY, name);
                }
            }
            return MatchOptionStore.storeMatchOptions(sportType, options.toString());
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return false;
        }
    }
}
