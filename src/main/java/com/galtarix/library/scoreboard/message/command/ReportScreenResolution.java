/*
 * Encodes screen width and height as two big-endian shorts, width in bytes 0-1 and height in bytes
 * 2-3, inside a payload sized by REPORT_SCREEN_RESOLUTION.getDataSize().
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.nio.ByteBuffer;

public class ReportScreenResolution extends ScoreBoardCommand
{
    public ReportScreenResolution(short width, short height)
    {
        super(ScoreBoardProtocolMessage.Command.REPORT_SCREEN_RESOLUTION);

        ByteBuffer buffer = ByteBuffer.allocate(ScoreBoardProtocolMessage.Command.REPORT_SCREEN_RESOLUTION.getDataSize());
        buffer.putShort(width);
        buffer.putShort(height);
        setData(buffer.array());
    }

    public short getWidth()
    {
        // Reads the first short in ByteBuffer's default big-endian order, so bytes 0x01 0x40 give
        // 320.
        return ByteBuffer.wrap(getData(), 0, 2).getShort();
    }

    public short getHeight()
    {
        return ByteBuffer.wrap(getData(), 2, 2).getShort();
    }
}
