package com.galtarix.library.communication.message;

/**
 * FIXME: What is the best practice to define the interface between the classes with a listener pattern?
 * The name of 'XXXEventHandler'?
 */
public abstract class ProtocolMessageEventHandler {
    /**
     * Listener for decoded incoming messages and for the byte count of each send.
     */
    public abstract void onMessageReceived(ProtocolMessage message);
    public abstract void onMessageSent(int numBytesSent);
}
