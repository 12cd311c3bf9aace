/*
 * Encodes the PLAY_SLOT command, whose payload is a single slot-index byte.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class PlaySlotCommand extends ScoreBoardCommand {
    /**
     * Builds the command first and then stores the one-byte payload through setData.
     */
    public PlaySlotCommand(byte location) {
        super(ScoreBoardProtocolMessage.Command.PLAY_SLOT);
        byte[] data = new byte[]{location};
        setData(data);
    }

    public byte getSlotIndex() {
        return getData()[0];
    }
}
