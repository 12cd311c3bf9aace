package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

/**
 * [AP] 부저 울림 명령
 */
public class BuzzerCommand extends CommandData {

	/**
	 * 생성자
	 * 
	 * @param vol 부저 볼륨
	 * @param frequency 사용할 주파수
	 * @param duration 부저 duration
	 */
	public BuzzerCommand(byte vol, byte frequency, byte duration) {
		super(CommandType.BUZZER);

		// Payload order is volume, frequency, duration, one byte each.
		setPayload(new byte[]{vol, frequency, duration});
	}

}
