package command;

import app.color.DisplayType;
import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

import java.nio.ByteBuffer;

/**
 * [AP] 슬롯 정보 보고 명령 (송신용 생성자는 없음)
 */
public class SlotInfoReportCommand extends CommandData {

	/**
	 * 생성자 (수신용)
	 * 
	 * @param payload 패킷 데이터
	 */
	public SlotInfoReportCommand(byte[] payload) {
		super(CommandType.REPORT_SLOT_INFO, payload);
	}

	/**
	 * @return 슬롯 인덱스
	 */
	public byte getSlotIndex() {
		// Byte 0 is the slot index.
		return getPayload()[0];
	}

	/**
	 * @return 슬롯 데이터 타입
	 */
	public DisplayType getSlotType() {
		// Byte 1 is the slot's DisplayType code.
		return DisplayType.fromCode(getPayload()[1]);
	}

	/**
	 * @return 슬롯 데이터 바이트 크기
	 */
	public int getSlotSize() {
		ByteBuffer buffer = ByteBuffer.wrap(getPayload(), 2, 4);
		// Bytes 2 to 5 hold the size as a big-endian int.
		return buffer.getInt();
	}
}
