/*
 * Sends a single slot index byte for PLAY_SLOT; getSlotIndex returns it as a signed byte, so
 * indexes above 127 read back negative.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class PlaySlotCommand extends ScoreBoardCommand
{
    public PlaySlotCommand(byte slotIndex)
    {
        super(ScoreBoardProtocolMessage.Command.PLAY_SLOT);

        byte[] data = new byte[] { slotIndex };
        setData(data);
    }

    public byte getSlotIndex()
    {
        return getData()[0];
    }
}
