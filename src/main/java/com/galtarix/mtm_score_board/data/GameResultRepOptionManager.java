/*
 * Holds one JSON text template per sport describing a result report layout. Each template has a
 * sport type, a set unit, a maximum set count, nine parameter statistic slots with a label and
 * visibility, and eleven table columns with header text and visibility. The templates are built by
 * string concatenation when the class is initialized, mixing localized resource strings with the
 * integer values of Android's View visibility constants. retrieveOption picks a template by sport
 * type and parses it into a new JSONObject on every call, so callers never share a parsed object.
 * Keys and most values are unquoted, which the lenient org.json parser accepts.
 */
package com.galtarix.mtm_score_board.data;

import android.util.Log;
import android.view.View;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.mtm_score_board.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GameResultRepOptionManager
{
    /**
     * Public key under which each template stores its set unit, so a caller holding a retrieved
     * option can read the unit text (Q, INN, H or " S") through this constant instead of repeating
     * the literal.
     */
    public static final String SET_UNIT_KEY = "set_unit";

    private static final String TAG = GameResultRepOptionManager.class.getSimpleName();

    /**
     * These resource lookups run once, when the class is first initialized, so the labels keep the
     * text resolved at that moment even if the app's locale changes later.
     */
    private static final String s_TwoPointsLabel = GlobalContextHolder.getApplicationResources().getString(R.string.two_points_shot);
    private static final String s_ThreePointsLabel = GlobalContextHolder.getApplicationResources().getString(R.string.three_points_shot);
    private static final String s_FreeThrowLabel = GlobalContextHolder.getApplicationResources().getString(R.string.free_throw);
    private static final String s_AssistLabel = GlobalContextHolder.getApplicationResources().getString(R.string.assist);
    private static final String s_ReboundLabel = GlobalContextHolder.getApplicationResources().getString(R.string.rebound);
    private static final String s_StealLabel = GlobalContextHolder.getApplicationResources().getString(R.string.steal);
    private static final String s_BlockShootLabel = GlobalContextHolder.getApplicationResources().getString(R.string.blockshot);
    private static final String s_FoulLabel = GlobalContextHolder.getApplicationResources().getString(R.string.foul);
    private static final String s_TurnOverLabel = GlobalContextHolder.getApplicationResources().getString(R.string.turnover);

    /**
     * Used by the basketball template both as a column header and, with the be_expected text
     * appended in parentheses, as a parameter slot label.
     */
    private static final String s_TeamFoulLabel = GlobalContextHolder.getApplicationResources().getString(R.string.team_foul);

    private static final String s_PickOffLabel = GlobalContextHolder.getApplicationResources().getString(R.string.pickoff);
    private static final String s_StrikeLabel = GlobalContextHolder.getApplicationResources().getString(R.string.strike);
    private static final String s_BallLabel = GlobalContextHolder.getApplicationResources().getString(R.string.ball);
    private static final String s_HitLabel = GlobalContextHolder.getApplicationResources().getString(R.string.hit);
    private static final String s_DeadBallLabel = GlobalContextHolder.getApplicationResources().getString(R.string.deadball);
    /**
     * The pickoff template uses this foul_alias text for its foul slot and column rather than
     * s_FoulLabel.
     */
    private static final String s_BaseballFoul = GlobalContextHolder.getApplicationResources().getString(R.string.foul_alias);

    /**
     * Basketball layout with all nine parameter slots and all eleven columns visible, using
     * literal header strings rather than resources and set_max_num 5. The size fields are written
     * by hand and must match the nine array entries and column1 to column11, so adding or removing
     * a slot means editing both. Concatenating View.VISIBLE writes its int value, so each entry
     * becomes visibility:0; GONE gives 8 and INVISIBLE gives 4.
     */
    private static String s_BasketballRecordManagerOption = "{"
            + "sport_type:" + "basketball" + ","
            + SET_UNIT_KEY + ":" + "Q" + ","
            + "set_max_num:" + "5" + ","
            + "parameter_stat_option_size:" + "9" + ","
            + "parameter_stat_options:["
            + "{label:" + s_TwoPointsLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_ThreePointsLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_FreeThrowLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_AssistLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_ReboundLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_StealLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_BlockShootLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_FoulLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_TurnOverLabel + ",visibility:" + View.VISIBLE + "}]"
            + ","
            + "table_stat_option_size:" + "11" + ","
            + "table_stat_options:"
            + "{"
            + "column1:" + "{text:" + "선수" + "," + "visibility:" + View.VISIBLE + "}"
            + ",column2:" + "{text:" + "득점" + "," + "visibility:" + View.VISIBLE + "}"
            + ",column3:" + "{text:" + "자유투" + "," + "visibility:" + View.VISIBLE + "}"
            + ",column4:" + "{text:" + "2P" + "," + "visibility:" + View.VISIBLE + "}"
            + ",column5:" + "{text:" + "3P" + "," + "visibility:" + View.VISIBLE + "}"
            + ",column6:" + "{text:" + "리바" + "," + "visibility:" + View.VISIBLE + "}"
            + ",column7:" + "{text:" + "어시" + "," + "visibility:" + View.VISIBLE + "}"
            + ",column8:" + "{text:" + "스틸" + "," + "visibility:" + View.VISIBLE + "}"
            + ",column9:" + "{text:" + "블록" + "," + "visibility:" + View.VISIBLE + "}"
            + ",column10:" + "{text:" + "턴오버" + "," + "visibility:" + View.VISIBLE + "}"
            + ",column11:" + "{text:" + "파울" + "," + "visibility:" + View.VISIBLE + "}"
            + "}"
            + "}";

    /**
     * Pickoff layout with set unit INN: six visible parameter slots followed by three hidden ones,
     * and columns 8 to 11 hidden. Empty labels are written as a quoted "" because org.json rejects
     * an empty unquoted value with a JSONException, which would make retrieveOption return null.
     * Column1 takes its header from the match_option_player resource.
     */
    private static String s_PickoffRecordManagerOption = "{"
            + "sport_type:" + "pickoff" + ","
            + SET_UNIT_KEY + ":" + "INN" + ","
            + "set_max_num:" + "5" + ","
            + "parameter_stat_option_size:" + "9" + ","
            + "parameter_stat_options:["
            + "{label:" + s_PickOffLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_StrikeLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_BallLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_BaseballFoul + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_HitLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_DeadBallLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:\"\"" + ",visibility:" + View.GONE + "}]"
            + ","
            + "table_stat_option_size:" + "11" + ","
            + "table_stat_options:"
            + "{"
            + "column1:" + "{text:" + GlobalContextHolder.getApplicationResources().getString(R.string.match_option_player) + "," + "visibility:" + View.VISIBLE + "}"
            + ",column2:" + "{text:" + s_PickOffLabel + "," + "visibility:" + View.VISIBLE + "}"
            + ",column3:" + "{text:" + s_StrikeLabel + "," + "visibility:" + View.VISIBLE + "}"
            + ",column4:" + "{text:" + s_BallLabel + "," + "visibility:" + View.VISIBLE + "}"
            + ",column5:" + "{text:" + s_BaseballFoul + "," + "visibility:" + View.VISIBLE + "}"
            + ",column6:" + "{text:" + s_HitLabel + "," + "visibility:" + View.VISIBLE + "}"
            + ",column7:" + "{text:" + s_DeadBallLabel + "," + "visibility:" + View.VISIBLE + "}"
            + ",column8:" + "{text:\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column9:" + "{text:\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column10:" + "{text:\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column11:" + "{text:\"\"" + "," + "visibility:" + View.GONE + "}"
            + "}"
            + "}";

    /**
     * Basketball layout with four sets, in which only parameter slots 1, 2, 3, 6 and 8 are
     * visible. The team foul label is built from two resources plus parentheses and is wrapped in
     * quotes, so any comma, colon or brace in the resource text stays part of the value instead of
     * ending it. Column1 is INVISIBLE rather than GONE, so it still takes up its space in the
     * layout while showing nothing. Headers for columns 4 and 5 come from the integer-form
     * two-point and three-point resources.
     */
    private static String s_BasketballMtmOption = "{"
            + "sport_type:" + "basketball" + ","
            + SET_UNIT_KEY + ":" + "Q" + ","
            + "set_max_num:" + "4" + ","
            + "parameter_stat_option_size:" + "9" + ","
            + "parameter_stat_options:["
            + "{label:" + s_TwoPointsLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_ThreePointsLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + s_FreeThrowLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:\"" + s_TeamFoulLabel + "(" + GlobalContextHolder.getApplicationResources().getString(R.string.be_expected) + ")\"" + ",visibility:" + View.VISIBLE + "}"
            + ",{label:\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:" + s_FoulLabel + ",visibility:" + View.VISIBLE + "}"
            + ",{label:\"\"" + ",visibility:" + View.GONE + "}]"
            + ","
            + "table_stat_option_size:" + "11" + ","
            + "table_stat_options:"
            + "{"
            + "column1:" + "{text:" + "\"\"" + "," + "visibility:" + View.INVISIBLE + "}"
            + ",column2:" + "{text:" + GlobalContextHolder.getApplicationResources().getString(R.string.points) + "," + "visibility:" + View.VISIBLE + "}"
            + ",column3:" + "{text:" + s_FreeThrowLabel + "," + "visibility:" + View.VISIBLE + "}"
            + ",column4:" + "{text:" + GlobalContextHolder.getApplicationResources().getString(R.string.twopoints_text_integer_form) + "," + "visibility:" + View.VISIBLE + "}"
            + ",column5:" + "{text:" + GlobalContextHolder.getApplicationResources().getString(R.string.threepoints_text_integer_form) + "," + "visibility:" + View.VISIBLE + "}"
            + ",column6:" + "{text:\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column7:" + "{text:\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column8:" + "{text:" + s_TeamFoulLabel + "," + "visibility:" + View.VISIBLE + "}"
            + ",column9:" + "{text:\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column10:" + "{text:\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column11:" + "{text:" + s_FoulLabel + "," + "visibility:" + View.VISIBLE + "}"
            + "}"
            + "}";

    /**
     * Futsal layout with sport_type footsal, set unit H and two sets. Only parameter slots 3, 6
     * and 8 (points, team foul with the be_expected suffix, foul) and columns 2, 8 and 11 are
     * visible. Column1 is again INVISIBLE, keeping its space. These entries look up the resources
     * directly instead of using the cached label fields, and those lookups also run only once, at
     * class initialization.
     */
    private static String s_FutsalMtmOption = "{"
            + "sport_type:" + "footsal" + ","
            + SET_UNIT_KEY + ":" + "H" + ","
            + "set_max_num:" + "2" + ","
            + "parameter_stat_option_size:" + "9" + ","
            + "parameter_stat_options:["
            + "{label:" + "\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:" + "\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:" + GlobalContextHolder.getApplicationResources().getString(R.string.points) + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + "\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:" + "\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:\""  + GlobalContextHolder.getApplicationResources().getString(R.string.team_foul) + "(" + GlobalContextHolder.getApplicationResources().getString(R.string.be_expected) + ")\"" + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + "\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:" + GlobalContextHolder.getApplicationResources().getString(R.string.foul) + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + "\"\"" + ",visibility:" + View.GONE + "}]"
            + ","
            + "table_stat_option_size:" + "11" + ","
            + "table_stat_options:"
            + "{"
            + "column1:" + "{text:" + "\"\"" + "," + "visibility:" + View.INVISIBLE + "}"
            + ",column2:" + "{text:" + GlobalContextHolder.getApplicationResources().getString(R.string.points) + "," + "visibility:" + View.VISIBLE + "}"
            + ",column3:" + "{text:" + "\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column4:" + "{text:" + "\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column5:" + "{text:" + "\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column6:" + "{text:" + "\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column7:" + "{text:" + "\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column8:" + "{text:" + GlobalContextHolder.getApplicationResources().getString(R.string.team_foul) + "," + "visibility:" + View.VISIBLE + "}"
            + ",column9:" + "{text:" + "\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column10:" + "{text:" + "\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column11:" + "{text:" + GlobalContextHolder.getApplicationResources().getString(R.string.foul) + "," + "visibility:" + View.VISIBLE + "}"
            + "}"
            + "}";

    /**
     * Net-game layout with five sets. The set unit literal concatenates to a space followed by the
     * quoted string " S"; the parser skips the leading space and reads the quoted part, so the
     * stored unit is " S" with a leading space. The deuce label is unquoted with parentheses
     * appended; unquoted parsing stops only at delimiters such as a comma, colon, brace or
     * bracket, so the parentheses stay in the value. The points header sits in column3 here, not
     * column2 as in the basketball and futsal templates.
     */
    private static String s_JokguMtmOption = "{"
            + "sport_type:" + "jokgu" + ","
            + SET_UNIT_KEY + ":" + " \" S\"" + ","
            + "set_max_num:" + "5" + ","
            + "parameter_stat_option_size:" + "9" + ","
            + "parameter_stat_options:["
            + "{label:" + "\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:" + "\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:" + GlobalContextHolder.getApplicationResources().getString(R.string.points) + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + GlobalContextHolder.getApplicationResources().getString(R.string.score_rate_on_serve) + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + GlobalContextHolder.getApplicationResources().getString(R.string.serve_scoring) + ",visibility:" + View.VISIBLE + "}"
            + ",{label:"  + GlobalContextHolder.getApplicationResources().getString(R.string.match_option_deuce) + "(" + GlobalContextHolder.getApplicationResources().getString(R.string.be_expected) + ")" + ",visibility:" + View.VISIBLE + "}"
            + ",{label:" + "\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:" + "\"\"" + ",visibility:" + View.GONE + "}"
            + ",{label:" + "\"\"" + ",visibility:" + View.GONE + "}]"
            + ","
            + "table_stat_option_size:" + "11" + ","
            + "table_stat_options:"
            + "{"
            + "column1:" + "{text:" + "\"\"" + "," + "visibility:" + View.INVISIBLE + "}"
            + ",column2:" + "{text:" + "\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column3:" + "{text:" + GlobalContextHolder.getApplicationResources().getString(R.string.points) + "," + "visibility:" + View.VISIBLE + "}"
            + ",column4:" + "{text:" + GlobalContextHolder.getApplicationResources().getString(R.string.score_rate_on_serve) + "," + "visibility:" + View.VISIBLE + "}"
            + ",column5:" + "{text:" + GlobalContextHolder.getApplicationResources().getString(R.string.serve_scoring) + "," + "visibility:" + View.VISIBLE + "}"
            + ",column6:" + "{text:" + "\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column7:" + "{text:" + "\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column8:" + "{text:" + GlobalContextHolder.getApplicationResources().getString(R.string.match_option_deuce) + "," + "visibility:" + View.VISIBLE + "}"
            + ",column9:" + "{text:" + "\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column10:" + "{text:" + "\"\"" + "," + "visibility:" + View.GONE + "}"
            + ",column11:" + "{text:" + "\"\"" + "," + "visibility:" + View.GONE + "}"
            + "}"
            + "}";

    // Returns null for sport types without a result report layout
    public static JSONObject retrieveOption(MatchOptionManager.SportType sportType)
    {
        // Only a JSONException is caught; any other exception raised here reaches the caller.
        try
        {
            // Switching on a null sportType throws NullPointerException, which escapes the
            // JSONException handler below.
            switch (sportType)
            {
                case BASKETBALL:
                    // Parsing on every call gives each caller its own object, so editing labels or
                    // visibilities in the result never alters the template or what later calls
                    // return.
                    return new JSONObject(s_BasketballMtmOption);
                case FUTSAL:
                    return new JSONObject(s_FutsalMtmOption);
                // Badminton, table tennis, jokgu and net all share one template, so the returned
                // object reports sport_type jokgu for all four.
                case BADMINTON:
                case TABLE_TENNIS:
                case JOKGU:
                case NET:
                    return new JSONObject(s_JokguMtmOption);
                case PICKOFF:
                    return new JSONObject(s_PickoffRecordManagerOption);
                // Any sport type not listed above leaves the switch and reaches the null return.
                default:
                    break;
            }
        } catch (JSONException je)
        {
            // A template that fails to parse is logged with an empty message, and the method then
            // returns null, the same result as an unlisted sport type.
            Log.e(TAG, "", je);
        }

        return null;
    }
}
