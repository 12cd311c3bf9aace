/*
 * Parses completed frames with checksum verification but no header or footer search.
 */
package app.device.protocol;

public class ChecksumMessageParser extends DefaultMessageParser {
    @Override
    public CommandMessage parseFrame(FrameParser frameParser) {
        return frameParser.parse(false, true);
    }
}
