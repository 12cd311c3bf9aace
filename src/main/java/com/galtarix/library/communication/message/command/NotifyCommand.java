/*
 * Wraps the NOTIFY command, whose payload is one code byte.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class NotifyCommand extends ScoreBoardCommand {

    public NotifyCommand(ScoreBoardCommand command) {
        super(command);
    }

    /**
     * Only the low 8 bits of notifyCode are kept, so 300 is sent as 44.
     */
    public NotifyCommand(int notifyCode) {
        super(ScoreBoardProtocolMessage.Command.NOTIFY, new byte[]{(byte) (notifyCode)});
    }

    /**
     * The stored byte is sign-extended to int, so the round trip keeps only codes from -128 to
     * 127.
     */
    public int getCode() {
        return getData()[0];
    }
}
