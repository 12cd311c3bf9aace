/*
 * Shared types for scoreboard features. They are byte-coded enums for screen side and brightness
 * whose lookups fall back to a fixed constant on unknown input, a team-to-side mapping, a board
 * placement used to pick digit alignment, and two callback base classes whose methods do nothing
 * unless overridden.
 */
package com.galtarix.library.scoreboard;

import androidx.annotation.Keep;

import app.color.DisplayType;
import com.galtarix.library.communication.device.DeviceModelId;
import app.device.protocol.CommandMessage.CommandType;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public interface ScoreBoardDeviceFeatureInterface {

    /**
     * Interface fields are implicitly public static final, so the reference is fixed while the
     * array contents can still be changed.
     */
    byte[] ALT_APP_NAME_PREFIX_MAGIC_CODES = { 0x13, 0x14 };

    @Keep
    byte[] SCORE_BOARD_APP_NAME_PREFIX_MAGIC_CODES = { 0x15, 0x16 };

    /**
     * HOME starts on LEFT and GUEST on RIGHT. side can be reassigned at runtime, and since each
     * enum constant is a single instance, a change is seen everywhere until resetSide restores
     * defaultSide.
     */
    enum ScoreBoardTeam {
        HOME(DisplaySide.LEFT),
        GUEST(DisplaySide.RIGHT)
        ;
        public final DisplaySide defaultSide;

        @Deprecated
        public DisplaySide side;

        ScoreBoardTeam(DisplaySide defaultSide) {
            this.defaultSide = side = defaultSide;
        }

        /**
         * Returns this so a reset can be chained into a further call.
         */
        public ScoreBoardTeam resetSide() {
            this.side = this.defaultSide;
            return this;
        }
    }

    enum ScoreBoardPlacement {
        INSIDE, OUTSIDE
    }

    /**
     * Byte codes are sign-extended when compared with an int, so NONE compares as -1 and BOTH as
     * -2. fromCode(-2) gives BOTH, while fromCode(0xFE) matches nothing and falls back to NONE.
     */
    enum DisplaySide {
        LEFT((byte)0x00),
        RIGHT((byte)0x01),
        CENTER((byte)0x02),
        NONE((byte)0xFF),
        BOTH((byte)0xFE);

        /**
         * code is public and can be reassigned; RawValue keeps the value set at construction.
         */
        public byte code;
        public final byte RawValue;

        DisplaySide(byte code) {
            this.code = code;
            this.RawValue = code;
        }

        public static DisplaySide convertRawValue(int rawValue) {
            return fromCode(rawValue);
        }

        /**
         * Linear search over values(); any unmatched code returns NONE.
         */
        public static DisplaySide fromCode(int code) {
            DisplaySide[] s = values();

            for (DisplaySide side : s) {
                if (side.code == code) {
                    return side;
                }
            }

            return NONE;
        }
    }

    /**
     * Levels map 0 to 5 from off to max, and fromValue returns MAX for anything else, e.g. 7 or
     * -1.
     */
    enum BrightnessLevel {
        BRIGHTNESS_LEVEL_OFF(0),
        BRIGHTNESS_LEVEL_MIN(1),
        BRIGHTNESS_LEVEL_1(2),
        BRIGHTNESS_LEVEL_2(3),
        BRIGHTNESS_LEVEL_3(4),
        BRIGHTNESS_LEVEL_MAX(5);

        public int value;
        public final byte RawValue;

        BrightnessLevel(int value) {
            this.value = value;
            this.RawValue = (byte) value;
        }

        public static BrightnessLevel convertRawValue(int rawValue) {
            return fromValue(rawValue);
        }

        public static BrightnessLevel fromValue(int aValue) {
            BrightnessLevel[] values = BrightnessLevel.values();

            for (BrightnessLevel value : values) {
                if (aValue == value.value) {
                    return value;
                }
            }

            return BRIGHTNESS_LEVEL_MAX;
        }
    }

    /**
     * Listener base with empty bodies. Some callbacks pass the target as ScoreBoardDeviceHandler,
     * which lets a handler call removeFeatureListener on it directly, as ScoreBoardHelper does in
     * onBulkTransferFailed.
     */
    abstract class ScoreBoardDeviceFeatureListener {

        public void onBatteryLevelReported(
                ScoreBoardDeviceFeatureInterface target,
                int batteryLevel,
                boolean isCharging
        ) {};

        public void onLowBatteryWarning(
                ScoreBoardDeviceFeatureInterface target,
                int warningLevel
        ) {};

        public void onBrightnessReported(
                ScoreBoardDeviceFeatureInterface target,
                ScoreBoardDeviceFeatureInterface.BrightnessLevel brightness
        ) {}

        public void onBytesReceived(
                ScoreBoardDeviceFeatureInterface target,
                byte[] value
        ) {}

        public void onBulkTransferFailed(
                ScoreBoardDeviceHandler target,
                CommandType type,
                int value
        ) {}

        public void onModelIdReported(
                ScoreBoardDeviceFeatureInterface deviceFeature,
                DeviceModelId modelId,
                byte version
        ) {}

        public void onNotifyReceived(
                ScoreBoardDeviceFeatureInterface deviceFeature,
                int notifyCode
        ) {}

        public void onSlotLengthReported(ScoreBoardDeviceHandler deviceFeature, byte value) {
        }

        /**
         * ScoreBoardHelper compares value with ErrorCode.SUCCESS and treats SUCCESS on
         * SEND_BULK_DATA_END as the end of a transfer.
         */
        public void onCommandResult(
                ScoreBoardDeviceFeatureInterface deviceFeature,
                CommandType commandType,
                int value
        ) {}

        public void onScreenResolutionReported(
                ScoreBoardDeviceHandler deviceFeature,
                short width,
                short height
        ) {}

        public void onSlotInfoReported(
                ScoreBoardDeviceHandler deviceFeature,
                byte slotIndex,
                DisplayType slotType,
                int slotSize
        ) {}

        public void onPlaySlotFinished(ScoreBoardDeviceHandler deviceFeature, byte value) {}
    }

    /**
     * Reports of a board of the ScoreBoardProtocolMessage family. Every callback has an empty body,
     * so a subclass overrides only the events it needs.
     */
    abstract class ScoreBoardDeviceEventHandler {

        public void onReportReceived(
                ScoreBoardDeviceFeatureInterface device,
                ScoreBoardProtocolMessage.Command command,
                int result
        ) {}

        /**
         * Unlike the other callbacks, this one receives the concrete ScoreBoardDevice.
         */
        public void onErrorOccurred(
                ScoreBoardDevice device,
                ScoreBoardProtocolMessage.Command command,
                int errorCode
        ) {}

        public void onBatteryLevelReceived(
                ScoreBoardDeviceFeatureInterface device,
                int percentage,
                boolean isCharging
        ) {}

        public void onBatteryWarningReceived(
                ScoreBoardDeviceFeatureInterface device,
                int percentage
        ) {}

        public void onBrightnessReceived(
                ScoreBoardDeviceFeatureInterface device,
                ScoreBoardDeviceFeatureInterface.BrightnessLevel brightness
        ) {}
    }

}
