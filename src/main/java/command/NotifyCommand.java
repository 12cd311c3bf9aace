package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

/**
 * [AP] 노티 커맨드
 */
public class NotifyCommand extends CommandData {

	/**
	 * 생성자 (송/수신 공용)
	 * 
	 * @param notification 노티 코드
	 */
	public NotifyCommand(int notification) {
		// Only the low 8 bits are sent.
		super(CommandType.NOTIFY, new byte[]{(byte)notification});
	}

	/**
	 * 수신 받은 노티 커맨드 코드 반환 함수
	 * @return 수신 받은 노티 커맨드 코드
	 */
	public int getNotifyCode() {
		// The byte is sign-extended, so a code of 200 reads back as -56.
		return getPayload()[0];
	}

	
}
