/*
 * Wraps the CHANGE_BRIGHTNESS command, whose payload is one brightness byte, either built from a
 * value or copied from an existing command.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class ChangeBrightnessCommand extends ScoreBoardCommand {

    public ChangeBrightnessCommand(ScoreBoardCommand command) {
        super(command);
    }

    public ChangeBrightnessCommand(byte value) {
        super(ScoreBoardProtocolMessage.Command.CHANGE_BRIGHTNESS, new byte[]{value});
    }

    /**
     * Reads payload byte 0, so the payload must not be empty.
     */
    public byte getValue() {
        return getData()[0];
    }
}
