/*
 * Closes a bulk transfer with a one-byte payload holding the signature of the command whose data
 * was sent, and maps that byte back to a Command with getCommand.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class SendBulkDataEndCommand extends ScoreBoardCommand
{
    public SendBulkDataEndCommand(ScoreBoardProtocolMessage.Command subCommand)
    {
        super(ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_END);

        byte[] signature = new byte[1];
        signature[0] = subCommand.getSignature();

        setData(signature);
    }

    public ScoreBoardProtocolMessage.Command getSubCommand()
    {
        return ScoreBoardProtocolMessage.Command.getCommand(getData()[0]);
    }
}
