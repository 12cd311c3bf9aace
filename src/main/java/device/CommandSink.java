package device;

import message.Message2;
import message.MessageObserver;

/**
 * Takes outgoing messages (handleMessage sends one and returns an ErrorCode value) and receives
 * the parsed incoming ones through onMessage.
 */
public interface CommandSink extends MessageObserver {
    int handleMessage(Message2 message);
}
