/*
 * Contract for objects that send protocol messages and turn raw bytes into messages through a
 * settable parser. They are also told of received messages and sent chunks.
 */
package com.galtarix.library.communication.device;

import com.galtarix.library.communication.message.MessageParser;
import com.galtarix.library.communication.message.ProtocolMessage;
import com.galtarix.library.util.ObserverableInterface;

/**
 * Interface for message handling.
 */
public interface MessageHandling extends ObserverableInterface
{
    int sendMessage(ProtocolMessage message);

    int processData(byte[] data);

    void onMessageReceived(ProtocolMessage message);

    void onMessageSent(int chunkSize);

    void setMessageParser(MessageParser messageParser);
}
