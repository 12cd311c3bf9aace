/*
 * Pairs a hardware location byte with a value byte in a two-byte payload, location at index 0 and
 * value at index 1. The command is built from raw bytes or read from an existing generic command.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class OperateHwCommand extends ScoreBoardCommand
{
    public OperateHwCommand(byte hwLocation, byte value)
    {
        super(ScoreBoardProtocolMessage.Command.OPERATE_HW, new byte[] {hwLocation, value});
    }

    public OperateHwCommand(ScoreBoardCommand command)
    {
        super(command);
    }

    public byte getHwLocation()
    {
        return getData()[0];
    }

    public byte getValue()
    {
        return getData()[1];
    }
}
