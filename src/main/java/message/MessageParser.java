package message;

/**
 * Turns the complete frame held by a StreamReader into a message; null when it cannot be parsed.
 */
public interface MessageParser {
    Message2 parseMessage(StreamReader reader);
}
