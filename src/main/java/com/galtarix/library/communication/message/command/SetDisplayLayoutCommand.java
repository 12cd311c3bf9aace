/*
 * Encodes a layout XML as a 2-byte big-endian length followed by its UTF-8 bytes, and decodes the
 * same layout back into a string.
 */
package com.galtarix.library.communication.message.command;

import android.util.Log;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class SetDisplayLayoutCommand extends ScoreBoardCommand {

    /**
     * The width of the length prefix; the XML bytes start right after it.
     */
    public static final int LAYOUT_XML_SIZE_FIELD_SIZE = 2;

    public SetDisplayLayoutCommand(String xmlLayout) throws UnsupportedEncodingException {
        super(ScoreBoardProtocolMessage.Command.SET_DISPLAY_LAYOUT);

        // Length is counted in UTF-8 bytes, not characters: "<a/>" gives 4 bytes and a 6-byte
        // payload that begins 0x00 0x04.
        byte[] layoutDataBytes = xmlLayout.getBytes("UTF-8");
        ByteBuffer byteBuffer = ByteBuffer.allocate(LAYOUT_XML_SIZE_FIELD_SIZE + layoutDataBytes.length);
        // The cast to short keeps 16 bits, so lengths above 32767 read back negative from
        // retrieveXmlDataSize.
        byteBuffer.putShort((short) layoutDataBytes.length);
        byteBuffer.put(layoutDataBytes);
        setData(byteBuffer.array());
    }

    /**
     * Same framing as the String form, but the bytes are stored without any encoding step.
     */
    public SetDisplayLayoutCommand(byte[] dataBytes) {
        super(ScoreBoardProtocolMessage.Command.SET_DISPLAY_LAYOUT);

        ByteBuffer byteBuffer = ByteBuffer.allocate(LAYOUT_XML_SIZE_FIELD_SIZE + dataBytes.length);
        byteBuffer.putShort((short) dataBytes.length);
        byteBuffer.put(dataBytes);
        setData(byteBuffer.array());
    }

    /**
     * Reads the prefix, the first 2 bytes, as a signed big-endian short.
     */
    public short retrieveXmlDataSize() {
        byte[] data = getData();
        return ByteBuffer.wrap(data).getShort();
    }

    public String retrieveXmlString() {
        byte[] data = getData();
        // The length comes from getDataSize() minus the prefix, not from the stored prefix value.
        int length = getDataSize() - LAYOUT_XML_SIZE_FIELD_SIZE;

        byte[] xmlData = new byte[length];
        ByteBuffer.wrap(data, LAYOUT_XML_SIZE_FIELD_SIZE, length).get(xmlData);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch is only a
            // fallback that logs and returns null.
            return new String(xmlData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "", e);
            return null;
        }
    }

    private static final String TAG = SetDisplayLayoutCommand.class.getSimpleName();
}
