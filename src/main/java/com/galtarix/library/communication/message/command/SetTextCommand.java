/*
 * Encodes the SET_TEXT command as a text-id byte, a one-byte length and the UTF-8 text, and caches
 * the decoded string so that getText does not parse.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class SetTextCommand extends ScoreBoardCommand {

    /**
     * Set by both constructors; getText returns it unchanged.
     */
    private String m_StringCache;

    public SetTextCommand(byte textId, String text) throws UnsupportedEncodingException {
        super(ScoreBoardProtocolMessage.Command.SET_TEXT);

        byte[] textBytes = text.getBytes("UTF-8");
        // Two header bytes come before the text: "héllo" is 6 UTF-8 bytes, so the payload is 8
        // bytes with length byte 6.
        ByteBuffer byteBuffer = ByteBuffer.allocate(textBytes.length + 2);
        byteBuffer.put(textId);                 //  Text Id
        // The cast keeps only the low 8 bits, so texts longer than 255 bytes get a length byte
        // that no longer matches.
        byteBuffer.put((byte)textBytes.length); //  Text Length
        byteBuffer.put(textBytes);
        setData(byteBuffer.array());
        m_StringCache = text;
    }

    public SetTextCommand(byte[] data) throws UnsupportedEncodingException {
        super(ScoreBoardProtocolMessage.Command.SET_TEXT);
        setData(data);

        // The string is decoded from every byte after the 2-byte header, not from the stored
        // length byte; data shorter than 2 bytes throws IndexOutOfBoundsException.
        ByteBuffer byteBuffer = ByteBuffer.wrap(data, 2, data.length - 2);  //  Skip first two bytes, 1 for textId and 1 for text length
        // array() returns the whole backing array, so the position and remaining count supply the
        // offset and length of the slice.
        m_StringCache = new String(byteBuffer.array(), byteBuffer.position(), byteBuffer.remaining(), "UTF-8");
    }

    public String getText() {
        return m_StringCache;
    }

    public byte getId() {
        return getData()[0];
    }
}
