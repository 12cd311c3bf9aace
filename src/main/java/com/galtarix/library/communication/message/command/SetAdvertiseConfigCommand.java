/*
 * Reuses the length-prefixed layout encoding of SetDisplayLayoutCommand for the
 * SET_ADVERTISE_CONFIG command.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.io.UnsupportedEncodingException;

public class SetAdvertiseConfigCommand extends SetDisplayLayoutCommand {

    /**
     * setCommand runs after super, replacing the SET_DISPLAY_LAYOUT command the parent sets, while
     * the data it built is kept.
     */
    public SetAdvertiseConfigCommand(String xmlLayout) throws UnsupportedEncodingException {
        super(xmlLayout);
        setCommand(ScoreBoardProtocolMessage.Command.SET_ADVERTISE_CONFIG);
    }

    public SetAdvertiseConfigCommand(byte[] xmlLayout) {
        super(xmlLayout);
        setCommand(ScoreBoardProtocolMessage.Command.SET_ADVERTISE_CONFIG);
    }

}
