package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

/**
 * [AP] 배터리 상태 보고 (잔량, 충전 상태)
 */
public class BatteryLevelReportCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * @param level 배터리 잔량
	 * @param charging 충전중 여부
	 */
	public BatteryLevelReportCommand(byte level, byte charging) {
		// Byte 0 is the level, and byte 1 is the charging flag.
		super(CommandType.REPORT_BATTERY_LEVEL, new byte[]{level, charging});
	}

	/**
	 * @return 배터리 레벨
	 */
	public byte getBatteryLevel() {
		return getPayload()[0];
	}

	/**
	 * @return 충전 중 여부
	 */
	public boolean isCharging() {
		// Any nonzero byte counts as charging, not only 1.
		return getPayload()[1] != 0;
	}
}
