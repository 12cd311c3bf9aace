package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

/**
 * [AP] 밝기 레벨 보고
 */
public class BrightnessReportCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param brightness 밝기 레벨값
	 */
	public BrightnessReportCommand(byte brightness) {
		super(CommandType.REPORT_BRIGHTNESS, new byte[]{brightness});
	}

	/**
	 * 밝기 레벨 얻기
	 * @return 밝기 레벨
	 */
	public ScoreBoardDeviceFeatureInterface.BrightnessLevel getBrightness() {
		// Byte 0 is handed to fromValue as a signed byte, so values above 127 arrive negative.
		return ScoreBoardDeviceFeatureInterface.BrightnessLevel.fromValue(getPayload()[0]);
	}
}
