/*
 * Turns a completed frame into a CommandMessage through parseFrame, which by default parses
 * loosely without checksum or header/footer checks. Readers that are not FrameParser instances
 * yield null.
 */
package app.device.protocol;

import message.MessageParser;
import message.StreamReader;

public class DefaultMessageParser implements MessageParser {
    @Override
    public CommandMessage parseMessage(StreamReader frameReader) {
        CommandMessage commandMessage = null;
        if (frameReader instanceof FrameParser) {
            FrameParser frameParser = (FrameParser)frameReader;
            commandMessage = parseFrame(frameParser);
        }
        return commandMessage;
    }

    public CommandMessage parseFrame(FrameParser frameParser) {
        return frameParser.parseLoose();
    }
}
