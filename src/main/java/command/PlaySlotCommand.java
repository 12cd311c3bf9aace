package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

/**
 * [AP] 슬롯 재생 명령
 */
public class PlaySlotCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param slotNum 재생할 슬롯 번호
	 */
	public PlaySlotCommand(byte slotNum) {
		super(CommandType.PLAY_SLOT);
		
		// The one-byte payload is the slot number to play.
		setPayload(new byte[]{slotNum});
	}
	
}
