/*
 * Reports the outcome of an earlier command as two bytes: that command's byte at index 0 and a
 * result code at index 1.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class ReportResultCommand extends ScoreBoardCommand
{
    public ReportResultCommand(byte commandByte, byte resultByte)
    {
        super(ScoreBoardProtocolMessage.Command.REPORT_RESULT, new byte[] {commandByte, resultByte});
    }

    public ReportResultCommand(ScoreBoardCommand command)
    {
        super(command);
    }

    public ScoreBoardProtocolMessage.Command getResultCommand()
    {
        // Byte 0 is mapped back to a Command through getCommand, the same lookup that the
        // bulk-data commands use for their signatures.
        return ScoreBoardProtocolMessage.Command.getCommand(getData()[0]);
    }

    public byte getResultCode()
    {
        return getData()[1];
    }
}
