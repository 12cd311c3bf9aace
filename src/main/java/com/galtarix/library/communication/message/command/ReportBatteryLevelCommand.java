/*
 * Wraps the REPORT_BATTERY_LEVEL command as two bytes: the level, followed by a charging flag.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class ReportBatteryLevelCommand extends ScoreBoardCommand {

    public ReportBatteryLevelCommand(ScoreBoardCommand command) {
        super(command);
    }

    /**
     * The charging argument is stored as given, a raw byte rather than a boolean.
     */
    public ReportBatteryLevelCommand(byte batteryLevel, byte charging) {
        super(ScoreBoardProtocolMessage.Command.REPORT_BATTERY_LEVEL, new byte[]{batteryLevel, charging});
    }

    public byte getBatteryLevel() {
        return getData()[0];
    }

    /**
     * Any nonzero flag byte counts as charging, not just 0x01.
     */
    public boolean isCharging() {
        return getData()[1] != 0x00;
    }

}
