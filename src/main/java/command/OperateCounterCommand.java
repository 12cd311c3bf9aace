package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

/**
 * [AP] 카운터 동작 설정 명령
 */
public class OperateCounterCommand extends CommandData {

	/**
	 * 생성자 (송/수신용, enum 값을 사용하는 생성자)
	 * 
	 * @param counterId 카운터 ID
	 * @param operation 동작 열거형
	 */
	public OperateCounterCommand(byte counterId, CounterAction operation) {
		// Byte 0 is the counter id, and byte 1 is the enum's wire value.
		super(CommandType.OPERATE_COUNTER, new byte[]{counterId, operation.getValue()});
	}
	
	/**
	 * 생성자 (송/수신용, byte 값을 사용하는 생성자)
	 * 
	 * @param counterId 카운터 ID
	 * @param operation 동작값
	 */
	public OperateCounterCommand(byte counterId, byte operation) {
		// A raw byte allows operation values outside CounterAction.
		super(CommandType.OPERATE_COUNTER, new byte[]{counterId, operation});
	}

	/**
	 * 카운터 동작 열거형
	 */
	public enum CounterAction {
		/*
		 * - STOP - 0x00
		 * - START - 0x01
		 * - PAUSE - 0x02
		 */
		
		/** 카운터 정지 */
		COUNTER_STOP((byte)0x00),
		
		/** 카운터 시작 */
		COUNTER_START((byte)0x01),

		/** 카운터 일시정지 */
		COUNTER_PAUSE((byte)0x02),

		/** 카운터 설정 변경 */
		COUNTER_UPDATE((byte)0x03),

		/** 알 수 없음 */
		UNKNOWN((byte)0xFF);
		
		/**
		 * 생성자
		 * @param value 카운터 동작 값
		 */
		CounterAction(byte value) {
			this.value = value;
		}
		
		/**
		 * 카운터 동작에 해당하는 값
		 */
		private byte value;

		/**
		 * 카운터 값 반환 함수
		 * @return 카운터 값
		 */
		public byte getValue() {
			// Byte is signed, so UNKNOWN's 0xFF reads as -1.
			return value;
		}
	}
}
