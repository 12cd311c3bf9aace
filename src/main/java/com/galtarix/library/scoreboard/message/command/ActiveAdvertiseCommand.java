/*
 * Encodes the active-advertising switch as a single payload byte, 0x01 for on and 0x00 for off,
 * and reads it back from that same byte.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class ActiveAdvertiseCommand extends ScoreBoardCommand
{
    public ActiveAdvertiseCommand(boolean enabled)
    {
        super(ScoreBoardProtocolMessage.Command.ACTIVE_ADVERTISE);

        byte[] data = new byte[] { (byte)(enabled ? 0x01 : 0x00) };
        setData(data);
    }

    public ActiveAdvertiseCommand(byte[] data)
    {
        super(ScoreBoardProtocolMessage.Command.ACTIVE_ADVERTISE, data);
    }

    public boolean getEnabled()
    {
       // Only exactly 0x01 counts as enabled, so 0x00 or any other value such as 0x02 yields
       // false.
       return (0x01 == getData()[0]);
    }
}
