/*
 * Encodes the SEND_BULK_DATA_END command, whose one payload byte is the signature of the command
 * whose bulk transfer is ending.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class SendBulkDataEndCommand extends ScoreBoardCommand {

    /**
     * A null subCommand fails with NullPointerException when getSignature is called.
     */
    public SendBulkDataEndCommand(ScoreBoardProtocolMessage.Command subCommand) {
        super(ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_END);
        setData(new byte[]{subCommand.getSignature()});
    }

    /**
     * Resolves the stored signature back to a Command through getCommand.
     */
    public ScoreBoardProtocolMessage.Command getSubCommand() {
        return ScoreBoardProtocolMessage.Command.getCommand(getData()[0]);
    }
}
