/*
 * Describes one slot as a six-byte payload: slot index at byte 0, data type id at byte 1 and a
 * big-endian int data size at bytes 2-5. The typed constructor narrows DataType.id to a byte and
 * delegates to the raw-byte constructor.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.MtmDeviceSlot;
import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReportSlotInfoCommand extends ScoreBoardCommand
{
    public ReportSlotInfoCommand(byte slotIndex, MtmDeviceSlot.MtmSlotInfo.DataType dataType, int dataSize)
    {
        this(slotIndex, (byte) dataType.id, dataSize);
    }

    public ReportSlotInfoCommand(byte slotIndex, byte dataType, int dataSize)
    {
        super(ScoreBoardProtocolMessage.Command.REPORT_SLOT_INFO);

        // slot index (1) + data type (1) + data size (4)
        ByteBuffer buffer = ByteBuffer.allocate(6);
        buffer.put(slotIndex);
        buffer.put(dataType);
        buffer.putInt(dataSize);
        buffer.order(ByteOrder.BIG_ENDIAN);
        setData(buffer.array());
    }

    public ReportSlotInfoCommand(byte[] data) throws IllegalArgumentException
    {
        super(ScoreBoardProtocolMessage.Command.REPORT_SLOT_INFO, data);
    }

    public byte getSlotIndex()
    {
        return getData()[0];
    }

    public MtmDeviceSlot.MtmSlotInfo.DataType getDataType()
    {
        return MtmDeviceSlot.MtmSlotInfo.DataType.convertId(getData()[1]);
    }

    /**
     * Overrides the inherited getDataSize, so on this type it returns the encoded slot data size,
     * not the payload length; bytes 00 00 04 00 at indexes 2-5 give 1024.
     */
    @Override
    public int getDataSize()
    {
        int dataSize = ByteBuffer.wrap(getData(), 2, 4).getInt();
        return dataSize;
    }
}
