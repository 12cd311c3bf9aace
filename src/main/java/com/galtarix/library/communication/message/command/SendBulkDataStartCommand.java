/*
 * Opens a bulk transfer: the payload names the sub-command being sent in bulk, by its signature
 * byte, followed by the total size as a big-endian short.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.nio.ByteBuffer;

public class SendBulkDataStartCommand extends ScoreBoardCommand {

    /**
     * Cached at construction, so the getters return these values without re-parsing the payload.
     */
    private ScoreBoardProtocolMessage.Command m_SubCommandCached;
    private short m_bulkDataTotalSizeCached;

    /**
     * Resolves the raw signature to a Command first, so a byte that yields null is rejected by the
     * other constructor.
     */
    public SendBulkDataStartCommand(byte subCommand, short bulkDataTotalSize) {
        this(ScoreBoardProtocolMessage.Command.getCommand(subCommand), bulkDataTotalSize);
    }

    public SendBulkDataStartCommand(ScoreBoardProtocolMessage.Command subCommand, short bulkDataTotalSize) {
        super(ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_START);

        // The check runs after super because the superclass constructor must come first; a null
        // sub-command throws before any data is set.
        if (subCommand == null) {
            throw new IllegalArgumentException();
        }

        m_SubCommandCached = subCommand;
        m_bulkDataTotalSizeCached = bulkDataTotalSize;
        // Sized by the command's declared data size; the signature byte and the short take the
        // first 3 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_START.getDataSize());
        byteBuffer.put(subCommand.getSignature());
        byteBuffer.putShort(bulkDataTotalSize);
        byte[] data = byteBuffer.array();
        setData(data);
    }

    public ScoreBoardProtocolMessage.Command getSubCommand() {
        return m_SubCommandCached;
    }

    public short getBulkDataTotalSize() {
        return m_bulkDataTotalSizeCached;
    }
}
