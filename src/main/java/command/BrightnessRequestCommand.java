package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

/**
 * [AP] 밝기 레벨 요청
 */
public class BrightnessRequestCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 */
	public BrightnessRequestCommand() {
		// No payload is set, so the command type alone carries the request.
		super(CommandType.REQUEST_BRIGHTNESS);
	}
	
}
