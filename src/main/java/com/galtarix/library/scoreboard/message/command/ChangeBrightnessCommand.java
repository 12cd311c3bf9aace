/*
 * Carries one brightness byte as the whole CHANGE_BRIGHTNESS payload; the second constructor wraps
 * an existing generic command so getValue can read byte 0 of its data.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class ChangeBrightnessCommand extends ScoreBoardCommand
{
    public ChangeBrightnessCommand(byte value)
    {
        super(ScoreBoardProtocolMessage.Command.CHANGE_BRIGHTNESS, new byte[] {value});

    }

    public ChangeBrightnessCommand(ScoreBoardCommand command)
    {
        super(command);
    }

    public byte getValue()
    {
        return getData()[0];
    }
}
