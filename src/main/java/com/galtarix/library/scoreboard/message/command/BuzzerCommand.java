/*
 * Packs buzzer timing into a three-byte payload, with duration at index 0, count at 1 and interval
 * at 2, and each getter returns its byte unchanged.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class BuzzerCommand extends ScoreBoardCommand
{
    public BuzzerCommand(byte duration, byte count, byte interval)
    {
        super(ScoreBoardProtocolMessage.Command.BUZZER);

        // The getters read these indexes directly, so the field order here fixes the wire layout.
        byte[] data = new byte[3];
        data[0] = duration;
        data[1] = count;
        data[2] = interval;

        setData(data);
    }

    public byte getDuration()
    {
        return getData()[0];
    }

    public byte getCount()
    {
        return getData()[1];
    }

    public byte getInterval()
    {
        return getData()[2];
    }
}
