package message;

/**
 * A protocol message that turns itself into the bytes to transmit.
 */
public interface Message2 {
    byte[] toBytes();
}
