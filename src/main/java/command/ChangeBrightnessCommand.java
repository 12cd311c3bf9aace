package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

/**
 * [AP] 밝기 변경 요청
 */
public class ChangeBrightnessCommand extends CommandData {

	/**
	 * 생성자
	 * 
	 * @param brightness 밝기 레벨
	 */
	public ChangeBrightnessCommand(byte brightness) {
		// The single payload byte is the brightness level.
		super(CommandType.CHANGE_BRIGHTNESS, new byte[]{brightness});
	}

}
