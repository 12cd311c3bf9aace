/*
 * Encodes a SYNC_COUNTER payload as one counter-id byte followed by a big-endian short initial
 * value. The getters decode those positions, byte 0 and bytes 1–2.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.MultiScoreBoardFeatureInterface;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.nio.ByteBuffer;

public class SyncCounterCommand extends ScoreBoardCommand {

    //==== Constructor ====//
    public SyncCounterCommand(byte rawCounterId, short initValue) {
        super(ScoreBoardProtocolMessage.Command.SYNC_COUNTER);

        ByteBuffer dataBuffer = ByteBuffer.allocate(ScoreBoardProtocolMessage.Command.SYNC_COUNTER.getDataSize());
        dataBuffer.put(rawCounterId);
        dataBuffer.putShort(initValue);

        setData(dataBuffer.array());
    }

    //==== Public Method ====//
    public byte getIdRawValue() {
        return getData()[0];
    }

    public MultiScoreBoardFeatureInterface.CounterId getId() {
        // The raw byte is passed to CounterId.convertRawValue, so the result depends on that
        // mapping.
        return MultiScoreBoardFeatureInterface.CounterId.convertRawValue(getIdRawValue());
    }

    public short getCounterInitValue() {
        // Reads bytes 1–2 big-endian, mirroring putShort in the constructor.
        return ByteBuffer.wrap(getData(), 1, 2).getShort();
    }

}
