/*
 * Decodes raw scoreboard messages by calling the raw message's decode(false, true) instead of the
 * plain decode.
 */
package com.galtarix.library.scoreboard.message;

public class ScoreBoardMessageChecksumParser extends ScoreBoardMessageParser {
    public ScoreBoardMessageChecksumParser() {
        super();
    }

    @Override
    public ScoreBoardProtocolMessage decode(ScoreBoardRawMessage message) {
        return message.decode(false, true);
    }
}
