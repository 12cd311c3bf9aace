/*
 * Encodes layout XML as a big-endian 2-byte length prefix followed by the UTF-8 bytes, built
 * either from a String or from already-encoded bytes, and decodes the XML text back out.
 */
package com.galtarix.library.scoreboard.message.command;

import android.util.Log;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class SetDisplayLayoutCommand extends ScoreBoardCommand
{
    private final static String TAG = SetDisplayLayoutCommand.class.getSimpleName();
    public final static int LAYOUT_XML_SIZE_FIELD_SIZE = 2;

    public SetDisplayLayoutCommand(String xmlString) throws UnsupportedEncodingException
    {
        super(ScoreBoardProtocolMessage.Command.SET_DISPLAY_LAYOUT);

        byte[] xmlBytes = xmlString.getBytes("UTF-8");

        ByteBuffer buffer = ByteBuffer.allocate(xmlBytes.length + LAYOUT_XML_SIZE_FIELD_SIZE);
        // The length is stored as a signed short: 500 bytes gives the prefix 0x01 0xF4, and
        // lengths above 32767 read back negative from retrieveXmlDataSize.
        buffer.putShort((short) xmlBytes.length);
        buffer.put(xmlBytes);
        setData(buffer.array());
    }

    public SetDisplayLayoutCommand(byte[] xmlBytes)
    {
        super(ScoreBoardProtocolMessage.Command.SET_DISPLAY_LAYOUT);

        ByteBuffer buffer = ByteBuffer.allocate(xmlBytes.length + LAYOUT_XML_SIZE_FIELD_SIZE);
        buffer.putShort((short) xmlBytes.length);
        buffer.put(xmlBytes);
        setData(buffer.array());
    }

    public short retrieveXmlDataSize()
    {
        return ByteBuffer.wrap(getData()).getShort();
    }

    public String retrieveXmlString()
    {
        // The XML length comes from getDataSize() minus the prefix, not from the stored prefix, so
        // every byte after the prefix is decoded.
        final int XML_LENGTH = getDataSize() - LAYOUT_XML_SIZE_FIELD_SIZE;

        byte[] xmlBytes = new byte[XML_LENGTH];

        ByteBuffer.wrap(getData(), LAYOUT_XML_SIZE_FIELD_SIZE, XML_LENGTH).get(xmlBytes);

        try
        {
            return new String(xmlBytes, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e(TAG, "", e);
        }

        // null is returned only when UTF-8 decoding raises UnsupportedEncodingException.
        return null;
    }
}
