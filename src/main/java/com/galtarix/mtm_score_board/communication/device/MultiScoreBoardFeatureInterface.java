/*
 * Declares the operations a multi-element scoreboard feature offers, each returning an integer
 * result code, along with the raw byte values those operations send. TeamColor pairs each hardware
 * color byte with an Android color int for display, and CounterId names counter bytes. Both enums
 * convert raw input back to a constant by a linear search over values().
 */
package com.galtarix.mtm_score_board.communication.device;

import android.graphics.Color;

import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

public interface MultiScoreBoardFeatureInterface {
    int HW_RESET_VALUE = 0x00;
    int HW_LED_TURNOFF_VALUE = 0x00;
    /**
     * Digit elements are blanked with 0x0a rather than 0, while the LED and reset values are 0x00;
     * turnOffAllHwElements chooses between them by position.
     */
    int HW_DIGIT_TURNOFF_VALUE = 0x0a;
    int HW_DIGIT_SERVE_VALUE = 0x05;

    /**
     * One byte less than the CHANGE_TEAM_NAME data size.
     */
    int TEAM_NAME_MAX_BYTES = ScoreBoardProtocolMessage.Command.CHANGE_TEAM_NAME.getDataSize() - 1;

    /**
     * Leaves room for the prefix so that prefix plus name fit in 30 bytes, the limit
     * convertMtmScoreBoardName enforces.
     */
    int MULTI_SCORE_BOARD_DEVICE_NAME_MAX_BYTES = 30 -
            ScoreBoardDeviceFeatureInterface.ALT_APP_NAME_PREFIX_MAGIC_CODES.length;

    enum TeamColor {
        OFF(0x00, Color.TRANSPARENT),
        RED(0x01, Color.parseColor("#ff6a6a")),
        WHITE(0x02, Color.WHITE),
        YELLOW(0x03, Color.YELLOW),
        GREEN(0x04, Color.parseColor("#009933")),
        BLUE(0x05, Color.parseColor("#4378bf")),
        ICE_BLUE(0x06, Color.CYAN),
        VIOLET(0x07, Color.rgb(128, 0, 128));

        public byte RawValue;
        public int ColorValue;

        TeamColor(int rawValue, int color) {
            RawValue = (byte) rawValue;
            ColorValue = color;
        }

        public byte getRawValue() {
            return RawValue;
        }

        public int getColor() {
            return ColorValue;
        }

        /**
         * Returns null, not OFF, when no constant has the given raw value. The int argument is
         * compared with the signed byte field, and the raw values here all lie between 0x00 and
         * 0x07.
         */
        public static TeamColor convertRawValue(int rawValue) {
            for (TeamColor teamColor : TeamColor.values()) {
                if (teamColor.RawValue == rawValue) {
                    return teamColor;
                }
            }

            return null;
        }

        /**
         * Matches the exact ARGB int, so a color that differs in any channel, including alpha,
         * returns null; the first matching constant wins.
         */
        public static TeamColor convertColorValue(int color) {
            for (TeamColor teamColor : TeamColor.values()) {
                if (teamColor.ColorValue == color) {
                    return teamColor;
                }
            }

            return null;
        }
    }

    enum CounterId {
        QUARTER_TIME_COUNTER_ID((byte) 0x00),
        LIMIT_TIME_COUNTER_ID((byte) 0x01),
        UNKNOWN((byte) 0xff);

        public byte rawValue;

        CounterId(byte value) {
            rawValue = value;
        }

        /**
         * Any byte without a named constant maps to UNKNOWN rather than null, and UNKNOWN's own
         * byte (0xff, which is -1 as a signed byte) maps to it as well.
         */
        public static CounterId convertRawValue(byte counterId) {
            for (CounterId id : CounterId.values()) {
                if (id.rawValue == counterId) {
                    return id;
                }
            }

            return UNKNOWN;
        }
    }

    int resetAllHwElements();

    int turnOffAllHwElements();

    int changeTeamName(DisplaySide side, String teamName);

    int setFoul(DisplaySide side, int foulSize);

    int setTeamColor(DisplaySide side, TeamColor color);

    int setTimeOut(DisplaySide side, int value);

    int setAttackDirection(DisplaySide side, int value, boolean isBlink);

    int setServe(DisplaySide side, int value, boolean isBlink);

    int setSetScore(DisplaySide side, int value);
}
