/*
 * Lays out a counter setup payload: byte 0 is the counter id, bytes 1–2 the initial seconds, bytes
 * 3–4 the end seconds and byte 5 the interval. Both shorts use ByteBuffer's default big-endian
 * order, and the getters read the same offsets back.
 */
package com.galtarix.mtm_score_board.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.mtm_score_board.communication.device.MultiScoreBoardFeatureInterface;

import java.nio.ByteBuffer;

public class SetCounterCommand extends ScoreBoardCommand {
    public enum WayOfCountDown {
        UP_COUNTER((byte) 0x00),
        DOWN_COUNTER((byte) 0x01);

        private byte rawValue;

        WayOfCountDown(byte value) {
            rawValue = value;
        }

        public byte getRawValue() {
            return rawValue;
        }
    }

    public SetCounterCommand(ScoreBoardCommand command) {
        super(command);
    }

    public SetCounterCommand(byte counterId, short initTimeSec, short endTimeSec, byte interval) {
        super(ScoreBoardProtocolMessage.Command.SET_COUNTER);
        // Any bytes past offset 5 in the fixed-size buffer stay zero. For example, initTimeSec 300
        // is written as 0x01 0x2C.
        ByteBuffer dataBuffer = ByteBuffer.allocate(ScoreBoardProtocolMessage.Command.SET_COUNTER.getDataSize());
        dataBuffer.put(counterId);
        dataBuffer.putShort(initTimeSec);
        dataBuffer.putShort(endTimeSec);
        dataBuffer.put(interval);
        setData(dataBuffer.array());
    }

    public byte getIdRawValue() {
        return getData()[0];
    }

    public MultiScoreBoardFeatureInterface.CounterId getId() {
        return MultiScoreBoardFeatureInterface.CounterId.convertRawValue(getIdRawValue());
    }

    public short getCounterInitValue() {
        // wrap sets the position to 1, so getShort reads bytes 1 and 2 as a big-endian value.
        return ByteBuffer.wrap(getData(), 1, 2).getShort();
    }

    public short getCounterEndValue() {
        return ByteBuffer.wrap(getData(),3, 2).getShort();
    }

    /**
     * Reads the interval from offset 5, the last byte the constructor writes.
     */
    public byte getIntervalValue() {
        return getData()[5];
    }
}
