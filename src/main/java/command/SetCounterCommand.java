package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

import java.nio.ByteBuffer;

/**
 * [AP] 카운터 값 설정 명령
 */
public class SetCounterCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param id      카운터 id (0x00~0xFF)
	 * @param minute  카운터 분
	 * @param second  카운터 초
	 * @param mode    카운터 입력 모드
	 */
	public SetCounterCommand(byte id, short minute, short second, byte mode) {
		super(CommandType.SET_COUNTER);

		ByteBuffer buffer = ByteBuffer.allocate(CommandType.SET_COUNTER.getPayloadSize());
		// Layout is id, minute short, second short, mode, in big-endian order, for 6 bytes
		// written.
		buffer.put(id).putShort(minute).putShort(second).put(mode);

		setPayload(buffer.array());
	}
}
