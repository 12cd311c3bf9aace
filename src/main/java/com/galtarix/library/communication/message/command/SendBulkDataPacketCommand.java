/*
 * Frames one packet of a bulk transfer: a 2-byte sequence number, a 1-byte payload length and the
 * payload bytes.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;
import com.galtarix.library.util.CommonUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SendBulkDataPacketCommand extends ScoreBoardCommand {

    /**
     * The header takes 3 bytes, so the payload always starts at index 3 and the length byte sits
     * at index 2.
     */
    public static final byte SEQUENCE_FIELD_SIZE = 2;
    public static final byte PAYLOAD_LENGTH_FIELD_SIZE = 1;
    public static final byte TOTAL_NONE_DATA_FIELD_SIZE = SEQUENCE_FIELD_SIZE + PAYLOAD_LENGTH_FIELD_SIZE;

    public static final byte PAYLOAD_LENGTH_FIELD_INDEX = SEQUENCE_FIELD_SIZE;

    public SendBulkDataPacketCommand(short sequence, byte payloadLength, byte[] payload) {
        super(ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_PACKET);

        // The buffer holds the 3 header bytes plus the length that CommonUtils.convertUnsignedByte
        // derives from payloadLength; a longer payload array overflows the buffer, and a shorter
        // one leaves the tail zeroed.
        ByteBuffer byteBuffer = ByteBuffer.allocate(TOTAL_NONE_DATA_FIELD_SIZE + CommonUtils.convertUnsignedByte(payloadLength));
        byteBuffer.putShort(sequence)
                .put(payloadLength)
                .put(payload);
        setData(byteBuffer.array());
    }

    /**
     * Reads the big-endian short at bytes 0 and 1.
     */
    public short getSequence() {
        byte[] data = getData();
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return byteBuffer.getShort();
    }

    public byte getPayloadSize() {
        return getData()[PAYLOAD_LENGTH_FIELD_INDEX];
    }

    public byte[] retrievePayload() {
        // Copies as many bytes as the stored length byte gives, starting after the 3-byte header,
        // so that byte decides how much is returned.
        byte[] payload = new byte[CommonUtils.convertUnsignedByte(getPayloadSize())];
        ByteBuffer byteBuffer = ByteBuffer.wrap(getData());
        ((Buffer) byteBuffer).position(TOTAL_NONE_DATA_FIELD_SIZE);
        byteBuffer.get(payload);
        return payload;
    }
}
