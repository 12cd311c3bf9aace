/*
 * Carries a one-byte payload holding a brightness level's raw value. It can be built from a raw
 * byte, from a level or from an existing generic command, and read back as a byte or as a level.
 */
package com.galtarix.mtm_score_board.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

public class ReportBrightnessCommand extends ScoreBoardCommand {
    public ReportBrightnessCommand(ScoreBoardCommand command) {
        super(command);
    }

    public ReportBrightnessCommand(byte brightnessRawValue) {
        super(ScoreBoardProtocolMessage.Command.REPORT_BRIGHTNESS, new byte[]{brightnessRawValue});
    }

    public ReportBrightnessCommand(ScoreBoardDeviceFeatureInterface.BrightnessLevel brightness) {
        // The level's raw value is narrowed to a byte before the raw-byte constructor stores it.
        this((byte)(brightness.RawValue));
    }

    public byte getBrightnessRawValue() {
        return getData()[0];
    }

    public ScoreBoardDeviceFeatureInterface.BrightnessLevel getBrightness() {
        return ScoreBoardDeviceFeatureInterface.BrightnessLevel.convertRawValue(getData()[0]);
    }
}
