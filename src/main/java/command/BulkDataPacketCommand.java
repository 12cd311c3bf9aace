package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;
import app.util.MiscUtils;

import java.nio.ByteBuffer;

/**
 * [AP] 대용량 데이터 패킷 (송/수신용)
 */
public class BulkDataPacketCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param packetId 패킷 ID
	 * @param dataLength 해당 패킷에 포함된 데이터의 유효 길이 (0~255)
	 * @param data 보낼 데이터
	 */
	public BulkDataPacketCommand(short packetId, byte dataLength, byte[] data) {
		super(CommandType.SEND_BULK_DATA_PACKET);
		
		// The header is 2 bytes of packet id plus 1 length byte. dataLength is read unsigned, so
		// 0xC8 gives a 203-byte payload.
		ByteBuffer buffer = ByteBuffer.allocate(3 + MiscUtils.toUnsigned(dataLength));
		buffer.putShort(packetId)
				.put(dataLength)
				.put(data);
		
		setPayload(buffer.array());
	}
}
