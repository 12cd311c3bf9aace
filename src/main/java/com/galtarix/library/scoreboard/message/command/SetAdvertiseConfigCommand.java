/*
 * Reuses the layout command's encoding, a 2-byte length prefix followed by UTF-8 XML, and switches
 * the command to SET_ADVERTISE_CONFIG only after the superclass has built the payload.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.io.UnsupportedEncodingException;

public class SetAdvertiseConfigCommand extends SetDisplayLayoutCommand
{
    public SetAdvertiseConfigCommand(String xmlString) throws UnsupportedEncodingException
    {
        super(xmlString);
        setCommand(ScoreBoardProtocolMessage.Command.SET_ADVERTISE_CONFIG);
    }

    public SetAdvertiseConfigCommand(byte[] xmlBytes)
    {
        super(xmlBytes);
        setCommand(ScoreBoardProtocolMessage.Command.SET_ADVERTISE_CONFIG);
    }
}
