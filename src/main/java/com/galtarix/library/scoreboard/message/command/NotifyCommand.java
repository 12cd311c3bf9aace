/*
 * Sends one notification code byte. The int code is cast to a byte, keeping its low 8 bits, and
 * getCode sign-extends it back, so 200 is stored as 0xC8 and read as -56.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class NotifyCommand extends ScoreBoardCommand
{
    public NotifyCommand(int code)
    {
        super(ScoreBoardProtocolMessage.Command.NOTIFY, new byte[]{(byte) code});
    }

    public NotifyCommand(ScoreBoardCommand command)
    {
        super(command);
    }

    public int getCode()
    {
        return getData()[0];
    }
}
