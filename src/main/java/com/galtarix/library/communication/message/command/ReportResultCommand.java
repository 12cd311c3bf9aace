/*
 * Wraps the REPORT_RESULT command, which pairs the signature byte of the command being answered
 * with a result-code byte.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class ReportResultCommand extends ScoreBoardCommand {

    public ReportResultCommand(ScoreBoardCommand command) {
        super(command);
    }

    public ReportResultCommand(byte commandMessage, byte resultCode) {
        super(ScoreBoardProtocolMessage.Command.REPORT_RESULT, new byte[]{commandMessage, resultCode});
    }

    /**
     * Maps byte 0 back to a Command through getCommand, the reverse of the signature stored when
     * the command is built.
     */
    public ScoreBoardProtocolMessage.Command getResultCommand() {
        return ScoreBoardProtocolMessage.Command.getCommand(getData()[0]);
    }

    /**
     * Reads byte 1, the result code.
     */
    public byte getResultCode() {
        return getData()[1];
    }

}
