/*
 * Links the generic MessageParser interface to scoreboard types: the interface methods check the
 * runtime type, return null for anything that is not a scoreboard message, and otherwise call the
 * typed overloads, which pass the work to the message's own decode or encode.
 */
package com.galtarix.library.scoreboard.message;

import com.galtarix.library.communication.message.MessageParser;
import com.galtarix.library.communication.message.ProtocolMessage;
import com.galtarix.library.communication.message.RawMessage;

/**
 * ScoreBoard app message parser
 */

public class ScoreBoardMessageParser implements MessageParser {

    public ScoreBoardMessageParser() {
    }

    @Override
    public ScoreBoardProtocolMessage decode(RawMessage rawMessage) {
        if (rawMessage instanceof ScoreBoardRawMessage) {
            ScoreBoardRawMessage message = (ScoreBoardRawMessage)rawMessage;
            // The argument's static type is ScoreBoardRawMessage, so this calls the typed
            // overload, and a subclass that overrides that overload, such as the checksum parser,
            // gets the call.
            return decode(message);
        }
        return null;
    }

    @Override
    public byte[] encode(ProtocolMessage message) {
        if (message instanceof ScoreBoardProtocolMessage) {
            ScoreBoardProtocolMessage protocolMessage = 
                    (ScoreBoardProtocolMessage)message;
            // Calls the typed overload, which returns the message's own encoded bytes.
            return encode(protocolMessage);
        }
        else {
            return null;
        }
    }

    public ScoreBoardProtocolMessage decode(ScoreBoardRawMessage message) {
        return message.decode();
    }

    public byte[] encode(ScoreBoardProtocolMessage message) {
        return message.encode();
    }
}
