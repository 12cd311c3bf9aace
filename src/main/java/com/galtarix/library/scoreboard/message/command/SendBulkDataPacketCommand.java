/*
 * Frames one chunk of a bulk transfer: a big-endian short sequence at bytes 0-1, the payload
 * length at byte 2 and the payload from byte 3 on. The length byte goes through
 * CommonUtils.convertUnsignedByte both when the buffer is sized and when the returned payload is
 * sized.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.util.CommonUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SendBulkDataPacketCommand extends ScoreBoardCommand
{
    public final static byte SEQUENCE_FIELD_SIZE = 2;
    public final static byte PAYLOAD_LENGTH_FIELD_SIZE = 1;
    public final static byte PAYLOAD_LENGTH_FIELD_INDEX = SEQUENCE_FIELD_SIZE;

    public final static byte TOTAL_NONE_DATA_FIELD_SIZE = (SEQUENCE_FIELD_SIZE + PAYLOAD_LENGTH_FIELD_SIZE);

    public SendBulkDataPacketCommand(short sequence, byte payloadSize, byte[] payload)
    {
        super(ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_PACKET);

        ByteBuffer buffer = ByteBuffer.allocate(TOTAL_NONE_DATA_FIELD_SIZE + CommonUtils.convertUnsignedByte(payloadSize));
        // put throws BufferOverflowException if the payload is longer than payloadSize; a shorter
        // payload leaves the remaining bytes zero.
        buffer.putShort(sequence).put(payloadSize).put(payload);
        setData(buffer.array());
    }

    public short getSequence()
    {
        ByteBuffer buffer = ByteBuffer.wrap(getData());
        return buffer.getShort();
    }

    public byte getPayloadSize()
    {
        return getData()[PAYLOAD_LENGTH_FIELD_INDEX];
    }

    public byte[] retrievePayload()
    {
        byte[] payload = new byte[CommonUtils.convertUnsignedByte(getPayloadSize())];

        ByteBuffer buffer = ByteBuffer.wrap(getData());
        ((Buffer) buffer).position(TOTAL_NONE_DATA_FIELD_SIZE);
        buffer.get(payload);

        return payload;

    }
}
