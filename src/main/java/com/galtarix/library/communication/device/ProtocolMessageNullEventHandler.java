package com.galtarix.library.communication.device;

import com.galtarix.library.communication.message.ProtocolMessage;
import com.galtarix.library.communication.message.ProtocolMessageEventHandler;

/**
 * Class for the null event handler for protocol messages
 */
public class ProtocolMessageNullEventHandler extends ProtocolMessageEventHandler
{
    /**
     * Both callbacks ignore their input, so this can stand in where no listener is wanted.
     */
    @Override public void onMessageReceived(ProtocolMessage message)
    {
    }

    @Override public void onMessageSent(int chunkSize)
    {
    }
}
