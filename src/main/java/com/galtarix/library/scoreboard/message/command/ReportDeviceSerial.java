/*
 * Wraps serial-number bytes unchanged as the REPORT_DEVICE_SERIAL payload; no accessor here
 * interprets them.
 */
package com.galtarix.library.scoreboard.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class ReportDeviceSerial extends ScoreBoardCommand
{
    public ReportDeviceSerial(byte[] bytes)
    {
        super(ScoreBoardProtocolMessage.Command.REPORT_DEVICE_SERIAL, bytes);
    }
}
