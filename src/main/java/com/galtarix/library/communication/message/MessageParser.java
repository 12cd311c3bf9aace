/*
 * Converts raw gathered messages into protocol messages, and protocol messages into bytes.
 */
package com.galtarix.library.communication.message;

public interface MessageParser {
    public ProtocolMessage decode(RawMessage messageProtocol);
    public byte[] encode(ProtocolMessage messageProtocol);
}
