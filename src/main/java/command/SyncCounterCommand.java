package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

import java.nio.ByteBuffer;

/**
 * [AP] 카운터 동기화 명령
 */
public class SyncCounterCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param counterId 카운터 ID
	 * @param count 카운트 값
	 */
	public SyncCounterCommand(byte counterId, short count) {
		super(CommandType.SYNC_COUNTER);

		ByteBuffer buffer = ByteBuffer.allocate(CommandType.SYNC_COUNTER.getPayloadSize());
		// Layout is counter id then count as a big-endian short, for 3 bytes written.
		buffer.put(counterId).putShort(count);

		setPayload(buffer.array());
	}

}
