/*
 * Wraps the SET_TEXT payload: byte 0 is a graphic id, byte 1 a length, then UTF-8 text. The
 * decoded string is cached, so getText never re-decodes the payload.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class SetTextCommand extends ScoreBoardCommand {

    //==== Constructor ====//
    public SetTextCommand(byte[] rawData) throws UnsupportedEncodingException {
        super(ScoreBoardProtocolMessage.Command.SET_TEXT);

        setData(rawData);

        // skip the id byte and the length byte
        ByteBuffer textBuffer = ByteBuffer.wrap(rawData, 2, rawData.length-2);
        // Decoding runs from index 2 to the end of the array; the stored length byte is not
        // consulted.
        m_StringCache = new String(textBuffer.array(), textBuffer.position(), textBuffer.remaining(), "UTF-8");
    }

    public SetTextCommand(byte graphicId, String text) throws UnsupportedEncodingException {
        super(ScoreBoardProtocolMessage.Command.SET_TEXT);

        byte[] textBytes = text.getBytes("UTF-8");
        ByteBuffer messageBuffer = ByteBuffer.allocate(textBytes.length + 2);
        messageBuffer.put(graphicId);
        // Only the low 8 bits of the byte count survive, so 200 bytes is stored as -56.
        messageBuffer.put((byte)textBytes.length);

        messageBuffer.put(textBytes);

        setData(messageBuffer.array());

        m_StringCache = text;
    }

    //==== Public Method ====//
    public String getText() {
        return m_StringCache;
    }

    public byte getId() {
        return getData()[0];
    }

    //==== Private Field ====//
    private String m_StringCache;

}
