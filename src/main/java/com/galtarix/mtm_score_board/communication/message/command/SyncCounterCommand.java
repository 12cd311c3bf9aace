/*
 * Builds a counter sync payload in a fixed-size buffer: byte 0 is the counter id and bytes 1–2 the
 * remaining seconds as a big-endian short, so 90 seconds becomes 0x00 0x5A.
 */
package com.galtarix.mtm_score_board.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.mtm_score_board.communication.device.MultiScoreBoardFeatureInterface;

import java.nio.ByteBuffer;

public class SyncCounterCommand extends ScoreBoardCommand {
    public SyncCounterCommand(byte counterId, short syncRemainSeconds) {
        super(ScoreBoardProtocolMessage.Command.SYNC_COUNTER);
        ByteBuffer dataBuffer = ByteBuffer.allocate(ScoreBoardProtocolMessage.Command.SYNC_COUNTER.getDataSize());
        dataBuffer.put(counterId);
        dataBuffer.putShort(syncRemainSeconds);
        setData(dataBuffer.array());
    }

    public byte getIdRawValue() {
        return getData()[0];
    }

    public MultiScoreBoardFeatureInterface.CounterId getId() {
        return MultiScoreBoardFeatureInterface.CounterId.convertRawValue(getIdRawValue());
    }

    /**
     * Reads bytes 1–2, the remaining-seconds field that the constructor writes.
     */
    public short getCounterInitValue() {
        return ByteBuffer.wrap(getData(), 1, 2).getShort();
    }
}
