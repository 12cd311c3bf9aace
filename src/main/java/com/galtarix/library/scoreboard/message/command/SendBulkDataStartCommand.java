/*
 * Opens a bulk transfer by writing the target command's signature at byte 0 and the total bulk
 * size as a big-endian short at bytes 1-2. The getters return values cached by the constructor
 * rather than parsing the payload; both constructors pass through the one that sets the cache, so
 * cache and payload agree after construction.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.nio.ByteBuffer;

public class SendBulkDataStartCommand extends ScoreBoardCommand
{
    private ScoreBoardProtocolMessage.Command m_SubCommandCached;
    private short m_bulkDataTotalSizeCached;

    public SendBulkDataStartCommand(byte signature, short bulkDataTotalSize)
    {
        this(ScoreBoardProtocolMessage.Command.getCommand(signature), bulkDataTotalSize);
    }

    public SendBulkDataStartCommand(ScoreBoardProtocolMessage.Command subCommand, short bulkDataTotalSize)
    {
        super(ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_START);

        // If getCommand returns null for a byte signature, construction stops here with
        // IllegalArgumentException before any payload is built.
        if(subCommand == null)
        {
            throw new IllegalArgumentException();
        }

        m_SubCommandCached = subCommand;
        m_bulkDataTotalSizeCached = bulkDataTotalSize;

        ByteBuffer buffer = ByteBuffer.allocate(ScoreBoardProtocolMessage.Command.SEND_BULK_DATA_START.getDataSize());
        buffer.put(subCommand.getSignature());
        buffer.putShort(bulkDataTotalSize);
        setData(buffer.array());
    }

    public ScoreBoardProtocolMessage.Command getSubCommand()
    {
        return m_SubCommandCached;
    }

    public short getBulkDataTotalSize()
    {
        return m_bulkDataTotalSizeCached;
    }
}
