/*
 * Defines the multi-scoreboard operations, each returning an int result code, together with the
 * hardware values and enums they use. CounterId and TeamColor map enum constants to and from the
 * raw bytes sent to the device. TeamColor also carries an Android color resource and its resolved
 * color value. The two size limits come from the team-name command's data size and from a 30-byte
 * device name that includes the magic prefix.
 */
package com.galtarix.library.scoreboard;

import com.galtarix.library.android.R;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.util.UiUtils;

public interface MultiScoreBoardFeatureInterface {
    /**
     * LED elements are switched off with 0, while digit elements use 10 as their off value.
     */
    public static final int HW_LED_TURNOFF_VALUE = 0x00;
    public static final int HW_DIGIT_TURNOFF_VALUE = 10;
    public static final int HW_DIGIT_SERVE_VALUE = 5;
    public static final int HW_RESET_VALUE = 0x00;

    enum CounterId {
        QUARTER_TIME_COUNTER_ID((byte)0),
        LIMIT_TIME_COUNTER_ID((byte)1),
        SUB_TIME_COUNTER_ID2((byte)2),
        UNKNOWN((byte)-1);

        public byte rawValue;
        CounterId(byte rawValue) {
            this.rawValue = rawValue;
        }

        /**
         * Linear search by raw byte. An unmatched byte returns UNKNOWN, and so does -1, which is
         * UNKNOWN's own value.
         */
        public static CounterId convertRawValue(byte rawValue) {

            for(CounterId id : values()) {
                if(id.rawValue == rawValue) {
                    return id;
                }
            }

            return UNKNOWN;
        }
    }

    int resetAllHwElements();
    int turnOffAllHwElements();

    int setAttackDirection(ScoreBoardDeviceFeatureInterface.DisplaySide side, int score, boolean direction);
    int setSetScore(ScoreBoardDeviceFeatureInterface.DisplaySide side, final int score);
    int setFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, final int score);
    int setServe(ScoreBoardDeviceFeatureInterface.DisplaySide side, int score, boolean enabled);
    int changeTeamName(ScoreBoardDeviceFeatureInterface.DisplaySide side, String name);
    int setTeamColor(ScoreBoardDeviceFeatureInterface.DisplaySide side, TeamColor color);
    int setTimeOut(ScoreBoardDeviceFeatureInterface.DisplaySide side, int score);

    public enum TeamColor {
        OFF((byte)0x00, R.color.transparent),
        RED((byte)0x01, R.color.red),
        WHITE((byte)0x02, R.color.trio_team_white),
        YELLOW((byte)0x03, R.color.yellow),
        GREEN((byte)0x04, R.color.trio_team_green),
        BLUE((byte)0x05, R.color.blue),
        ICE_BLUE((byte)0x06, R.color.cyan),
        VIOLET((byte)0x07, R.color.violet),
        ORANGE((byte)0x08, R.color.trio_team_orange),
        PURPLE((byte)0x09, R.color.trio_team_purple),
        GREY((byte)0x0A, R.color.trio_team_grey),
        BLACK((byte)0x0B, R.color.trio_team_black);

        public byte RawValue;
        public Integer ColorId;
        public int Color;

        TeamColor(byte rawValue, int resourceColorId) {
            RawValue = rawValue;

            ColorId = resourceColorId;
            // Resolved once, when the enum class is initialised, so later resource changes are not
            // picked up.
            Color = UiUtils.retrieveColor(resourceColorId);
        }

        public byte getRawValue() {
            return RawValue;
        }

        public int getColor() {
            return Color;
        }

        public int getColorId() {
            return ColorId;
        }

        /**
         * The byte field is sign-extended for the comparison, so 11 finds BLACK. An unmatched
         * value returns null rather than a default.
         */
        public static TeamColor convertRawValue(int rawValue) {
            for (TeamColor color : values()) {
                if (color.RawValue == rawValue) {
                    return color;
                }
            }

            return null;
        }

        /**
         * Returns the first match in declaration order, so if two resources resolve to the same
         * color the earlier constant wins. Returns null if none match.
         */
        public static TeamColor convertColorValue(int colorValue) {
            for (TeamColor color : values()) {
                if (color.Color == colorValue) {
                    return color;
                }
            }

            return null;
        }
    }

    /**
     * One byte less than the data size of the CHANGE_TEAM_NAME command.
     */
    public final static int TEAM_NAME_MAX_BYTES = ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME.getDataSize() - 1;
    /**
     * The prefix and the name must together fit in 30 bytes. For example, a two-byte prefix leaves
     * 28 bytes for the name.
     */
    public final static int MULTI_SCORE_BOARD_DEVICE_NAME_MAX_BYTES = 30 - ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES.length;

}
