package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

/**
 * [AP] 커맨드 실행 결과 보고 명령
 */
public class ReportResultCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param cmdType 실행 결과를 보고하는 커맨드 타입
	 * @param result 실행 결과 값
	 */
	public ReportResultCommand(byte cmdType, byte result) {
		super(CommandType.REPORT_RESULT, new byte[]{cmdType, result});
	}

	/**
	 * 실행 결과 값을 얻기
	 * @return 실행 결과 값
	 */
	public byte getResultValue() {
		// Byte 1 holds the result, and byte 0 holds the reported command's type code.
		return getPayload()[1];
	}

	/**
	 * 실행 결과를 보고하는 커맨드 타입 값 얻기
	 * @return 실행 결과를 보고하는 커맨드 타입
	 */
	public CommandType getResultType() {
		// Byte 0 is the code of the command being reported on.
		return CommandType.fromCode(getPayload()[0]);
	}

}
