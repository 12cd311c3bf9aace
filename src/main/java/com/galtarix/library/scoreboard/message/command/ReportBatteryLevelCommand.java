/*
 * Reports battery state as two bytes, with the level at index 0 and a charging flag at index 1.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class ReportBatteryLevelCommand extends ScoreBoardCommand
{
    public ReportBatteryLevelCommand(byte batteryLevel, byte charging)
    {
        super(ScoreBoardProtocolMessage.Command.REPORT_BATTERY_LEVEL, new byte[] {batteryLevel, charging} );
    }

    public ReportBatteryLevelCommand(ScoreBoardCommand command)
    {
        super(command);
    }

    public byte getBatteryLevel()
    {
        return getData()[0];
    }

    public boolean isCharging() {
        // Any nonzero flag byte counts as charging, not only 0x01.
        return getData()[1] != 0;
    }
}
