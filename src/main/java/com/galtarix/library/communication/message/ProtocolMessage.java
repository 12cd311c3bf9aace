package com.galtarix.library.communication.message;

/**
 * A protocol message that can turn itself into the bytes to transmit.
 */
public interface ProtocolMessage {

    /**
     *
     * @return The data which is encoded.
     */
    public byte[] encode();

    public int getTotalMessageLength();
}
