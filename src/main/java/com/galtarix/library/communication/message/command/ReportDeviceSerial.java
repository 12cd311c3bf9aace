/*
 * Wraps the REPORT_DEVICE_SERIAL command around caller-supplied bytes and defines no accessors or
 * layout of its own.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class ReportDeviceSerial extends ScoreBoardCommand {

	public ReportDeviceSerial(byte[] data) {
		super(ScoreBoardProtocolMessage.Command.REPORT_DEVICE_SERIAL, data);
	}
}
