/*
 * Wraps the OPERATE_HW command as a two-byte payload: a hardware location followed by the value to
 * apply there.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class OperateHwCommand extends ScoreBoardCommand {

    public OperateHwCommand(ScoreBoardCommand command) {
        super(command);
    }

    /**
     * Byte 0 holds the location and byte 1 the value; the getters below read the same indices.
     */
    public OperateHwCommand(byte location, byte value) {
        super(ScoreBoardProtocolMessage.Command.OPERATE_HW, new byte[]{location, value});
    }

    public byte getHwLocation() {
        return getData()[0];
    }

    public byte getValue() {
        return getData()[1];
    }
}
