/*
 * Encodes the SET_SYSTEM_TIME command as 11 bytes: an 8-byte Unix time in seconds, a sign byte
 * (0x01 for a positive offset), then the offset's hours and minutes as absolute values.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.nio.ByteBuffer;
import java.util.TimeZone;

public class SetSystemTimeCommand extends ScoreBoardCommand {

    public SetSystemTimeCommand(byte[] data) {
        super(ScoreBoardProtocolMessage.Command.SET_SYSTEM_TIME, data);
    }

    public SetSystemTimeCommand(long timeInMillis, TimeZone timeZone) {
        super(ScoreBoardProtocolMessage.Command.SET_SYSTEM_TIME);

        ByteBuffer buffer = ByteBuffer.allocate(ScoreBoardProtocolMessage.Command.SET_SYSTEM_TIME.getDataSize());

        // Integer division drops milliseconds, so 1999 ms becomes 1 second.
        buffer.putLong(timeInMillis / 1000);    //  Seconds

        // For UTC+5:30, 19800000 ms gives 330 minutes, hence hours 5 and minutes 30, so the sign
        // byte is 0x01.
        int offsetMilliSeconds = timeZone.getOffset(timeInMillis);
        int offsetMinutes = offsetMilliSeconds / 1000 / 60;
        int utcHours = offsetMinutes / 60;
        int utcMinutes = offsetMinutes % 60;
        // A zero offset is not positive, so UTC itself is sent with sign byte 0x00.
        boolean plus = offsetMilliSeconds > 0;

        // For UTC-3:30 the division gives -3 and -30; negating them stores 3 and 30, and the sign
        // byte carries the direction.
        if (!plus) {
            utcHours *= -1;
            utcMinutes *= -1;
        }

        buffer.put(plus ? (byte)0x01 : (byte)0x00);
        buffer.put((byte)utcHours);
        buffer.put((byte)utcMinutes);

        setData(buffer.array());
    }

    /**
     * Takes the four fields already split, and writes them as given with no checks.
     */
    public SetSystemTimeCommand(long unixTimeSeconds, byte utcOffsetPlusMinus, byte utcOffsetHour, byte utcOffsetMin) {
        super(ScoreBoardProtocolMessage.Command.SET_SYSTEM_TIME);

        ByteBuffer buffer = ByteBuffer.allocate(ScoreBoardProtocolMessage.Command.SET_SYSTEM_TIME.getDataSize());

        buffer.putLong(unixTimeSeconds);    //  Seconds
        buffer.put(utcOffsetPlusMinus);
        buffer.put(utcOffsetHour);
        buffer.put(utcOffsetMin);
        setData(buffer.array());
    }

    /**
     * The offsets 0, 8, 9 and 10 used by these getters follow the order in which the constructors
     * write the fields.
     */
    public long getUnixTimeSeconds() {
        return ByteBuffer.wrap(getData(), 0, 8).getLong();
    }

    public byte getUtcOffsetPlusMinus() {
        return getData()[8];
    }

    public byte getUtcOffsetHours() {
        return getData()[9];
    }

    public byte getUtcOffsetMins() {
        return getData()[10];
    }
}
