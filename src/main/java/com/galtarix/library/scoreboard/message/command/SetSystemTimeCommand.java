/*
 * Builds and reads the SET_SYSTEM_TIME payload: an 8-byte big-endian count of Unix seconds at
 * bytes 0–7, then one byte each for the UTC offset sign (8), hours (9) and minutes (10). One
 * constructor wraps received bytes as they are. One derives every field from a millisecond time
 * and a TimeZone. One writes caller-given fields unchanged. The getters read those fixed
 * positions, so they need a payload of at least 11 bytes.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.nio.ByteBuffer;
import java.util.TimeZone;

public class SetSystemTimeCommand extends ScoreBoardCommand {

    //==== Constructor ====//
    public SetSystemTimeCommand(byte[] data) {
        super(ScoreBoardProtocolMessage.Command.SET_SYSTEM_TIME, data);
    }

    /**
     * The offset is taken at msTime, so daylight saving in force at that instant is included. For
     * +05:30, msOffset is 19800000, which gives 330 minutes, so hours 5, mins 30 and sign 1. For
     * -03:30 it gives -210 minutes, so hours -3 and mins -30, which are negated to 3 and 30 with
     * sign 0.
     */
    public SetSystemTimeCommand(long msTime, TimeZone timeZone) {
        super(ScoreBoardProtocolMessage.Command.SET_SYSTEM_TIME);

        // -1 marks "no time zone given"; otherwise 1 = plus, 0 = minus
        byte utcOffsetPlusMinus = -1;
        byte utcOffsetHours = 0;
        byte utcOffsetMins = 0;
        if (timeZone != null) {
            int msOffset = timeZone.getOffset(msTime);
            int rawMinOffset = (msOffset/1000)/60;
            utcOffsetHours = (byte)(rawMinOffset/60);
            utcOffsetMins = (byte)(rawMinOffset%60);

            // A zero offset also takes the else branch, so UTC is sent with sign 0.
            if (msOffset > 0) {
                utcOffsetPlusMinus = 1;
            } else {
                utcOffsetPlusMinus = 0;
                utcOffsetHours *= -1;
                utcOffsetMins *= -1;
            }
        }

        ByteBuffer bufferSysTime = ByteBuffer.allocate(ScoreBoardProtocolMessage.Command.SET_SYSTEM_TIME.getDataSize());
        // Integer division drops the milliseconds; 1500 ms becomes 1 s.
        bufferSysTime.putLong(msTime/1000);
        bufferSysTime.put(utcOffsetPlusMinus);
        bufferSysTime.put(utcOffsetHours);
        bufferSysTime.put(utcOffsetMins);

        setData(bufferSysTime.array());
    }

    /**
     * Fields are stored without range or sign checks.
     */
    public SetSystemTimeCommand(long secUnixtime, byte utcOffsetPlusMinus, byte utcOffsetHours, byte utcOffsetMins) {
        super(ScoreBoardProtocolMessage.Command.SET_SYSTEM_TIME);

        ByteBuffer bufferSysTime = ByteBuffer.allocate(ScoreBoardProtocolMessage.Command.SET_SYSTEM_TIME.getDataSize());
        bufferSysTime.putLong(secUnixtime);
        bufferSysTime.put(utcOffsetPlusMinus);
        bufferSysTime.put(utcOffsetHours);
        bufferSysTime.put(utcOffsetMins);

        setData(bufferSysTime.array());
    }

    //==== Public Method ====//
    public long getUnixTimeSeconds() {
        // ByteBuffer defaults to big-endian, matching how putLong wrote the value.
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
