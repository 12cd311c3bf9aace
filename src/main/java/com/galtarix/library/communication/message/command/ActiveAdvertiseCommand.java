/*
 * Encodes the ACTIVE_ADVERTISE command as a single payload byte, built either from a boolean or
 * from bytes already received.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class ActiveAdvertiseCommand extends ScoreBoardCommand {

    public ActiveAdvertiseCommand(byte[] data) {
        super(ScoreBoardProtocolMessage.Command.ACTIVE_ADVERTISE, data);
    }

    public ActiveAdvertiseCommand(boolean active) {
        super(ScoreBoardProtocolMessage.Command.ACTIVE_ADVERTISE);
        byte[] data = new byte[]{(byte)(active ? 0x01 : 0x00)};
        setData(data);
    }

    /**
     * True only when byte 0 is exactly 0x01, so any other value passed to the raw-bytes
     * constructor reads as disabled.
     */
    public boolean getEnabled() {
        return getData()[0] == 0x01;
    }
}
