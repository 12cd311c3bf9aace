/*
 * Encodes the REPORT_SLOT_INFO command as six bytes: a slot index, a data-type id and a 32-bit
 * size.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.mtm_score_board.communication.device.MtmDeviceSlot;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReportSlotInfoCommand extends ScoreBoardCommand {

    /**
     * Reduces the DataType enum to its id, cast to a byte, and passes it to the byte-based
     * constructor.
     */
    public ReportSlotInfoCommand(byte slotIndex, MtmDeviceSlot.MtmSlotInfo.DataType dataType, int dataSize) {
        this(slotIndex, (byte) dataType.id, dataSize);
    }

    public ReportSlotInfoCommand(byte slotIndex, byte dataType, int dataSize) {
        super(ScoreBoardProtocolMessage.Command.REPORT_SLOT_INFO);

        // The layout is 1 byte of slot index, 1 byte of type and a 4-byte int; ByteBuffer writes
        // big-endian by default, so a dataSize of 1024 fills bytes 2 to 5 with 00 00 04 00.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2 + 4);
        byteBuffer.put(slotIndex);
        byteBuffer.put(dataType);
        byteBuffer.putInt(dataSize);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byte[] data = byteBuffer.array();
        this.setData(data);

    }

    public ReportSlotInfoCommand(byte[] data) throws IllegalArgumentException {
        super(ScoreBoardProtocolMessage.Command.REPORT_SLOT_INFO, data);
    }

    public byte getSlotIndex() {
        return getData()[0];
    }

    /**
     * Turns byte 1 back into a DataType through convertId.
     */
    public MtmDeviceSlot.MtmSlotInfo.DataType getDataType() {
        return MtmDeviceSlot.MtmSlotInfo.DataType.convertId(getData()[1]);
    }

    /**
     * Overrides the inherited size method, so a caller of getDataSize on this type gets the
     * reported slot size from bytes 2 to 5 rather than the payload length.
     */
    @Override
    public int getDataSize() {
        return ByteBuffer.wrap(getData(), 2, 4).getInt();
    }
}
