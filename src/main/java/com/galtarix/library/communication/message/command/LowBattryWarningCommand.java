/*
 * Wraps the LOW_BATTERY_WARNING command, whose payload is a single battery-level byte, either
 * built from a level or taken from an existing command.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class LowBattryWarningCommand extends ScoreBoardCommand {

    public LowBattryWarningCommand(ScoreBoardCommand command) {
        super(command);
    }

    public LowBattryWarningCommand(byte batteryLevel) {
        super(ScoreBoardProtocolMessage.Command.LOW_BATTERY_WARNING, new byte[]{batteryLevel});
    }

    /**
     * Reads byte 0 as a signed byte.
     */
    public byte getLowBatteryLevel() {
        return getData()[0];
    }

}
