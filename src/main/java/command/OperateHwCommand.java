package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

/**
 * [AP] 하드웨어 조작 커맨드
 */
public class OperateHwCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param ledId 조작할 하드웨어 ID
	 * @param command 제어값
	 */
	public OperateHwCommand(byte ledId, byte command) {
		// Byte 0 is the hardware id, and byte 1 is the control value.
		super(CommandType.OPERATE_HW, new byte[]{ledId, command});
	}

}
