package message;

/**
 * Receives each parsed incoming message.
 */
public interface MessageObserver {
    void onMessage(Message2 message);
}
