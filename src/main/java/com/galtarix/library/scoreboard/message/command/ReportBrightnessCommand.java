/*
 * Reports the current brightness as one raw byte, built either from a byte or from a
 * BrightnessLevel, and decodes it back through BrightnessLevel.convertRawValue.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class ReportBrightnessCommand extends ScoreBoardCommand {
    public ReportBrightnessCommand(byte brightnessLevelRawValue) {
        super(ScoreBoardProtocolMessage.Command.REPORT_BRIGHTNESS, new byte[] {brightnessLevelRawValue});
    }

    public ReportBrightnessCommand(ScoreBoardDeviceFeatureInterface.BrightnessLevel brightnessLevel) {
        // The level's RawValue is narrowed to a byte, keeping only its low 8 bits, before it goes
        // through the byte constructor.
        this((byte)brightnessLevel.RawValue);
    }

    public ReportBrightnessCommand(ScoreBoardCommand command) {
        super(command);
    }

    public byte getBrightnessRawValue() {
        return getData()[0];
    }

    public ScoreBoardDeviceFeatureInterface.BrightnessLevel getBrightness() {
        return ScoreBoardDeviceFeatureInterface.BrightnessLevel.convertRawValue(getData()[0]);
    }
}
