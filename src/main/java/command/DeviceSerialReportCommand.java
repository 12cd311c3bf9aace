package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

/**
 * [AP] 장치 Serial 보고 명령
 */
public class DeviceSerialReportCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param serials Serial 번호 (Bytearray 문자열)
	 */
	public DeviceSerialReportCommand(byte[] serials) {
		// The serial bytes form the whole payload as given, with no length prefix.
		super(CommandType.REPORT_DEVICE_SERIAL, serials);
	}

}
