/*
 * Encodes the REPORT_SCREEN_RESOLUTION command as two big-endian 16-bit values, width then height.
 */
package com.galtarix.library.communication.message.command;

import com.galtarix.library.scoreboard.message.ScoreBoardCommand;
import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage;

import java.nio.ByteBuffer;

public class ReportScreenResolution extends ScoreBoardCommand {

	/**
	 * With 320x240, width 0x0140 fills bytes 0 and 1 and height 0x00F0 fills bytes 2 and 3; the
	 * allocation uses the command's declared data size.
	 */
	public ReportScreenResolution(short width, short height) {
		super(ScoreBoardProtocolMessage.Command.REPORT_SCREEN_RESOLUTION);
		ByteBuffer byteBuffer = ByteBuffer.allocate(ScoreBoardProtocolMessage.Command.REPORT_SCREEN_RESOLUTION.getDataSize());
		byteBuffer.putShort(width);
		byteBuffer.putShort(height);
		super.setData(byteBuffer.array());
	}

	public short getWidth() {
		byte[] data = getData();
		// wrap with an offset places the buffer at that offset, so getShort reads bytes 0 and 1
		// here and bytes 2 and 3 in getHeight.
		ByteBuffer byteBuffer = ByteBuffer.wrap(data, 0, 2);
		return byteBuffer.getShort();
	}

	public short getHeight() {
		byte[] data = getData();
		ByteBuffer byteBuffer = ByteBuffer.wrap(data, 2, 2);
		return byteBuffer.getShort();
	}
}
