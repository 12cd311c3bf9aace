/*
 * Holds a single low-battery threshold byte for LOW_BATTERY_WARNING, either built from a value or
 * taken from an existing generic command; getLowBatteryLevel returns byte 0 as a signed byte.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class LowBattryWarningCommand extends ScoreBoardCommand
{
    public LowBattryWarningCommand(byte lowBatteryLevel)
    {
        super(ScoreBoardProtocolMessage.Command.LOW_BATTERY_WARNING, new byte[] {lowBatteryLevel});
    }

    public LowBattryWarningCommand(ScoreBoardCommand command)
    {
        super(command);
    }

    public byte getLowBatteryLevel()
    {
        return getData()[0];
    }
}
