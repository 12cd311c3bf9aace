/*
 * Packs a BUZZER command as three payload bytes, in this order: length, count and interval.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class BuzzerCommand extends ScoreBoardCommand {

    /**
     * Each argument is stored unchanged as one signed byte, so the argument order fixes the wire
     * order.
     */
    public BuzzerCommand(byte length, byte count, byte interval) {
        super(ScoreBoardProtocolMessage.Command.BUZZER);
        byte[] data = new byte[]{length, count, interval};
        setData(data);
    }

    /**
     * Reads byte 0, which holds the constructor's length argument.
     */
    public byte getDuration() {
        return getData()[0];
    }

    public byte getCount() {
        return getData()[1];
    }

    public byte getInterval() {
        return getData()[2];
    }

}
