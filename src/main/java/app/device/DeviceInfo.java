package app.device;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.util.List;

/**
 * The element map of one board model: which roles the board has, the one-byte code each role is
 * addressed by on the link, and how each role is drawn. Subclasses fill in the three lookups and
 * may change the settings below in their constructors.
 */
public abstract class DeviceInfo {

    /**
     * Suffixes _100, _10 and _1 mark the hundreds, tens and units digit of one numeric field.
     */
    public enum ElementRole {
        MAIN_TIMER_MINUTE_10,
        MAIN_TIMER_MINUTE_1,
        MAIN_TIMER_SECOND_10,
        MAIN_TIMER_SECOND_1,
        LEFT_TEAM_SCORE_100,
        LEFT_TEAM_SCORE_10,
        LEFT_TEAM_SCORE_1,
        SUB_TIMER_10,
        SUB_TIMER_1,
        RIGHT_TEAM_SCORE_100,
        RIGHT_TEAM_SCORE_10,
        RIGHT_TEAM_SCORE_1,

        LEFT_TEAM_FOUL,
        LEFT_TEAM_FOUL_2,
        LEFT_TIME_OUT,
        SET_NUMBER,
        RIGHT_TIME_OUT,
        RIGHT_TEAM_FOUL,
        RIGHT_TEAM_FOUL_2,
        MIDDLE_TEAM_FOUL,

        LEFT_TEAM_COLOR,
        RIGHT_TEAM_COLOR,
        MIDDLE_TEAM_COLOR,

        LEFT_TEAM_ATTACK,
        RIGHT_TEAM_ATTACK,

        LEFT_TIME_OUT_1,
        LEFT_TIME_OUT_2,
        LEFT_TIME_OUT_3,
        RIGHT_TIME_OUT_1,
        RIGHT_TIME_OUT_2,
        RIGHT_TIME_OUT_3,

        LEFT_TEAM_SET_SCORE_100,
        LEFT_TEAM_SET_SCORE_10,
        LEFT_TEAM_SET_SCORE_1,
        RIGHT_TEAM_SET_SCORE_100,
        RIGHT_TEAM_SET_SCORE_10,
        RIGHT_TEAM_SET_SCORE_1,

        LEFT_TEAM_SERVE,
        RIGHT_TEAM_SERVE,
        MIDDLE_TEAM_SERVE,
        LINE_BOX,
        COURT_TEXT_LABEL,
        MATCH_TEXT_LABEL,
        MATCH_NUMBER_100,
        MATCH_NUMBER_10,
        MATCH_NUMBER_1,
        MATCH_UNIT,
        CONTEST_LABEL,
        CONTEST_CATEGORY_LABEL,
    }

    public enum DisplayType {
        FND,
        TEXT,
        RECTANGLE,
        POLYGON_0,
        POLYGON_1,
    }

    public static class DisplayConfig {
        public DisplayType type;
        /**
         * Stays null when it is not given, as with the one-argument constructor.
         */
        public String text = null;

        public DisplayConfig(DisplayType type) {
            this(type, null);
        }

        public DisplayConfig(DisplayType type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    /**
     * Number of time-out lamps per team.
     */
    public int timeOutCount = 0;
    /**
     * Number of digits of each team score.
     */
    public int digitCount = 2;
    public ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement placement = ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.OUTSIDE;
    /**
     * The value that turns a digit off.
     */
    public byte defaultValue = (byte) 0x0A;
    /**
     * Character codes of the digit elements: A, d, H, P and F. A and H share a code, and so do d
     * and P, unless the board sets them apart.
     */
    public byte firstCode = (byte) 0x0B;
    public byte secondCode = (byte) 0x0C;
    public byte thirdCode = (byte) 0x0B;
    public byte fourthCode = (byte) 0x0C;
    public byte fifthCode = (byte) 0x0F;

    /**
     * Every role this board has.
     */
    public abstract List<ElementRole> getElementRoles();

    /**
     * The code the board addresses this role by, or null if the board does not have it.
     */
    public abstract Byte getElementCode(ElementRole role);

    /**
     * How the role is drawn, or null if nothing is known about it.
     */
    public abstract DisplayConfig getDisplayConfig(ElementRole role);
}
