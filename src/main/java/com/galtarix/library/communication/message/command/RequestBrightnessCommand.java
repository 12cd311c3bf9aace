/*
 * Wraps the REQUEST_BRIGHTNESS command, which is built here with no payload at all.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class RequestBrightnessCommand extends ScoreBoardCommand {

    public RequestBrightnessCommand(ScoreBoardCommand command) {
        super(command);
    }


    /**
     * Passes no data, since the request carries no arguments.
     */
    public RequestBrightnessCommand() {
        super(ScoreBoardProtocolMessage.Command.REQUEST_BRIGHTNESS);
    }
}
