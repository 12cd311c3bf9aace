/*
 * Wraps the REPORT_DEVICE_MODEL_ID command as two bytes: the model id, followed by a version
 * number.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

public class ReportDeviceModelIdCommand extends ScoreBoardCommand {

	/**
	 * Byte 0 holds the model id and byte 1 the version; the getters read the same indices.
	 */
	public ReportDeviceModelIdCommand(byte deviceModelId, byte versionNumber) {
		super(ScoreBoardProtocolMessage.Command.REPORT_DEVICE_MODEL_ID, new byte[]{deviceModelId, versionNumber});
	}
	
	public byte getDeviceModelId() {
		return getData()[0];
	}

	public byte getVersionNumber() {
		return getData()[1];
	}
}
