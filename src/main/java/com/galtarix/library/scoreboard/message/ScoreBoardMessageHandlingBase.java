/*
 * Turns incoming bytes into scoreboard messages and sends out commands. processData feeds the
 * input to a shared RawMessage in slices; each time the RawMessage reports a complete message, the
 * current parser decodes it, the RawMessage is reset for the next one, and the result goes to
 * onMessageReceived. The send helpers wrap commands in a basketball-tagged protocol message and
 * pass it on to the interface's sendMessage.
 */
package com.galtarix.library.scoreboard.message;

import android.util.Log;

import com.galtarix.library.communication.device.MessageHandling;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.message.MessageParser;
import com.galtarix.library.communication.message.ProtocolMessage;
import com.galtarix.library.communication.message.RawMessage;
import com.galtarix.library.sport.SportId;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Observable;

abstract public class ScoreBoardMessageHandlingBase extends Observable implements MessageHandling {
    private static final String TAG = ScoreBoardMessageHandlingBase.class.getSimpleName();
    private static final boolean s_Log = false;

    /**
     * The largest slice handed to gatherData at one time.
     */
    private static final int PARTIAL_SIZE = 100;

    private MessageParser m_MessageParser;
    private RawMessage m_Message = null;

    public ScoreBoardMessageHandlingBase(MessageParser messageParser, RawMessage message) {
        m_MessageParser = messageParser;
        m_Message = message;
    }

    // MessageHandling interfaces
    @Override
    public void setMessageParser(MessageParser messageParser) {
        m_MessageParser = messageParser;
    }

    // Data receiving
    @Override
    public int processData(byte[] in) {
        // Holds the result code: it becomes FAILURE once any message fails to parse, and it stays
        // FAILURE unless there are bytes left over.
        int consumed = ErrorCode.SUCCESS.getCode();

        final int IGNORE = 0;
        if (m_MessageParser != null) {
            ByteBuffer buffer = ByteBuffer.wrap(in);
            // A one-element out-parameter that gatherData fills with the number of bytes it took
            // from the slice.
            int dataConsumed[] = new int[1];

            int offset = 0;
            // For example, 250 bytes that are fully consumed go in as slices of 100, 100 and 50;
            // the offset moves forward only by the count that gatherData reports.
            while (offset < in.length) {
                ((Buffer) buffer).position(offset);
                // Gets partial data to prevent large data buffering problem on bulk process
                int partialSize = Math.min(in.length - offset, PARTIAL_SIZE);
                byte[] partialData = new byte[partialSize];
                buffer.get(partialData, 0, partialSize);
                if (m_Message.gatherData(partialData, dataConsumed)) {
                    ProtocolMessage message = m_MessageParser.decode(m_Message);
                    // The reset comes after decode, so the parser sees the full message, and the
                    // next bytes start a fresh message even if this one failed.
                    m_Message.reset();
                    if (message == null) {
                        // Parsing failed
                        Log.w(TAG, "Received message parsing failed");

                        consumed = ErrorCode.FAILURE.getCode();
                    }
                    else {
                        // Parsing success
                        onMessageReceived(message);
                    }

                    Log.d(TAG, "processData consumed=" + (offset + dataConsumed[IGNORE]) + " received=" + in.length);
                }
                offset += dataConsumed[IGNORE];
            }
            // Leftover bytes take precedence over a parse failure when choosing the code that is
            // returned.
            if (in.length != offset) {
                consumed = ErrorCode.DATA_REMAINED.getCode();
            }
            else if (consumed != ErrorCode.FAILURE.getCode()) {
                consumed = ErrorCode.SUCCESS.getCode();
            }
        }
        else {
            // No message parser
            Log.w(TAG, "No message parser registered");

            consumed = ErrorCode.UNABLE_TO_USE.getCode();
        }

        return consumed;
    }

    public int sendMessage(ScoreBoardCommand command) {
        // A null command is rejected with INVALID_PARAMETER before anything is built.
        if (command == null) return ErrorCode.INVALID_PARAMETER.getCode();
        ScoreBoardProtocolMessage message = new ScoreBoardProtocolMessage(SportId.BASKETBALL, command);
        return sendMessage(message);
    }

    public int sendMessage(List<ScoreBoardCommand> commands) {
        // A null or empty list gives INVALID_PARAMETER; otherwise all the commands go into a
        // single protocol message.
        if ((commands != null) && (commands.size() > 0)) {
            ScoreBoardProtocolMessage message = new ScoreBoardProtocolMessage(SportId.BASKETBALL, commands);
            return sendMessage(message);
        }
        else {
            return ErrorCode.INVALID_PARAMETER.getCode();
        }
    }
}
