package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage;
import app.device.protocol.CommandMessage.CommandType;

import java.nio.ByteBuffer;

/**
 * [AP] LCD 스크린 해상도 보고 명령
 */
public class ScreenResolutionReportCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param x 해상도 X
	 * @param y 해상도 Y
	 */
	public ScreenResolutionReportCommand(short x, short y) {
		super(CommandType.REPORT_SCREEN_RESOLUTION);
		// Layout is x then y, each a big-endian short. For example, x=480 encodes as 0x01 0xE0.
		ByteBuffer buffer = ByteBuffer.allocate(CommandMessage.CommandType.REPORT_SCREEN_RESOLUTION.getPayloadSize());
		buffer.putShort(x);
		buffer.putShort(y);
		
		setPayload(buffer.array());
	}

	/**
	 * @return 화면 해상도 H
	 */
	public short getHeight() {
		// Bytes 2 and 3 hold the y value.
		ByteBuffer buffer = ByteBuffer.wrap(getPayload(), 2, 2);
		return buffer.getShort();
	}

	/**
	 * @return 화면 해상도 W
	 */
	public short getWidth() {
		// Bytes 0 and 1 hold the x value.
		ByteBuffer buffer = ByteBuffer.wrap(getPayload(), 0, 2);
		return buffer.getShort();
	}

}
