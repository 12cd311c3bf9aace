/*
 * Configures a counter with a six-byte payload: counter id at byte 0, initial value as a
 * big-endian short at bytes 1-2, end value at bytes 3-4 and interval at byte 5. Each getter reads
 * a fixed offset, so the put order in the constructor defines the layout.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.nio.ByteBuffer;

public class SetCounterCommand extends ScoreBoardCommand
{
    /**
     * Maps the counting direction to a raw byte, 0x00 for up and 0x01 for down.
     */
    public enum WayOfCountDown
    {
        UP_COUNTER((byte)0x00),
        DOWN_COUNTER((byte)0x01);

        private byte rawValue;

        private WayOfCountDown(byte rawValue) { this.rawValue = rawValue; }
        public byte getRawValue() { return rawValue; }
    }

    public SetCounterCommand(ScoreBoardCommand command)
    {
        super(command);
    }

    public SetCounterCommand(byte counterId, short initValue, short endValue, byte intervalValue)
    {
        super(ScoreBoardProtocolMessage.Command.SET_COUNTER);

        ByteBuffer buffer = ByteBuffer.allocate(ScoreBoardProtocolMessage.Command.SET_COUNTER.getDataSize());
        // An initial value of 300 is written as 0x01 0x2C at bytes 1-2, and getCounterInitValue
        // reads it back through wrap(data, 1, 2).
        buffer.put(counterId).putShort(initValue).putShort(endValue).put(intervalValue);
        setData(buffer.array());
    }

    public byte getIdRawValue()
    {
        return getData()[0];
    }

    public MultiScoreBoardFeatureInterface.CounterId getId()
    {
        return MultiScoreBoardFeatureInterface.CounterId.convertRawValue(getIdRawValue());
    }

    public short getCounterInitValue()
    {
        return ByteBuffer.wrap(getData(), 1, 2).getShort();
    }

    public short getCounterEndValue()
    {
        return ByteBuffer.wrap(getData(), 3, 2).getShort();
    }

    public byte getIntervalValue()
    {
        return getData()[5];
    }
}
