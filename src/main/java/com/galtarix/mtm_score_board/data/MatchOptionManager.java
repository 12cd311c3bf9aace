/*
 * Defines the keys, option kinds and sport table for match options, and builds the default option
 * set for each sport. Each option is a JSON object keyed by the string constants here.
 * createDefaultMatchOptions assembles one array of options per sport into a single object and
 * caches it in a static field, which getMatchDefaultWholeOptions returns afterwards; before the
 * first successful build that getter returns an empty object. The extract helpers read single
 * fields of an option or the sport carried by an Intent. storeTeamName edits a sport's saved
 * option array through MatchOptionPreferenceManager, which stores data under each SportType's
 * preference key.
 */
package com.galtarix.mtm_score_board.data;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.sport.SportId;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.communication.device.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static; the only mutable shared state is the cached defaults object.
 */
public class MatchOptionManager {

    private final static String TAG = "MatchOptionManager";

    public static final String MATCH_SETTING_OPTONS_INTENT = "gameSettingOptionsIntent";
    /**
     * extractSportType reads this extra and expects a SportType enum value under it.
     */
    public static final String SPORT_TYPE_INTENT = "sportTypeIntent";

    /**
     * Field names inside one option object: every option carries OPTION_TYPE (a MatchOptionType
     * code), OPTION_TITLE and VALUE_TYPE; integer options add initial, minimum, maximum and step
     * values plus a unit, and team-name options carry the two names under the left and right team
     * keys.
     */
    public static final String OPTION_TITLE = "optionTitle";
    public static final String OPTION_TYPE = "optionType";
    public static final String VALUE_TYPE_INTEGER = "integer";
    public static final String VALUE_TYPE_STRING = "string";
    public static final String VALUE_TYPE_SELECTOR = "selector";
    public static final String VALUE_TYPE_TEAM_NAMES = "teamNames";
    /**
     * storeTeamName writes the HOME side under the left key and any other side under the right
     * key.
     */
    public static final String TEAM_LEFT_JSON_KEY = "teamLeft";
    public static final String TEAM_RIGHT_JSON_KEY = "teamRight";
    public static final String VALUE_TYPE = "valueType";
    public static final String INIT_VALUE = "initValue";
    public static final String MIN_VALUE = "minValue";
    public static final String MAX_VALUE = "maxValue";
    public static final String DELTA_VALUE = "deltaValue";
    public static final String VALUE_UNIT = "valueUnit";
    public static final String VALUE_UNIT_FULL = "valueUnitFull";
    public static final String VALUE_SELECTION = "selection";
    public static final String VALUE_DESCRIPTION = "description";
    public static final String VALUE = "value";

    /**
     * Keys of the per-sport option arrays in the defaults object, also held in SportType.JsonKey;
     * changing one changes the shape of the default JSON.
     */
    public static final String SPORT_TYPE_BASKETBALL_JASON_KEY = "basketball";
    public static final String SPORT_TYPE_FUTSAL_JASON_KEY = "footsal";
    public static final String SPORT_TYPE_NET_JASON_KEY = "net";
    public static final String SPORT_TYPE_BADMINTON_JASON_KEY = "badminton";
    public static final String SPORT_TYPE_TABLE_TENNIS_JASON_KEY = "table_tennis";
    public static final String SPORT_TYPE_JOKGU_JASON_KEY = "jokgu";
    public static final String SPORT_TYPE_STATUS_BOARD = "status_board";

    /**
     * Option kinds, each with the int code written as OPTION_TYPE; GAME_SETTING_OPTION_QUARTER
     * holds the period count for every sport in the defaults, meaning quarters for basketball,
     * halves for futsal and sets for the net sports.
     */
    public enum MatchOptionType {
        GAME_SETTING_OPTION_TEAM_NAME(0),
        GAME_SETTING_OPTION_QUARTER(1),
        GAME_SETTING_OPTION_GAME_TIME(2),
        GAME_SETTING_OPTION_LIMIT_TIME(3),
        GAME_SETTING_OPTION_TEAM_FOUL(4),
        GAME_SETTING_OPTION_BREAK_TIME(5),
        GAME_SETTING_OPTION_SERVE_START(6),
        GAME_SETTING_OPTION_SERVE_SCORE(7),
        GAME_SETTING_OPTION_FINISH_SCORE(8),
        GAME_SETTING_OPTION_DEUCE(9),
        GAME_SETTING_OPTION_RESOURCE_URI(10),
        GAME_SETTING_OPTION_TITLE(11),
        GAME_SETTING_OPTION_HOME_TEAM_COLOR(12),
        GAME_SETTING_OPTION_GUEST_TEAM_COLOR(13);

        /**
         * The code stored in option JSON; convertRawValue matches on it.
         */
        public int RawValue;
        MatchOptionType(int rawValue) {
            RawValue = rawValue;
        }

        /**
         * Linear scan in declaration order; a code no constant carries, such as 14 or -1, yields
         * null.
         */
        public static MatchOptionType convertRawValue(int rawValue) {
            for(MatchOptionType matchOptionType : values()) {
                if (matchOptionType.RawValue == rawValue) {
                    return matchOptionType;
                }
            }
            return null;
        }
    }

    /**
     * Per sport: the id taken from SportId, the JSON key of its default options, the preference
     * key its saved options live under, the string resource for its display name and the short
     * period unit.
     */
    public enum SportType {
        BASKETBALL(SportId.BASKETBALL.Rawdata,
                MatchOptionManager.SPORT_TYPE_BASKETBALL_JASON_KEY,
                MatchOptionPreferenceManager.PreferenceKey.BASKETBALL_MATCH_OPTIONS_KEY.toString(),
                R.string.basketball_text,
                "Q"),
        FUTSAL(SportId.FUTSAL.Rawdata,
                MatchOptionManager.SPORT_TYPE_FUTSAL_JASON_KEY,
                MatchOptionPreferenceManager.PreferenceKey.FUTSAL_MATCH_OPTIONS_KEY.toString(),
                R.string.futsal_text,
                "H"),
        /**
         * NET and JOKGU share SportId.JOKGU.Rawdata, so convertRawValue, which returns the first
         * match, resolves that value to NET.
         */
        NET(SportId.JOKGU.Rawdata,
                MatchOptionManager.SPORT_TYPE_NET_JASON_KEY,
                MatchOptionPreferenceManager.PreferenceKey.NET_MATCH_OPTIONS_KEY.toString(),
                R.string.jokgu_text,
                "S"),
        JOKGU(SportId.JOKGU.Rawdata,
                MatchOptionManager.SPORT_TYPE_JOKGU_JASON_KEY,
                MatchOptionPreferenceManager.PreferenceKey.JOKGU_MATCH_OPTIONS_KEY.toString(),
                R.string.jokgu_text,
                "S"),
        BADMINTON(SportId.BADMINTON.Rawdata,
                MatchOptionManager.SPORT_TYPE_BADMINTON_JASON_KEY,
                MatchOptionPreferenceManager.PreferenceKey.BADMINTON_MATCH_OPTIONS_KEY.toString(),
                R.string.badminton_text,
                "S"),
        TABLE_TENNIS(SportId.TABLE_TENNIS.Rawdata,
                MatchOptionManager.SPORT_TYPE_TABLE_TENNIS_JASON_KEY,
                MatchOptionPreferenceManager.PreferenceKey.TABLE_TENNIS_MATCH_OPTIONS_KEY.toString(),
                R.string.table_tennis_text,
                "S"),
        STATUS_BOARD(SportId.STATUS_BOARD.Rawdata,
                MatchOptionManager.SPORT_TYPE_STATUS_BOARD,
                MatchOptionPreferenceManager.PreferenceKey.STATUS_BOARD_OPTIONS_KEY.toString(),
                R.string.table_tennis_text,
                ""),
        /**
         * Code -1 with no JSON or preference key; retrievePreviouslySelectedSport yields it when
         * no sport was ever stored.
         */
        UNKNOWN(-1,
                null,
                null,
                R.string.unknown_text,
                "S");

        public int RawValue;
        public String JsonKey;
        /**
         * MatchOptionPreferenceManager appends '_' and the locale display name to this to form the
         * storage key.
         */
        public String MatchOptionPrefStoreKey;
        public int NameStringId;
        /**
         * Q for quarters, H for halves, S for sets and empty for the status board.
         */
        public String SetUnitShort;

        SportType(int rawValue, String jsonKey, String matchOptionPrefStoreKey, int nameStringId, String setUnitShort) {
            RawValue = rawValue;
            JsonKey = jsonKey;
            MatchOptionPrefStoreKey = matchOptionPrefStoreKey;
            NameStringId = nameStringId;
            SetUnitShort = setUnitShort;
        }

        /**
         * Same first-match scan as MatchOptionType; null when no constant has the code.
         */
        public static SportType convertRawValue(int rawValue) {
            for(SportType sportType : values()) {
                if (sportType.RawValue == rawValue) {
                    return sportType;
                }
            }

            return null;
        }
    }

    private static final String TEAM_COLOR_SELECTION = "[{description:빨강,value:\"#ff6a6a\"},"
                                                       + "{description:하양,value:\"#ffffff\"},"
                                                       + "{description:노랑,value:\"" + String.format("#%06X", MultiScoreBoardFeatureInterface.TeamColor.YELLOW.getColor() & 0xffffff) + "\"},"
                                                       + "{description:초록,value:\"" + String.format("#%06X", MultiScoreBoardFeatureInterface.TeamColor.GREEN.getColor() & 0xffffff) + "\"},"
                                                       + "{description:파랑,value:\"#4378bf\"},"
                                                       + "{description:하늘,value:\"" + String.format("#%06X", MultiScoreBoardFeatureInterface.TeamColor.ICE_BLUE.getColor() & 0xffffff) + "\"},"
                                                       + "{description:보라,value:\"#800080\"}]";

    /**
     * Starts as an empty object and is replaced only after a successful parse, so a failed rebuild
     * leaves the previous value in place.
     */
    private static JSONObject defaultWholeSettings = new JSONObject();

    /**
     * All titles and default names come from the app resources, so the built text follows the
     * resources' current language.
     */
    public static JSONObject createDefaultMatchOptions() {
        String rootTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_title);
        String teamTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_team);
        String homeTeamColorTitle = GlobalContextHolder.getApplicationResources().getString(R.string.home_team_color_title);
        String guestTeamColorTitle = GlobalContextHolder.getApplicationResources().getString(R.string.guest_team_color_title);

        String quarterFull = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_quarter);
        String quarterSpace = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_quarter_space);
        String gameTime = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_game_time);
        String limitTime = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_attack_time);
        String teamFoulSpace = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_team_foul_space);
        String breakTime = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_break_time);

        String halfFull = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_half_full);
        String halfAfter = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_half_after);

        String playerName = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_player_name);
        String setSpace = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_set_space);

        String defaultHomeTeamName = GlobalContextHolder.getApplicationResources().getString(R.string.default_home_team_name);
        String defaultGuestTeamName = GlobalContextHolder.getApplicationResources().getString(R.string.default_guest_team_name);
        String funnyName1 = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_funny_name1);
        String funnyName2 = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_funny_name2);
        String funnyName3 = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_funny_name3);
        String funnyName4 = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_funny_name4);
        String funnyName5 = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_funny_name5);
        String funnyName6 = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_funny_name6);

        String serveStart = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_sub_start);
        String serveScore = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_serve_score);
        String finishScore = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_finish_score);
        String deuce = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_deuce);

        String score = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_score_unit);

        // The defaults are built as text in relaxed JSON: keys and most values are unquoted and
        // resource strings are inserted as they are. The org.json parser accepts this only while
        // no inserted value contains a delimiter such as a comma, colon, brace or bracket;
        // otherwise parsing fails and null is returned. Units that need a leading space or must be
        // empty are quoted. Example: basketball's period option starts at 4, ranges 1 to 4 in
        // steps of 1 and shows unit Q.
        String basketballMatchSettingOption
                = "{" + SPORT_TYPE_BASKETBALL_JASON_KEY + ":["
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_TEAM_NAME.RawValue + "," + OPTION_TITLE + ":" + teamTitle + "," + VALUE_TYPE + ":" + VALUE_TYPE_TEAM_NAMES + "," + TEAM_LEFT_JSON_KEY + ":" + defaultHomeTeamName + "," + TEAM_RIGHT_JSON_KEY + ":" + defaultGuestTeamName + "},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_QUARTER.RawValue + "," + OPTION_TITLE + ":" + quarterSpace + "," + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," + INIT_VALUE + ":4," + MIN_VALUE + ":1," + MAX_VALUE + ":4," + DELTA_VALUE + ":1," + VALUE_UNIT + ":Q, " + VALUE_UNIT_FULL + ":" + quarterFull + "},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_GAME_TIME.RawValue + "," + OPTION_TITLE + ":" + gameTime + "," + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," + INIT_VALUE + ":10," + MIN_VALUE + ":1," + MAX_VALUE + ":99," + DELTA_VALUE + ":1," + VALUE_UNIT + ":min},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_LIMIT_TIME.RawValue + "," + OPTION_TITLE + ":" + limitTime + "," + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," + INIT_VALUE + ":24," + MIN_VALUE + ":0," + MAX_VALUE + ":99," + DELTA_VALUE + ":1," + VALUE_UNIT + ":sec},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_TEAM_FOUL.RawValue + "," + OPTION_TITLE + ":" + teamFoulSpace + "," + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," + INIT_VALUE + ":5," + MIN_VALUE + ":1," + MAX_VALUE + ":9," + DELTA_VALUE + ":1," + VALUE_UNIT + ":\"\"},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_BREAK_TIME.RawValue + "," + OPTION_TITLE + ":" + breakTime + "," + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," + INIT_VALUE + ":1," + MIN_VALUE + ":1," + MAX_VALUE + ":99," + DELTA_VALUE + ":1," + VALUE_UNIT + ":min}"
                + "]";

        // Begins with a comma because it follows the basketball part, which opened the outer
        // object, so basketball must stay first in defaultSetting. Futsal has no limit-time
        // option, its period option runs 1 to 2 halves with unit H, and game time starts at 20
        // minutes.
        String futsalMatchSettingOption
                = "," + SPORT_TYPE_FUTSAL_JASON_KEY + ":["
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_TEAM_NAME.RawValue + "," + OPTION_TITLE + ":" + teamTitle + "," + VALUE_TYPE + ":" + VALUE_TYPE_TEAM_NAMES + "," + TEAM_LEFT_JSON_KEY + ":" + defaultHomeTeamName + "," + TEAM_RIGHT_JSON_KEY + ":" + defaultGuestTeamName + "},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_QUARTER.RawValue + "," + OPTION_TITLE + ":" + halfFull + "," + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," + INIT_VALUE + ":2," + MIN_VALUE + ":1," + MAX_VALUE + ":2," + DELTA_VALUE + ":1," + VALUE_UNIT + ":H, " + VALUE_UNIT_FULL + ":" + halfAfter + "},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_GAME_TIME.RawValue + "," + OPTION_TITLE + ":" + gameTime + "," + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," + INIT_VALUE + ":20," + MIN_VALUE + ":1," + MAX_VALUE + ":99," + DELTA_VALUE + ":1," + VALUE_UNIT + ":min},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_TEAM_FOUL.RawValue + "," + OPTION_TITLE + ":" + teamFoulSpace + "," + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," + INIT_VALUE + ":5," + MIN_VALUE + ":1," + MAX_VALUE + ":9," + DELTA_VALUE + ":1," + VALUE_UNIT + ":\"\"},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_BREAK_TIME.RawValue + "," + OPTION_TITLE + ":" + breakTime + "," + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," + INIT_VALUE + ":5," + MIN_VALUE + ":1," + MAX_VALUE + ":99," + DELTA_VALUE + ":1," + VALUE_UNIT + ":min}"
                + "]";

        // The net-style layout: sets start at 3 within 1..5, finish score at 21 within 1..30,
        // serve start takes 0 or 1 starting at 0, serve score starts at 5 within 0..5, and deuce
        // takes 0 or 1 starting at 1.
        String netMatchSettingOption
                = "," + SPORT_TYPE_NET_JASON_KEY + ":["
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_TEAM_NAME.RawValue + "," + OPTION_TITLE + ":" + playerName + ","
                                           + VALUE_TYPE + ":" + VALUE_TYPE_TEAM_NAMES + ","
                                           + TEAM_LEFT_JSON_KEY + ":" + funnyName1 + ","
                                           + TEAM_RIGHT_JSON_KEY + ":" + funnyName2 + "},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_QUARTER.RawValue + "," + OPTION_TITLE + ":" + setSpace + ","
                                           + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + ","
                                           + INIT_VALUE + ":3,"
                                           + MIN_VALUE + ":1,"
                                           + MAX_VALUE + ":5,"
                                           + DELTA_VALUE + ":1,"
                                           + VALUE_UNIT + ":\" Set\", " + VALUE_UNIT_FULL + ":\"SET\"},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_FINISH_SCORE.RawValue + "," + OPTION_TITLE + ":" + finishScore + ","
                                            + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER +","
                                            + INIT_VALUE + ":21,"
                                            + MIN_VALUE + ":1,"
                                            + MAX_VALUE + ":30,"
                                            + DELTA_VALUE + ":1,"
                                            + VALUE_UNIT + ":" + score + "},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_SERVE_START.RawValue + "," + OPTION_TITLE + ":" + serveStart + ","
                                          + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + ","
                                          + INIT_VALUE + ":0,"
                                          + MIN_VALUE + ":0,"
                                          + MAX_VALUE + ":1,"
                                          + DELTA_VALUE + ":1,"
                                          + VALUE_UNIT + ":\"\"},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_SERVE_SCORE.RawValue + "," + OPTION_TITLE + ":" + serveScore + ","
                                          + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + ","
                                          + INIT_VALUE + ":5,"
                                          + MIN_VALUE + ":0,"
                                          + MAX_VALUE + ":5,"
                                          + DELTA_VALUE + ":1,"
                                          + VALUE_UNIT + ":" + score + "},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_DEUCE.RawValue + "," + OPTION_TITLE + ":" + deuce + ","
                                   + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER +","
                                   + INIT_VALUE + ":1,"
                                   + MIN_VALUE + ":0,"
                                   + MAX_VALUE + ":1,"
                                   + DELTA_VALUE + ":1,"
                                   + VALUE_UNIT + ":\"\"}"
                + "]";

        // Same values as the net part; only the default names differ, using the third and fourth
        // names.
        String badmintonMatchSettingOption
                = "," + SPORT_TYPE_BADMINTON_JASON_KEY + ":["
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_TEAM_NAME.RawValue + "," + OPTION_TITLE + ":" + playerName + ","
                                           + VALUE_TYPE + ":" + VALUE_TYPE_TEAM_NAMES + ","
                                           + TEAM_LEFT_JSON_KEY + ":" + funnyName3 + ","
                                           + TEAM_RIGHT_JSON_KEY + ":" + funnyName4 + "},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_QUARTER.RawValue + "," + OPTION_TITLE + ":" + setSpace + ","
                                           + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + ","
                                           + INIT_VALUE + ":3,"
                                           + MIN_VALUE + ":1,"
                                           + MAX_VALUE + ":5,"
                                           + DELTA_VALUE + ":1,"
                                           + VALUE_UNIT + ":\" Set\", " + VALUE_UNIT_FULL + ":\"SET\"},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_FINISH_SCORE.RawValue + "," + OPTION_TITLE + ":" + finishScore + ","
                                          + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER +","
                                          + INIT_VALUE + ":21,"
                                          + MIN_VALUE + ":1,"
                                          + MAX_VALUE + ":30,"
                                          + DELTA_VALUE + ":1,"
                                          + VALUE_UNIT + ":" + score + "},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_SERVE_START.RawValue + "," + OPTION_TITLE + ":" + serveStart + ","
                                          + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + ","
                                          + INIT_VALUE + ":0,"
                                          + MIN_VALUE + ":0,"
                                          + MAX_VALUE + ":1,"
                                          + DELTA_VALUE + ":1,"
                                          + VALUE_UNIT + ":\"\"},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_SERVE_SCORE.RawValue + "," + OPTION_TITLE + ":" + serveScore + ","
                                          + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + ","
                                          + INIT_VALUE + ":5,"
                                          + MIN_VALUE + ":0,"
                                          + MAX_VALUE + ":5,"
                                          + DELTA_VALUE + ":1,"
                                          + VALUE_UNIT + ":" + score + "},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_DEUCE.RawValue + "," + OPTION_TITLE + ":" + deuce + ","
                                   + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER +","
                                   + INIT_VALUE + ":1,"
                                   + MIN_VALUE + ":0,"
                                   + MAX_VALUE + ":1,"
                                   + DELTA_VALUE + ":1,"
                                   + VALUE_UNIT + ":\"\"}"
                    + "]";

        // Same values again with the fifth and sixth default names.
        String tableTennisMatchSettingOption
                = "," + SPORT_TYPE_TABLE_TENNIS_JASON_KEY + ":["
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_TEAM_NAME.RawValue + "," + OPTION_TITLE + ":" + playerName + ","
                                           + VALUE_TYPE + ":" + VALUE_TYPE_TEAM_NAMES + ","
                                           + TEAM_LEFT_JSON_KEY + ":" + funnyName5 + ","
                                           + TEAM_RIGHT_JSON_KEY + ":" + funnyName6 + "},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_QUARTER.RawValue + "," + OPTION_TITLE + ":" + setSpace + ","
                    + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + ","
                    + INIT_VALUE + ":3,"
                    + MIN_VALUE + ":1,"
                    + MAX_VALUE + ":5,"
                    + DELTA_VALUE + ":1,"
                    + VALUE_UNIT + ":\" Set\", " + VALUE_UNIT_FULL + ":\"SET\"},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_FINISH_SCORE.RawValue + "," + OPTION_TITLE + ":" + finishScore + ","
                                              + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER +","
                                              + INIT_VALUE + ":21,"
                                              + MIN_VALUE + ":1,"
                                              + MAX_VALUE + ":30,"
                                              + DELTA_VALUE + ":1,"
                                              + VALUE_UNIT + ":" + score + "},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_SERVE_START.RawValue + "," + OPTION_TITLE + ":" + serveStart + ","
                                              + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + ","
                                              + INIT_VALUE + ":0,"
                                              + MIN_VALUE + ":0,"
                                              + MAX_VALUE + ":1,"
                                              + DELTA_VALUE + ":1,"
                                              + VALUE_UNIT + ":\"\"},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_SERVE_SCORE.RawValue + "," + OPTION_TITLE + ":" + serveScore + ","
                                              + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + ","
                                              + INIT_VALUE + ":5,"
                                              + MIN_VALUE + ":0,"
                                              + MAX_VALUE + ":5,"
                                              + DELTA_VALUE + ":1,"
                                              + VALUE_UNIT + ":" + score + "},"
                    + "{" + OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_DEUCE.RawValue + "," + OPTION_TITLE + ":" + deuce + ","
                                   + VALUE_TYPE + ":" + VALUE_TYPE_INTEGER +","
                                   + INIT_VALUE + ":1,"
                                   + MIN_VALUE + ":0,"
                                   + MAX_VALUE + ":1,"
                                   + DELTA_VALUE + ":1,"
                                   + VALUE_UNIT + ":\"\"}"
                    + "]";

        // One object keyed by the basketball, futsal, net, badminton and table tennis JSON keys;
        // jokgu and status board get no defaults here, and the trailing brace closes the object
        // basketball opened.
        String defaultSetting
                = basketballMatchSettingOption
                + futsalMatchSettingOption
                + netMatchSettingOption
                + badmintonMatchSettingOption
                + tableTennisMatchSettingOption
                + "}";

        try {
            // The parse runs before the assignment, so a JSONException leaves the cache unchanged.
            defaultWholeSettings = new JSONObject(defaultSetting);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            // Callers get null here while getMatchDefaultWholeOptions keeps returning the older
            // cache.
            return null;
        }

        // Returns the cached instance itself, so changes a caller makes also show through
        // getMatchDefaultWholeOptions.
        return defaultWholeSettings;
    }

    /**
     * No rebuild: returns whatever createDefaultMatchOptions last stored, or an empty object if it
     * has not succeeded yet.
     */
    public static JSONObject getMatchDefaultWholeOptions(){ return defaultWholeSettings; }

    /**
     * Null when the option has no integer optionType or its code matches no MatchOptionType; the
     * error is only logged.
     */
    public static MatchOptionType extractOptionType(JSONObject option) {
        MatchOptionType matchOptionType = null;

        try {
            matchOptionType = MatchOptionType.convertRawValue(option.getInt(OPTION_TYPE));
        }
        catch(JSONException e) {
            Log.w(TAG, "", e);
        }

        return matchOptionType;
    }

    /**
     * Null when valueType is absent; storeTeamName compares the result with VALUE_TYPE_TEAM_NAMES
     * to find the names entry.
     */
    public static String extractValueType(JSONObject option) {
        String valueType = null;

        try {
            valueType = option.getString(VALUE_TYPE);
        } catch (JSONException e) {
            Log.w(TAG, "", e);
        }

        return valueType;
    }

    /**
     * Falls back to NET both when the Intent has no extras and when the sport extra is missing.
     */
    public static SportType extractSportType(Intent matchOption) {
        SportType sportType;
        Bundle extras = matchOption.getExtras();
        if (extras == null) {
            sportType = SportType.NET;
        }
        else if(extras.containsKey(SPORT_TYPE_INTENT)) {
            // The extra must have been put as a SportType; a value of another type throws
            // ClassCastException here, and an explicit null extra returns null.
            sportType = (SportType)matchOption.getExtras().get(SPORT_TYPE_INTENT);
        } else {
            sportType = SportType.NET;
        }

        return sportType;
    }

    /**
     * Rewrites one side's name in a sport's saved option array. Only JSON errors return
     * INTERNAL_REQUEST_FAILED; an array without a team-names entry is left unchanged and still
     * reports SUCCESS, as does a failed preference commit, since storeMatchOptions' result is not
     * checked.
     */
    public static ErrorCode storeTeamName(SportType sportType, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam teamSide, String teamName) {
        JSONArray orignalMatchSettingOption;
        try {
            // The saved value is parsed as a JSON array of option objects for that one sport.
            orignalMatchSettingOption = new JSONArray(MatchOptionPreferenceManager.loadMatchOptions(sportType));
            for (int i = 0; i < orignalMatchSettingOption.length(); ++i) {
                JSONObject matchOptionObject = orignalMatchSettingOption.getJSONObject(i);

                // Every team-names entry is updated, and the whole array is saved again after each
                // one, so two such entries mean two writes.
                if ((VALUE_TYPE_TEAM_NAMES).equals(extractValueType(matchOptionObject))) {
                    // HOME goes to the left name; any other team value goes to the right.
                    if(teamSide == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME)
                        matchOptionObject.put(TEAM_LEFT_JSON_KEY, teamName);
                    else
                        matchOptionObject.put(TEAM_RIGHT_JSON_KEY, teamName);

                    // Writes the full array text back under the same sport, replacing the stored
                    // JSON.
                    MatchOptionPreferenceManager.storeMatchOptions(sportType, orignalMatchSettingOption.toString());
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);

            // A parse or put error stops the loop; anything saved in earlier iterations stays
            // saved.
            return ErrorCode.INTERNAL_REQUEST_FAILED;
        }

        return ErrorCode.SUCCESS;
    }
}
