package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

/**
 * [AP] 대용량 데이터 전송 End 신호
 */
public class BulkDataEndCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param type 전송한 데이터 종류
	 */
	public BulkDataEndCommand(CommandType type) {
		super(CommandType.SEND_BULK_DATA_END);
		
		// The single byte is the code of the data type whose transfer is ending.
		setPayload(new byte[]{type.getCode()});
	}
	
}
