package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

/**
 * [AP] 저전압 경고 보고
 */
public class LowBatteryWarningCommand extends CommandData {

	/**
	 * 생성자
	 * @param warningLevel 경고 레벨
	 */
	public LowBatteryWarningCommand(byte warningLevel) {
		// The single payload byte is the warning level, read back by getWarningLevel.
		super(CommandType.LOW_BATTERY_WARNING, new byte[]{warningLevel});
	}

	/** 
	 * @return 경고 레벨
	 */
	public byte getWarningLevel() {
		return getPayload()[0];
	}
}
