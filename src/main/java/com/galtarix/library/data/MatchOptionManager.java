/*
 * Builds the default match-option settings for several scoreboard sport modes as JSON, and reads
 * single fields back out of them. createDefaultMatchOptions fills a JSON text template with
 * localized resource strings, nests one array of option entries per sport under that sport's key,
 * and parses the result into a JSONObject that getMatchDefaultWholeOptions hands out. The extract
 * helpers read the option type, value type or version from such objects, or a sport type from an
 * Intent, and return null or a fallback instead of throwing. In this class only storeTeamName
 * writes anything: it edits the teamNames entries of one sport's saved option array through
 * MatchOptionPreferenceManager and saves the array back. The two enums map integer raw values to
 * option kinds and to sport modes.
 */
package com.galtarix.library.data;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.android.R;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.scoreboard.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.sport.SportId;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.galtarix.library.data.MatchOptionPreferenceManager.PreferenceKey.*;

/**
 * Match option description
 *<ul>
 *<li>+ optionType : [Type: Integer]
 *<ul>
 *<li>- 0: 팀명 (teamNames)</li>
 *<li>- 1: 쿼터/회/Set (integer)</li>
 *<li>- 2: 경기시간 (integer)</li>
 *<li>- 3: 공격제한시간 (integer)</li>
 *<li>- 4: 파울 (integer)</li>
 *<li>- 5: 휴식시간 (integer)</li>
 *<li>- 6: 서비스 시작 (integer)</li>
 *<li>- 7: 서비스 교대 (integer)</li>
 *<li>- 8: 종료 스코어 (Finish Score) (integer)</li>
 *<li>- 9: 듀스 (Deuce ON/OFF) (integer)</li>
 *<li>- 10: 로고이미지 파일 Uri</li>
 *<li>- 11: 대회/경기명 (string)</li>
 *<li>- 12: 팀컬러(홈)</li>
 *<li>- 13: 팀컬러(게스트)</li>
 *<li>- 14: 목표 득점수 (integer)</li>
 *<li>- 15: 선수명 (string2)</li>
 *<li>- 16: 경기 시간 Count Up 여부 (integer)</li>
 *</ul>
 *</li>
 *<li>+ value : Integer or String option value</li>
 *<li>+ valueType : [Type: String]
 *<ul>
 *<li>- integer</li>
 *<li>- string</li>
 *<li>- string2</li>
 *<li>- teamNames</li>
 *<li>- boolean</li>
 *</ul>
 *</li>
 *<li>+ valueUnit : 값의 단위 (string)</li>
 *<li>+ valueUnitFull : full 단위 (string)</li>
 *</ul>
 */
public class MatchOptionManager {
    /**
     * Top-level key of the whole-options object; createDefaultMatchOptions writes OPTION_VERSION
     * under it and extractOptionVersion reads it back.
     */
    public static final String OPTION_VERSION_KEY = "option_version";
    /**
     * Goes into the JSON template without quotes, so it parses as the number 2, and
     * extractOptionVersion returns Integer 2 for a freshly built default object.
     */
    public static final String OPTION_VERSION = "2";
    /**
     * Key holding an entry's numeric kind, which matches MatchOptionType.RawValue;
     * extractOptionType turns the number back into the enum constant.
     */
    public static final String OPTION_TYPE = "optionType";
    public static final String OPTION_TITLE = "optionTitle";
    /**
     * In TEAM_COLOR_SELECTION this key holds each color's "#RRGGBB" text.
     */
    public static final String VALUE = "value";
    /**
     * Key whose value decides the shape of the rest of an entry. In the default template, integer
     * entries carry initValue, minValue, maxValue, deltaValue and valueUnit; teamNames entries
     * carry teamLeft and teamRight; string entries carry initValue; the boolean entry carries
     * initValue, offValue and onValue; string2 entries carry two keys built from an enum name.
     */
    public static final String VALUE_TYPE = "valueType";
    public static final String VALUE_TYPE_INTEGER = "integer";
    public static final String VALUE_TYPE_STRING = "string";
    /**
     * string2 entries have no fixed value keys: each of their two keys is a MatchOptionType
     * constant name followed by LEFT_JSON_KEY or RIGHT_JSON_KEY, for example
     * GAME_SETTING_OPTION_PLAYER_NAMELeft and GAME_SETTING_OPTION_PLAYER_NAMERight.
     */
    public static final String VALUE_TYPE_2STRING = "string2";
    /**
     * storeTeamName picks out entries by this value type, whatever their optionType.
     */
    public static final String VALUE_TYPE_TEAM_NAMES = "teamNames";
    public static final String VALUE_TYPE_PLAYER_NAMES = "playerNames";
    public static final String VALUE_TYPE_BOOLEAN = "boolean";
    public static final String VALUE_TYPE_SELECTOR = "selector";
    public static final String VALUE_SELECTION = "selection";
    public static final String VALUE_DESCRIPTION = "description";
    /**
     * Keys naming each sport's option array inside the whole-options object; they also become
     * SportType.JsonKey. Visibility varies: some are public, some package-private, some private.
     */
    static final String SPORT_TYPE_NUMBER_DISPLAY_KEY = "number_display";
    static final String SPORT_TYPE_BASIC_SCORING_KEY = "basic_scoring";
    public static final String SPORT_TYPE_SHOT_CLOCK_JASON_KEY = "shotclock";
    public static final String SPORT_TYPE_BASKETBALL_JASON_KEY = "basketball";
    public static final String SPORT_TYPE_FUTSAL_JASON_KEY     = "footsal";
    static final String SPORT_TYPE_FOOTBALL_KEY = "football";
    private static final String SPORT_TYPE_NET_JASON_KEY = "net";
    static final String SPORT_TYPE_TAEKKYON_KEY = "taekkyon";
    private static final String SPORT_TYPE_BADMINTON_JASON_KEY = "badminton";
    private static final String SPORT_TYPE_TABLE_TENNIS_JASON_KEY = "table_tennis";
    private static final String SPORT_TYPE_STATUS_BOARD_JASON_KEY = "status_board";
    private static final String SPORT_TYPE_TIMER_JASON_KEY = "timer";
    public static final String SPORT_TYPE_PICKOFF_JASON_KEY = "pickoff";
    public static final String SPORT_TYPE_JOKGU_JASON_KEY = "jokgu";
    /**
     * Integer entries describe a range minValue..maxValue, a starting value initValue and a step
     * deltaValue. For example, the basketball quarter entry starts at 4 within 1..4 and steps by
     * 1.
     */
    public static final String MIN_VALUE = "minValue";
    public static final String MAX_VALUE = "maxValue";
    public static final String INIT_VALUE = "initValue";
    public static final String DELTA_VALUE = "deltaValue";
    /**
     * Short unit shown with an integer value; VALUE_UNIT_FULL is the long form. For example,
     * basketball quarters use Q and the localized quarter text.
     */
    public static final String VALUE_UNIT = "valueUnit";
    public static final String VALUE_UNIT_FULL = "valueUnitFull";
    /**
     * Labels for the two states of a boolean entry; the timer's match-unit-usage entry uses OFF
     * and ON.
     */
    public static final String VALUE_OFF = "offValue";
    public static final String VALUE_ON = "onValue";
    /**
     * storeTeamName writes the HOME side's name under teamLeft and any other side's name under
     * teamRight.
     */
    public static final String TEAM_LEFT_JSON_KEY = "teamLeft";
    public static final String TEAM_RIGHT_JSON_KEY = "teamRight";
    /**
     * Suffixes appended to a MatchOptionType name to form the two keys of a string2 entry.
     */
    public static final String LEFT_JSON_KEY = "Left";
    public static final String RIGHT_JSON_KEY = "Right";

    /**
     * Log tag for every message in this class; it evaluates to the simple class name,
     * MatchOptionManager.
     */
    private static final String TAG = MatchOptionManager.class.getSimpleName();

    /**
     * Intent extra key under which a SportType constant travels between screens; extractSportType
     * reads it.
     */
    public static final String SPORT_TYPE_INTENT     = "sportTypeIntent";
    public static final String MATCH_SETTING_OPTONS_INTENT       = "gameSettingOptionsIntent";

    /**
     * Seven color choices as JSON-style array text. Each choice pairs a color name under
     * description with a quoted "#RRGGBB" string under value. Three choices use literal hex. The
     * others take TeamColor.getColor(), keep only the low 24 bits with 0xFFFFFF to drop the alpha
     * byte, and format the result as six upper-case hex digits; an int 0xFFAABB00 would become
     * "#AABB00". Like the other templates here, the names are left unquoted.
     */
    private static final String TEAM_COLOR_SELECTION =
        "[" +
          "{" +
            VALUE_DESCRIPTION + ":" + "빨강" + "," + VALUE + ":" + "\"#" + "ff6a6a" + "\"" +
          "}," +
          "{" +
            VALUE_DESCRIPTION + ":" + "하양" + "," + VALUE + ":" + "\"#" + "ffffff" + "\"" +
          "}," +
          "{" +
            VALUE_DESCRIPTION + ":" + "노랑" + "," + VALUE + ":" + "\"#" + String.format("%06X", 0xFFFFFF & MultiScoreBoardFeatureInterface.TeamColor.YELLOW.getColor()) + "\"" +
          "}," +
          "{" +
            VALUE_DESCRIPTION + ":" + "초록" + "," + VALUE + ":" + "\"#" + String.format("%06X", 0xFFFFFF & MultiScoreBoardFeatureInterface.TeamColor.GREEN.getColor()) + "\"" +
          "}," +
          "{" +
            VALUE_DESCRIPTION + ":" + "파랑" + "," + VALUE + ":" + "\"#" + "4378bf" + "\"" +
          "}," +
          "{" +
            VALUE_DESCRIPTION + ":" + "하늘" + "," + VALUE + ":" + "\"#" + String.format("%06X", 0xFFFFFF & MultiScoreBoardFeatureInterface.TeamColor.ICE_BLUE.getColor()) + "\"" +
          "}," +
          "{" +
            VALUE_DESCRIPTION + ":" + "보라" + "," + VALUE + ":" + "\"#" + "800080" + "\"" +
          "}" +
        "]";

    /**
     *   Match Setting Option Json Types:
     *  enum GAME_SETTING_OPTION_TEAM_NAME              = 0;
     *  enum GAME_SETTING_OPTION_QUARTER                = 1;
     *  enum GAME_SETTING_OPTION_GAME_TIME              = 2;
     *  enum GAME_SETTING_OPTION_LIMIT_TIME             = 3;
     *  enum GAME_SETTING_OPTION_TEAM_FOUL              = 4;
     *  enum GAME_SETTING_OPTION_BREAK_TIME             = 5;
     *  enum GAME_SETTING_OPTION_SERVE_START            = 6;
     *  enum GAME_SETTING_OPTION_SERVE_SCORE            = 7;
     *  enum GAME_SETTING_OPTION_FINISH_SCORE           = 8;
     *  enum GAME_SETTING_OPTION_DEUCE                  = 9;
     *  enum GAME_SETTING_OPTION_RESOURCE_URI           = 10;
     *  enum GAME_SETTING_OPTION_TITLE                  = 11;
     *  enum GAME_SETTING_OPTION_HOME_TEAM_COLOR        = 12;
     *  enum GAME_SETTING_OPTION_GUEST_TEAM_COLOR       = 13;
     *  enum GAME_SETTING_OPTION_GOAL_SCORE             = 14;
     *  enum GAME_SETTING_OPTION_PLAYER_NAME            = 15;
     *  enum GAME_SETTING_OPTION_GAME_TIME_UP_COUNT     = 16;
     *  enum GAME_SETTING_OPTION_MATCH_UNIT_USAGE       = 17;
     *  enum GAME_SETTING_OPTION_MATCH_UNIT             = 18;
     *  enum GAME_SETTING_OPTION_MATCH_INFO             = 19;
     *  enum GAME_SETTING_OPTION_MATCH_CATEGORY         = 20;
     *  enum GAME_SETTING_OPTION_MATCH_WEIGHT           = 21;
     *  enum GAME_SETTING_OPTION_MATCH_NUMBER           = 22;
     */
    public enum MatchOptionType {
        /**
         * Each number here is what JSON entries store under optionType. Renumbering a constant
         * changes how extractOptionType reads entries that already hold the old number.
         */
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
        GAME_SETTING_OPTION_GUEST_TEAM_COLOR(13),
        GAME_SETTING_OPTION_GOAL_SCORE(14),
        GAME_SETTING_OPTION_PLAYER_NAME(15),
        GAME_SETTING_OPTION_GAME_TIME_UP_COUNT(16),
        GAME_SETTING_OPTION_MATCH_UNIT_USAGE(17),
        GAME_SETTING_OPTION_MATCH_UNIT(18),
        GAME_SETTING_OPTION_MATCH_INFO(19),
        GAME_SETTING_OPTION_MATCH_CATEGORY(20),
        GAME_SETTING_OPTION_MATCH_WEIGHT(21),
        GAME_SETTING_OPTION_MATCH_NUMBER(22);

        /**
         * The number stored under optionType for this kind; convertRawValue compares against it.
         */
        public int RawValue;

        MatchOptionType(int aRawValue) {
            this.RawValue = aRawValue;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose RawValue equals
         * the argument, or null when none does. For example, 19 gives
         * GAME_SETTING_OPTION_MATCH_INFO and 23 gives null, so callers must handle null.
         */
        public static MatchOptionType convertRawValue(final int aRawValue) {
            for (MatchOptionType _SportType: MatchOptionType.values()) {
                if (_SportType.RawValue == aRawValue)
                    return _SportType;
            }
            return null;
        }
    }


    /**
     * Each sport mode ties together its SportId raw value, the key of its array in the default
     * options object, the preference key its saved options live under, a display-name string
     * resource and a short period/set unit label.
     */
    public static enum SportType {
        /**
         * Column order: raw value, JSON key, preference key, name resource, short unit. Short
         * units line up with the template's valueUnit where one exists; basketball's Q equals its
         * quarter entry's unit and futsal's H its half entry's unit.
         */
        BASKETBALL(            SportId.BASKETBALL.Rawdata,         SPORT_TYPE_BASKETBALL_JASON_KEY,         BASKETBALL_MATCH_OPTIONS_KEY.toString(),         R.string.basketball_text,         "Q"),
        FUTSAL(                SportId.FUTSAL.Rawdata,             SPORT_TYPE_FUTSAL_JASON_KEY,             FUTSAL_MATCH_OPTIONS_KEY.toString(),             R.string.futsal_text,             "H"),
        /**
         * NET and JOKGU share SportId.JOKGU's raw value and the jokgu name resource but have
         * different JSON and preference keys. Because NET is declared first, convertRawValue
         * returns NET for that shared value.
         */
        NET(                   SportId.JOKGU.Rawdata,              SPORT_TYPE_NET_JASON_KEY,                NET_MATCH_OPTIONS_KEY.toString(),                R.string.jokgu_text,              "S"),
        JOKGU(                 SportId.JOKGU.Rawdata,              SPORT_TYPE_JOKGU_JASON_KEY,              JOKGU_MATCH_OPTIONS_KEY.toString(),              R.string.jokgu_text,              "S"),
        BADMINTON(             SportId.BADMINTON.Rawdata,          SPORT_TYPE_BADMINTON_JASON_KEY,          BADMINTON_MATCH_OPTIONS_KEY.toString(),          R.string.badminton_text,          "S"),
        TABLE_TENNIS(          SportId.TABLE_TENNIS.Rawdata,       SPORT_TYPE_TABLE_TENNIS_JASON_KEY,       TABLE_TENNIS_MATCH_OPTIONS_KEY.toString(),       R.string.table_tennis_text,       "S"),
        /**
         * The status board is the only mode here whose short unit label is empty.
         */
        STATUS_BOARD(          SportId.STATUS_BOARD.Rawdata,       SPORT_TYPE_STATUS_BOARD_JASON_KEY,       STATUS_BOARD_OPTIONS_KEY.toString(),             R.string.status_board_text,       ""),
        TIMER(                 SportId.TIMER.Rawdata,              SPORT_TYPE_TIMER_JASON_KEY,              TIMER_OPTIONS_KEY.toString(),                    R.string.timer_text,              "S"),
        PICKOFF(               SportId.PICKOFF.Rawdata,            SPORT_TYPE_PICKOFF_JASON_KEY,            PICKOFF_OPTIONS_KEY.toString(),                  R.string.pickoff_text,         "INNING"),
        SHOT_CLOCK(            SportId.SHOT_CLOCK.Rawdata,         SPORT_TYPE_SHOT_CLOCK_JASON_KEY,         SHOT_CLOCK_OPTIONS_KEY.toString(),               R.string.shotclock_text,          "Q"),
        BASIC_SCORING(         SportId.BASIC_SCORING.Rawdata,      SPORT_TYPE_BASIC_SCORING_KEY,            BASIC_SCORING_OPTIONS_KEY.toString(),            R.string.basic_scoring_text,      "S"),
        NUMBER_DISPLAY(        SportId.NUMBER_DISPLAY.Rawdata,     SPORT_TYPE_NUMBER_DISPLAY_KEY,           NUMBER_DISPLAY_OPTIONS_KEY.toString(),           R.string.number_display_text,     "S"),
        TAEKKYON(              SportId.TAEKKYON.Rawdata,           SPORT_TYPE_TAEKKYON_KEY,                 TAEKKYON_OPTIONS_KEY.toString(),                 R.string.taekkyon_text,           "R"),
        FOOTBALL(              SportId.FOOTBALL.Rawdata,           SPORT_TYPE_FOOTBALL_KEY,                 FOOTBALL_OPTIONS_KEY.toString(),                 R.string.football_text,           "H"),
        /**
         * Fallback mode: raw value -1, and null JsonKey and MatchOptionPrefStoreKey, so anything
         * reading those two fields from UNKNOWN gets null.
         */
        UNKNOWN(               -1,                                 null,                                    null,                                            R.string.unknown_text,            "S");

        /**
         * SportId raw value; convertRawValue matches on it.
         */
        public int RawValue;
        /**
         * Key of this sport's array in the object built by createDefaultMatchOptions.
         */
        public String JsonKey;
        /**
         * Text form of a MatchOptionPreferenceManager.PreferenceKey constant, taken through
         * toString() when the constant is created.
         */
        public String MatchOptionPrefStoreKey;
        /**
         * Android string resource id of the sport's display name, not the text itself.
         */
        public int NameStringId;
        /**
         * Short label such as Q, H, S, R or INNING.
         */
        public String SetUnitShort;

        SportType(int aRawValue, String aJsonKey, String aMatchOptionPreferenceStoreKey, int aNameStringId, String aSetUnitShort) {
            this.RawValue = aRawValue;
            this.JsonKey = aJsonKey;
            this.MatchOptionPrefStoreKey = aMatchOptionPreferenceStoreKey;
            this.NameStringId = aNameStringId;
            this.SetUnitShort = aSetUnitShort;
        }

        /**
         * Scans in declaration order and returns the first constant with an equal RawValue, or
         * null when nothing matches. A shared value resolves to the earlier constant, as NET does
         * over JOKGU.
         */
        public static SportType convertRawValue(final int anSportTypeRawValue) {
            for (SportType _SportType: SportType.values()) {
                if (_SportType.RawValue == anSportTypeRawValue)
                    return _SportType;
            }
            return null;
        }
    }

    /**
     * Builds the complete default-options object: an option_version number plus one array each
     * under basketball, footsal, net, taekkyon, badminton, table_tennis, timer, pickoff,
     * shotclock, number_display and football. Each array lists option entries in the order
     * written, which is not always optionType order. Returns null, after logging, when the
     * assembled text fails to parse.
     */
    private static JSONObject createDefaultMatchOptions() {
        // Every title, default name and label is read from the application's string resources
        // through GlobalContextHolder, so the defaults follow the device language, and each call
        // reads them again.
        String _Title = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_title);
        // Title of the teamNames entries in basketball, futsal, taekkyon, pickoff and football.
        String _TeamNameTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_team);
        // Title of the string2 player-name entries, used by taekkyon and pickoff.
        String _PlayerNameTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_player);
        String _HomeTeamColorTitle = GlobalContextHolder.getApplicationResources().getString(R.string.home_team_color_title);
        String _GuestTeamColorTitle = GlobalContextHolder.getApplicationResources().getString(R.string.guest_team_color_title);
        // The quarter text serves as the basketball quarter entry's valueUnitFull, while
        // _QuarterTitle below becomes its optionTitle.
        String _QuarterUnitFull = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_quarter);
        String _QuarterTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_quarter_space);
        // Title of every game-time entry across the sports.
        String _GameTimeTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_game_time);
        // Title of the table-tennis entry typed GAME_SETTING_OPTION_GAME_TIME_UP_COUNT.
        String _GameTimeUpCount = GlobalContextHolder.getApplicationResources().getString(R.string.expedite_system_time);
        // Title of the limit-time entries in basketball and shot clock, both starting at 24
        // seconds.
        String _AttackTimeTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_attack_time);
        String _TimeOutTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_table_tennis_time_out);
        // Title of the team-foul entries in basketball and futsal, both 5 within 1..9.
        String _TeamFoulTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_team_foul_space);
        // Title of every break-time entry; most use minutes, but taekkyon's runs 10..999 seconds.
        String _BreakTimeTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_break_time);
        // Futsal and football use this as the optionTitle of their half entry and _HalfTitle below
        // as its valueUnitFull.
        String _HalfUnitFull = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_half_full);
        String _HalfTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_half_after);
        // Title of the teamNames entries in net, badminton and table tennis, where the two names
        // hold players rather than teams.
        String _PlayerTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_player_name);
        // Title of the set-count entries in net, badminton and table tennis, each 3 within 1..5.
        String _SetTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_set_space);
        // Title of the taekkyon match-number entry, which runs 0..9999 starting at 1.
        String _MatchNumberTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_number);
        // Title of the pickoff inning entry, 2 within 1..9.
        String _InningTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_inning_space);
        // Title of the pickoff goal-score entry, 10 within 0..99.
        String _GoalScoreTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_goal_score);
        // Home and guest defaults shared by basketball, futsal and football.
        String _HomeTeamName = GlobalContextHolder.getApplicationResources().getString(R.string.default_home_team_name);
        String _GuestTeamName = GlobalContextHolder.getApplicationResources().getString(R.string.default_guest_team_name);
        // Extra team names for taekkyon and pickoff; the two player names below fill their string2
        // player entries.
        String _ExtraHomeTeamName = GlobalContextHolder.getApplicationResources().getString(R.string.extra_default_home_team_name);
        String _ExtraGuestTeamName = GlobalContextHolder.getApplicationResources().getString(R.string.extra_default_guest_team_name);
        String _ExtraHomePlayerName = GlobalContextHolder.getApplicationResources().getString(R.string.extra_default_home_player_name);
        String _ExtraGuestPlayerName = GlobalContextHolder.getApplicationResources().getString(R.string.extra_default_guest_player_name);
        // Three left/right name pairs: A with X for net, B with Y for badminton, C with Z for
        // table tennis.
        String _ExtraHomeTeamA = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_funny_name1);
        String _ExtraGuestTeamX = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_funny_name2);
        String _ExtraHomeTeamB = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_funny_name3);
        String _ExtraGuestTeamY = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_funny_name4);
        String _ExtraHomeTeamC = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_funny_name5);
        String _ExtraGuestTeamZ = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_funny_name6);
        // Title of the serve-start entries, a 0..1 value starting at 0, in net, badminton and
        // table tennis.
        String _SubServeTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_sub_start);
        // Title of the serve-score entries, 5 within 0..5, in the same three sports.
        String _ServeScoreTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_serve_score);
        // Title of the finish-score entries, 21 within 1..30, in net, badminton, table tennis and
        // number display.
        String _FinishScoreTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_finish_score);
        // Title of the deuce entries, a 0..1 integer starting at 1, in net, badminton and table
        // tennis.
        String _DeuceTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_deuce);
        // Unit text shown after the finish-score and serve-score values.
        String _ScoreUnit = GlobalContextHolder.getApplicationResources().getString(R.string.match_option_score_unit);
        // Title of the timer's teamNames entry, whose two sides hold a contest name and a category
        // name rather than teams.
        String _MatchInfoTitle = GlobalContextHolder.getApplicationResources().getString(R.string.contest_info_text);
        // Title of the taekkyon match-info string2 entry, and of the timer and number-display
        // title entries.
        String _MatchSubjectTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_info_text);
        // Title of the timer's boolean entry typed GAME_SETTING_OPTION_MATCH_UNIT_USAGE, which
        // starts as true.
        String _MatchNumberUsageTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_number_usage);
        // Title of the timer's string entry typed GAME_SETTING_OPTION_MATCH_UNIT; _MatchUnitGroup
        // below is its initial value.
        String _MatchUnitTitle = GlobalContextHolder.getApplicationResources().getString(R.string.match_unit);
        String _PracticeTitle = GlobalContextHolder.getApplicationResources().getString(R.string.practice_info_text);
        // Initial left and right values of the timer's teamNames entry.
        String _MatchInfoContestName = GlobalContextHolder.getApplicationResources().getString(R.string.contest_name_text);
        String _MatchInfoCategoryName = GlobalContextHolder.getApplicationResources().getString(R.string.category_name);
        // Initial left and right values of the taekkyon match-info string2 entry.
        String _MatchInfoCategory = GlobalContextHolder.getApplicationResources().getString(R.string.category);
        String _MatchInfoWeightTitle = GlobalContextHolder.getApplicationResources().getString(R.string.weight);
        // Initial value of the timer's title entry.
        String _MatchSubject = GlobalContextHolder.getApplicationResources().getString(R.string.match_league);
        String _MatchUnitGroup = GlobalContextHolder.getApplicationResources().getString(R.string.match_unit_group);

        // The football league title begins with the current calendar year taken from the device
        // clock.
        Calendar _TodayCalendar = Calendar.getInstance();
        int _PresentYear = _TodayCalendar.get(Calendar.YEAR);
        // Joins the year, " K4 " and the localized league word. The result contains spaces, so the
        // football template wraps it in quotes, unlike most inserted strings.
        String _LeagueText = String.valueOf(_PresentYear) + " K4 " + GlobalContextHolder.getApplicationResources().getString(R.string.league_text);

        // Each entry is an object with optionType, optionTitle and valueType plus the fields its
        // value type needs. For example, the basketball quarter entry becomes {optionType:1,
        // optionTitle:<quarter title>, valueType:integer, initValue:4, minValue:1, maxValue:4,
        // deltaValue:1, valueUnit:Q, valueUnitFull:<quarter text>}. Array order need not follow
        // optionType: net lists 0, 1, 8, 6, 7, 9. The taekkyon, table tennis, timer and later
        // sections take numbers from MatchOptionType.RawValue, so taekkyon's first entry has
        // optionType 19.
        String _MatchOptionJsonStr =
                "{" +

                OPTION_VERSION_KEY + ":" + OPTION_VERSION + "," +

                        //-------------
                        // Basketball
                        //-------------
                        SPORT_TYPE_BASKETBALL_JASON_KEY +
                ":" + "[" + // 0
                        "{" +
                            OPTION_TYPE + ":0" + "," +
                            OPTION_TITLE + ":" + _TeamNameTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_TEAM_NAMES + "," +
                            TEAM_LEFT_JSON_KEY + ":" + _HomeTeamName + "," + TEAM_RIGHT_JSON_KEY + ":" + _GuestTeamName +
                        "}" +
                "," + //1
                        "{" +
                            OPTION_TYPE + ":1" + "," +
                            OPTION_TITLE + ":" + _QuarterTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":4" + "," + MIN_VALUE + ":1" + "," + MAX_VALUE + ":4" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "Q" + "," +
                            VALUE_UNIT_FULL + ":" + _QuarterUnitFull + //quarter
                        "}" +
                "," + //2
                         "{" +
                            OPTION_TYPE + ":2" + "," +
                            OPTION_TITLE + ":" + _GameTimeTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":10" + "," + MIN_VALUE + ":1" + "," + MAX_VALUE + ":99" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "min"  + //min
                         "}" +
                "," + //3
                         "{" +
                            OPTION_TYPE + ":3" + "," +
                            OPTION_TITLE + ":" + _AttackTimeTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":24" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":99" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "sec" + //sec
                        "}" +
                "," + //4
                         "{" +
                            OPTION_TYPE + ":4" + "," +
                            OPTION_TITLE + ":" + _TeamFoulTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":5" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":9" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":\"\"" +
                         "}" +
                "," + //5
                         "{" +
                            OPTION_TYPE + ":5" + "," +
                            OPTION_TITLE + ":" + _BreakTimeTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":1" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":99" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "min" + //min
                        "}" +
                "]" + "," +

                        //---------
                        // Futsal
                        //---------
                        SPORT_TYPE_FUTSAL_JASON_KEY +
                ":" + "[" + // 0
                        "{" +
                            OPTION_TYPE + ":0" + "," +
                            OPTION_TITLE + ":" + _TeamNameTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_TEAM_NAMES + "," +
                            TEAM_LEFT_JSON_KEY + ":" + _HomeTeamName + "," + TEAM_RIGHT_JSON_KEY + ":" + _GuestTeamName +
                        "}" +
                "," + //1
                        "{" +
                            OPTION_TYPE + ":1" + "," +
                            OPTION_TITLE + ":" + _HalfUnitFull + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":2" + "," + MIN_VALUE + ":1" + "," + MAX_VALUE + ":2" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "H" + "," +
                            VALUE_UNIT_FULL + ":" + _HalfTitle + //Half
                        "}" +
                "," + //2
                        "{" +
                            OPTION_TYPE + ":2" + "," +
                            OPTION_TITLE + ":" + _GameTimeTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":20" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":99" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "min" + //min
                        "}" +
                "," + //4
                        "{" +
                             OPTION_TYPE + ":4" + "," +
                             OPTION_TITLE + ":" + _TeamFoulTitle + "," +
                             VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                             INIT_VALUE + ":5" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":9" + "," + DELTA_VALUE + ":1" + "," +
                             VALUE_UNIT + ":\"\"" +
                        "}" +
                "," + //5
                        "{" +
                             OPTION_TYPE + ":5" + "," +
                             OPTION_TITLE + ":" + _BreakTimeTitle + "," +
                             VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                             INIT_VALUE + ":5" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":99" + "," + DELTA_VALUE + ":1" + "," +
                             VALUE_UNIT + ":" + "min" + //time
                        "}" +
                "]" + "," +

                        //-----
                        // Net
                        //-----
                        SPORT_TYPE_NET_JASON_KEY + // net
                ":" + "[" + // 0
                          "{" +
                             OPTION_TYPE + ":0" + "," +
                             OPTION_TITLE + ":" + _PlayerTitle + "," +
                             VALUE_TYPE + ":" + VALUE_TYPE_TEAM_NAMES + "," +
                             TEAM_LEFT_JSON_KEY + ":" + _ExtraHomeTeamA + "," + TEAM_RIGHT_JSON_KEY + ":" + _ExtraGuestTeamX +
                          "}" +

                  "," + //1
                          "{" +
                             OPTION_TYPE + ":1" + "," +
                             OPTION_TITLE + ":" + _SetTitle + "," +
                             VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                             INIT_VALUE + ":3" + "," + MIN_VALUE + ":1" + "," + MAX_VALUE + ":5" + "," + DELTA_VALUE + ":1" + "," +
                             VALUE_UNIT + ":" + "\" Set\"" + "," +
                             VALUE_UNIT_FULL + ":" + "\"SET\"" +
                        "}" +

                "," + //8
                         "{" +
                             OPTION_TYPE + ":" + "8" + "," +
                             OPTION_TITLE + ":" + _FinishScoreTitle + "," +
                             VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                             INIT_VALUE + ":21" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":30" + "," + DELTA_VALUE + ":1" + "," +
                             VALUE_UNIT + ":" + _ScoreUnit +
                        "}" +

                "," + //6
                         "{" +
                             OPTION_TYPE + ":6" + "," +
                             OPTION_TITLE + ":" + _SubServeTitle + "," +
                             VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                             INIT_VALUE + ":0" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":1" + "," + DELTA_VALUE + ":1" + "," +
                             VALUE_UNIT + ":\"\"" +
                        "}" +

                "," + //7
                         "{" +
                             OPTION_TYPE + ":7" + "," +
                             OPTION_TITLE + ":" + _ServeScoreTitle + "," +
                             VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                             INIT_VALUE + ":5" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":5" + "," + DELTA_VALUE + ":1" + "," +
                             VALUE_UNIT + ":" + _ScoreUnit +
                        "}" +
                "," + //9
                         "{" +
                             OPTION_TYPE + ":9" + "," +
                             OPTION_TITLE + ":" + _DeuceTitle + "," +
                             VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                             INIT_VALUE + ":1" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":1" + "," + DELTA_VALUE + ":1" + "," +
                             VALUE_UNIT + ":\"\"" +
                        "}" +
                "]" + "," +

                        //----------
                        // Taekkyon
                        //----------
                        SPORT_TYPE_TAEKKYON_KEY +
                ":" + "[" +
                         "{" +
                            OPTION_TYPE + ":" +        MatchOptionType.GAME_SETTING_OPTION_MATCH_INFO.RawValue + "," +
                            OPTION_TITLE + ":" +       _MatchSubjectTitle + "," +
                            VALUE_TYPE + ":" +         VALUE_TYPE_2STRING + "," +
                            MatchOptionType.GAME_SETTING_OPTION_MATCH_INFO +          LEFT_JSON_KEY + ":" +      _MatchInfoCategory + "," +
                           MatchOptionType.GAME_SETTING_OPTION_MATCH_INFO +          RIGHT_JSON_KEY + ":" +      _MatchInfoWeightTitle +
                       "}" +
                ","  +
                       "{" +
                            OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_MATCH_NUMBER.RawValue + "," +
                            OPTION_TITLE + ":" +       _MatchNumberTitle + "," +
                            VALUE_TYPE + ":" +         VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":1" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":9999" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":\"\"" + //match number
                       "}" +
                ","  +
                        "{" +
                            OPTION_TYPE + ":" +        MatchOptionType.GAME_SETTING_OPTION_TEAM_NAME.RawValue + "," +
                            OPTION_TITLE + ":" +       _TeamNameTitle + "," +
                            VALUE_TYPE + ":" +         VALUE_TYPE_TEAM_NAMES + "," +
                            TEAM_LEFT_JSON_KEY + ":" + _ExtraHomeTeamName + "," + TEAM_RIGHT_JSON_KEY + ":" + _ExtraGuestTeamName +
                        "}" +
                ","  +
                        "{" +
                            OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_PLAYER_NAME.RawValue + "," +
                            OPTION_TITLE + ":" +  _PlayerNameTitle + "," +
                            VALUE_TYPE + ":" +  VALUE_TYPE_2STRING + "," +
                            MatchOptionType.GAME_SETTING_OPTION_PLAYER_NAME +          LEFT_JSON_KEY + ":" +      _ExtraHomePlayerName + "," +
                            MatchOptionType.GAME_SETTING_OPTION_PLAYER_NAME +          RIGHT_JSON_KEY + ":" +      _ExtraGuestPlayerName +
                        "}" +
                ","  +
                        "{" +
                            OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_GAME_TIME.RawValue + "," +
                            OPTION_TITLE + ":" +       _GameTimeTitle + "," +
                            VALUE_TYPE + ":" +         VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":2" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":99" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "min" + //min
                        "}" +
                ","  +
                        "{" +
                            OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_BREAK_TIME.RawValue + "," +
                            OPTION_TITLE + ":" + _BreakTimeTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":30" + "," + MIN_VALUE + ":" + "10" + "," + MAX_VALUE + ":999" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "sec" + //sec
                        "}" +
                "]" + "," +

                        //---------
                        // Badminton
                        //---------
                        SPORT_TYPE_BADMINTON_JASON_KEY +
                    ":" + "["  +
                        "{" +
                            OPTION_TYPE + ":0" + "," +
                            OPTION_TITLE + ":" + _PlayerTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_TEAM_NAMES + "," +
                            TEAM_LEFT_JSON_KEY + ":" +       _ExtraHomeTeamB + "," + TEAM_RIGHT_JSON_KEY + ":" + _ExtraGuestTeamY +
                        "},"  +

                        "{" +
                            OPTION_TYPE + ":1" + "," +
                            OPTION_TITLE + ":" + _SetTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":3" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":5" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":\" Set\"" + "," +
                            VALUE_UNIT_FULL + ":\"SET\"" +
                        "},"  +

                        "{" +
                            OPTION_TYPE + ":" + "8" + "," +
                            OPTION_TITLE + ":" + _FinishScoreTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":21" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":30" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + _ScoreUnit +
                        "}" +

                ","  +
                        "{" +
                            OPTION_TYPE + ":6" + "," +
                            OPTION_TITLE + ":" + _SubServeTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":0" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":1" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":\"\"" +
                        "},"  +

                        "{" +
                            OPTION_TYPE + ":7" + "," +
                            OPTION_TITLE + ":" + _ServeScoreTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":5" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":5" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + _ScoreUnit +
                        "},"  +
                        "{" +
                            OPTION_TYPE + ":9" + "," +
                            OPTION_TITLE + ":" + _DeuceTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":1" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":1" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":\"\"" +
                       "}"  +
                    "]"  +
                    ","  +


                        //-----------
                        // Table Tennis
                        //-----------
                        SPORT_TYPE_TABLE_TENNIS_JASON_KEY +
                    ":" + "[" +

                       "{" +
                           OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_TEAM_NAME.RawValue + "," +
                           OPTION_TITLE + ":" + _PlayerTitle + "," +
                           VALUE_TYPE + ":" + VALUE_TYPE_TEAM_NAMES + "," +
                           TEAM_LEFT_JSON_KEY + ":" + _ExtraHomeTeamC + "," + TEAM_RIGHT_JSON_KEY + ":" + _ExtraGuestTeamZ +
                       "}" + ","  +                                      // HOme Left, Guest Right
                       "{" +
                           OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_QUARTER.RawValue + "," +
                           OPTION_TITLE + ":" + _SetTitle + "," +
                           VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                           INIT_VALUE + ":3" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":5" + "," + DELTA_VALUE + ":1" + "," +
                           VALUE_UNIT + ":\" Set\"" + "," +
                           VALUE_UNIT_FULL + ":\"SET\"" +
                       "}" + ","  +
                       "{" +
                           OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_FINISH_SCORE.RawValue + "," +
                           OPTION_TITLE + ":" + _FinishScoreTitle + "," +
                           VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                           INIT_VALUE + ":21" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":30" + "," + DELTA_VALUE + ":1" + "," +
                           VALUE_UNIT + ":" + _ScoreUnit +
                       "}" + ","  +
                       "{" +
                           OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_SERVE_START.RawValue + "," +
                           OPTION_TITLE + ":" + _SubServeTitle + "," +
                           VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                           INIT_VALUE + ":0" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":1" + "," + DELTA_VALUE + ":1" + "," +
                           VALUE_UNIT + ":\"\"" +
                       "}" + "," +


                       "{" +
                           OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_SERVE_SCORE.RawValue + "," +
                           OPTION_TITLE + ":" + _ServeScoreTitle + "," +
                           VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                           INIT_VALUE + ":5" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":5" + "," + DELTA_VALUE + ":1" + "," +
                           VALUE_UNIT + ":" + _ScoreUnit +
                       "}" +

                ","  +
                        "{" +
                            OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_GAME_TIME_UP_COUNT.RawValue + "," +
                            OPTION_TITLE + ":" + _GameTimeUpCount + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":0" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":20" + "," + DELTA_VALUE + ":1" + "," +   // 0 -: No count Up, 20 max.
                            VALUE_UNIT + ":" + "min" + // Minutes
                        "}" +

                       ","  +
                       "{" +
                           OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_DEUCE.RawValue + "," +
                           OPTION_TITLE + ":" + _DeuceTitle + "," +
                           VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                           INIT_VALUE + ":1" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":1" + "," + DELTA_VALUE + ":1" + "," +
                           VALUE_UNIT + ":" + "\"\"" +
                       "}" +

                   "]" +

                ","  +

                    //-----------
                    // Timer
                    //-----------
                    SPORT_TYPE_TIMER_JASON_KEY +
                ":" + "["  +  // 0
                        "{" +
                            OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_TEAM_NAME.RawValue + "," +
                            OPTION_TITLE + ":" + _MatchInfoTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_TEAM_NAMES + "," +
                            TEAM_LEFT_JSON_KEY + ":" + _MatchInfoContestName + "," + TEAM_RIGHT_JSON_KEY + ":" + _MatchInfoCategoryName +
                        "}" + // end of match info (contest name/category name)
                        "," +
                        "{" +
                            OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_TITLE.RawValue + "," +
                            OPTION_TITLE + ":" + _MatchSubjectTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_STRING + "," +
                            INIT_VALUE + ":" + _MatchSubject +
                        "}" + // end of match info subject (Match Information/League)
                        "," +
                        "{" +
                            OPTION_TYPE + ":" +   MatchOptionType.GAME_SETTING_OPTION_MATCH_UNIT_USAGE.RawValue + "," +
                            OPTION_TITLE + ":" +  _MatchNumberUsageTitle + "," +
                            VALUE_TYPE + ":" +    VALUE_TYPE_BOOLEAN + "," +
                            INIT_VALUE + ":true" + "," + VALUE_OFF + ":" + "OFF" + "," + VALUE_ON + ":" + "ON" +
                        "}" + // end of match unit usage (ON/OFF)
                        "," +
                        "{" +
                            OPTION_TYPE + ":" +   MatchOptionType.GAME_SETTING_OPTION_MATCH_UNIT.RawValue + "," +
                            OPTION_TITLE + ":" +  _MatchUnitTitle + "," +
                            VALUE_TYPE + ":" +    VALUE_TYPE_STRING + "," +
                            INIT_VALUE + ":" +    _MatchUnitGroup  +
                        "}" + // end of match info unit
                        "," +
                        "{" +
                            OPTION_TYPE + ":" +     MatchOptionType.GAME_SETTING_OPTION_GAME_TIME.RawValue + "," +
                            OPTION_TITLE + ":" +    _GameTimeTitle + "," +
                            VALUE_TYPE + ":" +      VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":2" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":99" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "min" + //min
                        "}" + // end of match info unit (2 minutes)
                        "," +
                        "{" +
                            OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_BREAK_TIME.RawValue + "," +
                            OPTION_TITLE + ":" + _BreakTimeTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":1" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":99" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "min" + //min
                        "}" + // end of match info unit (1 minute)
                    "]" +
                ","  +

                        //--------
                        // Pickoff
                        //--------
                        SPORT_TYPE_PICKOFF_JASON_KEY +
                ":" + "[" +
                  "{" +
                    OPTION_TYPE + ":0" + "," +
                    OPTION_TITLE + ":" + _TeamNameTitle + "," +
                    VALUE_TYPE + ":" + VALUE_TYPE_TEAM_NAMES + "," +
                    TEAM_LEFT_JSON_KEY + ":" + _ExtraHomeTeamName + "," + TEAM_RIGHT_JSON_KEY + ":" + _ExtraGuestTeamName +
                  "}," +
                  "{" +
                    OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_PLAYER_NAME.RawValue + "," +
                    OPTION_TITLE + ":" + _PlayerNameTitle + "," +
                    VALUE_TYPE + ":" + VALUE_TYPE_2STRING + "," +
                    MatchOptionType.GAME_SETTING_OPTION_PLAYER_NAME +          LEFT_JSON_KEY + ":" +      _ExtraHomePlayerName + "," +
                    MatchOptionType.GAME_SETTING_OPTION_PLAYER_NAME +          RIGHT_JSON_KEY + ":" +      _ExtraGuestPlayerName +
                  "}," + //1
                  "{" +
                    OPTION_TYPE + ":1" + "," +
                    OPTION_TITLE + ":" + _InningTitle + "," +
                    VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                    INIT_VALUE + ":2" + "," + MIN_VALUE + ":1" + "," + MAX_VALUE + ":9" + "," + DELTA_VALUE + ":1" + "," +
                    VALUE_UNIT + ":" + "\" INN\"" + "," +
                    VALUE_UNIT_FULL + ":" + "\" INNING\"" +
                      "}" + ","  +

                  "{" +
                    OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_GOAL_SCORE.RawValue + "," +
                    OPTION_TITLE + ":" + _GoalScoreTitle + "," +
                    VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                    INIT_VALUE + ":10" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":99" + "," + DELTA_VALUE + ":1" + "," +
                    VALUE_UNIT + ":" + "\"\"" + "," + VALUE_UNIT_FULL + ":" + "\" Point(s)\"" +
                  "}" + ","  +

                  "{" +
                    OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_GAME_TIME.RawValue + "," +
                    OPTION_TITLE + ":" + _GameTimeTitle + "," +
                    VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                    INIT_VALUE + ":2" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":99" + "," + DELTA_VALUE + ":1" + "," +
                    VALUE_UNIT + ":" + "min" + //min
                  "}" + ","  +

                  "{" +
                    OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_BREAK_TIME.RawValue + "," +
                    OPTION_TITLE + ":" + _BreakTimeTitle + "," +
                    VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                    INIT_VALUE + ":5" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":99" + "," + DELTA_VALUE + ":1" + "," +
                    VALUE_UNIT + ":" + "min" + //min
                  "}" +
                "]" + "," +

                    //---------------
                    // Shot Clock
                    //---------------
                    SPORT_TYPE_SHOT_CLOCK_JASON_KEY +
                   ":" + "[" +
                        "{" +
                            OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_GAME_TIME.RawValue + "," +
                            OPTION_TITLE + ":" + _GameTimeTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":2" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":99" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "min" + //min
                         "}" +
                "," + //3
                         "{" +
                            OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_LIMIT_TIME.RawValue + "," +
                            OPTION_TITLE + ":" + _AttackTimeTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":24" + "," + MIN_VALUE + ":" + "0" + "," + MAX_VALUE + ":99" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "sec" + //sec
                        "}" +
                "]" + "," +

                   //----------
                   // Number Display
                   //----------
                   SPORT_TYPE_NUMBER_DISPLAY_KEY +
                         ":" + "[" +
                         "{" +
                         OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_TITLE.RawValue + "," +
                         OPTION_TITLE + ":" + _MatchSubjectTitle + "," +
                         VALUE_TYPE + ":" + VALUE_TYPE_STRING + "," +
                         INIT_VALUE + ":" + "SALUTE" +
                         "}" +
                           "," +
                         "{" +
                         OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_FINISH_SCORE.RawValue + "," +
                         OPTION_TITLE + ":" + _FinishScoreTitle + "," +
                         VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                         INIT_VALUE + ":21" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":30" + "," + DELTA_VALUE + ":1" + "," +
                         VALUE_UNIT + ":" + _ScoreUnit +
                         "}" +

                         "]" + "," +

             // Football
             //----------
             SPORT_TYPE_FOOTBALL_KEY +
                       ":" + "[" +
                       "{" +
                       OPTION_TYPE + ":" + MatchOptionType.GAME_SETTING_OPTION_TITLE.RawValue + "," +
                       OPTION_TITLE + ":" + _MatchInfoContestName + "," +
                       VALUE_TYPE + ":" + VALUE_TYPE_STRING + "," +
                       INIT_VALUE + ":" + "\"" + _LeagueText + "\"" +
                       "}," + // match subject = league name, year

                       "{" +
                         OPTION_TYPE + ":0" + "," +
                         OPTION_TITLE + ":" + _TeamNameTitle + "," +
                         VALUE_TYPE + ":" + VALUE_TYPE_TEAM_NAMES + "," +
                         TEAM_LEFT_JSON_KEY + ":" + _HomeTeamName + "," + TEAM_RIGHT_JSON_KEY + ":" + _GuestTeamName + // Home team name / Guest team name
                       "}" +  ","  +

                       "{" +
                         OPTION_TYPE + ":1" + "," +
                            OPTION_TITLE + ":" + _HalfUnitFull + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":2" + "," + MIN_VALUE + ":1" + "," + MAX_VALUE + ":2" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" +  "H" + "," +
                            VALUE_UNIT_FULL + ":" + _HalfTitle + //Half
                       "}" + ","  +

                         "{" +
                            OPTION_TYPE + ":2" + "," +
                            OPTION_TITLE + ":" + _GameTimeTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":45" + "," + MIN_VALUE + ":1" + "," + MAX_VALUE + ":60" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "min" + //min
                          "}" + ","  +

                       "{" +
                            OPTION_TYPE + ":5" + "," +
                            OPTION_TITLE + ":" + _BreakTimeTitle + "," +
                            VALUE_TYPE + ":" + VALUE_TYPE_INTEGER + "," +
                            INIT_VALUE + ":5" + "," + MIN_VALUE + ":" + "1" + "," + MAX_VALUE + ":60" + "," + DELTA_VALUE + ":1" + "," +
                            VALUE_UNIT + ":" + "min" + //min
                       "}" +
                "]" +

                "}";


        // Stays null unless the parse below succeeds.
        JSONObject _MatchOptionsJsonObj = null;
        try {
             // The template quotes only a few values, such as empty units, units with a leading
             // space like " Set", and the league text. Keys and most strings are left bare, which
             // org.json's tokenizer reads as strings, while digits and true come back as numbers
             // and a boolean. A resource string that breaks this syntax, for example one
             // containing a comma or colon, makes this constructor throw.
             _MatchOptionsJsonObj = new JSONObject(_MatchOptionJsonStr);
        } catch (JSONException e) {
            // A parse failure is logged with its stack trace and reported as null instead of being
            // thrown; getMatchDefaultWholeOptions passes that null on.
            Log.e(TAG, "", e);
            return null;
        }

        return _MatchOptionsJsonObj;
    }

    /**
     * Public entry point. Each call rebuilds and reparses the template, so every caller gets its
     * own object to modify, or null when parsing fails.
     */
    public static JSONObject getMatchDefaultWholeOptions() {
        return createDefaultMatchOptions();
    }

    /**
     * Reads optionType as an int and maps it through MatchOptionType.convertRawValue. Returns null
     * both when the key is absent or not numeric (logged as a warning) and when the number matches
     * no constant, such as 30, so callers cannot tell the two cases apart.
     */
    public static MatchOptionType extractOptionType(JSONObject aMatchOptionJsonObj) {
        try {
            return MatchOptionManager.MatchOptionType.convertRawValue(aMatchOptionJsonObj.getInt(OPTION_TYPE));
        } catch (JSONException anException) {
            Log.w(TAG, "", anException);
            return null;
        }
    }

    /**
     * Returns the entry's valueType text, such as integer or teamNames. An entry without valueType
     * logs a warning and yields null, which storeTeamName's equals check treats as no match.
     */
    public static String extractValueType(JSONObject aMatchOptionJsonObj) {
        try {
            return aMatchOptionJsonObj.getString(VALUE_TYPE);
        } catch (JSONException anException) {
            Log.w(TAG, "", anException);
            return null;
        }
    }

    /**
     * Falls back to SportType.NET when the intent is null, has no extras bundle, or lacks
     * SPORT_TYPE_INTENT; only a present key yields the passed value.
     */
    public static SportType extractSportType(Intent anIntent) {
        if (anIntent == null) {
            return SportType.NET;
        }

        Bundle _Bundle = anIntent.getExtras();
        if (_Bundle == null) {
            return SportType.NET;
        }

        if (_Bundle.containsKey(SPORT_TYPE_INTENT)) {
            // The extra is cast to SportType, so a value of another type throws
            // ClassCastException, which is not caught here; a key present with a null value
            // returns null.
            SportType _SportType = ( SportType )anIntent.getExtras().get(SPORT_TYPE_INTENT);
            return _SportType;
        }

        return SportType.NET;
    }


    /**
     * Renames one side in every teamNames entry of the sport's saved option array. The saved text
     * must parse as a JSON array, meaning one sport's entries rather than the whole-options
     * object; otherwise JSONException leads to INTERNAL_REQUEST_FAILED. HOME writes teamLeft and
     * every other side writes teamRight. SUCCESS is returned even when no entry has teamNames and
     * nothing is saved.
     */
    public static ErrorCode storeTeamName(final SportType aSportType, ScoreBoardDeviceFeatureInterface.ScoreBoardTeam aHomeSide, String aName) {
        String _loadedMatchOptions;
        JSONArray _matchOptions;
        JSONObject _jsonObject;

        try {
            // Parses a fresh copy of the saved options, so the edits below reach storage only
            // through storeMatchOptions.
            _loadedMatchOptions = MatchOptionPreferenceManager.loadMatchOptions(aSportType);
            _matchOptions = new JSONArray(_loadedMatchOptions);

            // Visits every entry with no early exit, so every teamNames entry in the array is
            // updated.
            for (int _i = 0; _i < _matchOptions.length(); ++_i) {
                // A non-object element makes getJSONObject throw, which ends the loop through the
                // JSONException handler.
                _jsonObject = _matchOptions.getJSONObject(_i);

                // Matches by valueType, not optionType, so the timer's contest/category entry of
                // type teamNames is renamed too; string2 player-name entries are never touched.
                if (MatchOptionManager.VALUE_TYPE_TEAM_NAMES.equals(MatchOptionManager.extractValueType(_jsonObject))) {
                    if (aHomeSide == ScoreBoardDeviceFeatureInterface.ScoreBoardTeam.HOME) {
                        // put replaces the existing name under the key.
                        _jsonObject.put(TEAM_LEFT_JSON_KEY, aName);
                    } else {
                        _jsonObject.put(TEAM_RIGHT_JSON_KEY, aName);
                    }

                    // The whole array is saved after each matching entry. With two teamNames
                    // entries it is saved twice, and the second save holds both changes; an
                    // exception on a later entry still leaves the earlier saves in place.
                    MatchOptionPreferenceManager.storeMatchOptions(aSportType, _matchOptions.toString());
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            // Every JSON error, whether from parsing or reading entries, maps to this one error
            // code.
            return ErrorCode.INTERNAL_REQUEST_FAILED;
        }

        return ErrorCode.SUCCESS;
    }

    /**
     * Reads option_version as an int and boxes it to Integer; a freshly built default object gives
     * 2. A missing or non-numeric key logs a warning and returns null.
     */
    public static Integer extractOptionVersion(JSONObject aMatchOptionJsonObj) {
        try {
            return aMatchOptionJsonObj.getInt(OPTION_VERSION_KEY);

        } catch (JSONException anException) {
            Log.w(TAG, "", anException);
            return null;
        } catch (Exception _Exception) {
            Log.e(TAG, "", _Exception);
            return null;
        }
    }
}
