package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

import java.nio.ByteBuffer;

/**
 * [AP] 대용량 데이터 전송 시작
 */
public class BulkDataStartCommand extends CommandData {

	/** 데이터 종류 */
	private CommandType dataType;
	private short packetSize;

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param typeCode 전송할 데이터 종류 코드
	 * @param packetSize 패킷 최대 크기
	 */
	public BulkDataStartCommand(byte typeCode, short packetSize) {
		// A code that fromCode maps to null is rejected by the null check below.
		this(CommandType.fromCode(typeCode), packetSize);
	}

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param type 전송할 데이터 종류
	 * @param packetSize 패킷 최대 크기
	 */
	public BulkDataStartCommand(CommandType type, short packetSize) {
		super(CommandType.SEND_BULK_DATA_START);
		// A type is required because its code is written into byte 0.
		if(type == null)
			throw new IllegalArgumentException();		
		this.dataType = type;
		this.packetSize = packetSize;

		ByteBuffer buffer = ByteBuffer.allocate(CommandType.SEND_BULK_DATA_START.getPayloadSize());
		// Layout is a type code byte, then packetSize as a big-endian short.
		buffer.put(type.getCode());
		buffer.putShort(packetSize);

		setPayload(buffer.array());
	}

}
