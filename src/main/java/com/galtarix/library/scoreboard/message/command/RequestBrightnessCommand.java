/*
 * Asks the device for its brightness. The request carries only the REQUEST_BRIGHTNESS command with
 * no payload set here, or it is wrapped from a received generic command.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class RequestBrightnessCommand extends ScoreBoardCommand {
    public RequestBrightnessCommand() {
        super(ScoreBoardProtocolMessage.Command.REQUEST_BRIGHTNESS);
    }

    public RequestBrightnessCommand(ScoreBoardCommand command) {
        super(command);
    }
}
