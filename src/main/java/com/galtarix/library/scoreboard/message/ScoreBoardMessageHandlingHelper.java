/*
 * Static shortcuts that wrap one command, or a list of commands, in a basketball-tagged protocol
 * message and send it through any MessageHandling. Unlike the handling base's methods, they do not
 * check for null or empty input first.
 */
package com.galtarix.library.scoreboard.message;

import com.galtarix.library.communication.device.MessageHandling;
import com.galtarix.library.sport.SportId;

import java.util.List;

public class ScoreBoardMessageHandlingHelper {
    public static int sendMessage(MessageHandling handling,
                                  ScoreBoardCommand command) {
        ScoreBoardProtocolMessage message = new ScoreBoardProtocolMessage(
                SportId.BASKETBALL, command);
        return handling.sendMessage(message);
    }

    public static int sendMessage(MessageHandling handling,
                                  List<ScoreBoardCommand> commands) {
        ScoreBoardProtocolMessage message = new ScoreBoardProtocolMessage(
                SportId.BASKETBALL, commands);
        return handling.sendMessage(message);
    }
}
