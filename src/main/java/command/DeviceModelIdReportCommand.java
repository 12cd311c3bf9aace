package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

/**
 * [AP] 장치 모델 ID 보고 명령
 */
public class DeviceModelIdReportCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param firmType 펌웨어 타입
	 * @param devType 장치 타입
	 */
	public DeviceModelIdReportCommand(byte firmType, byte devType) {
		// Byte 0 is the firmware type, and byte 1 is the device type.
		super(CommandType.REPORT_DEVICE_MODEL_ID, new byte[]{firmType, devType});
	}

}
