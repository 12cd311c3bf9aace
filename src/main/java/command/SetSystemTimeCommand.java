package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

import java.nio.ByteBuffer;
import java.util.TimeZone;

/**
 * [AP] 시스템 시간 설정 명령
 */
public class SetSystemTimeCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param time milliseconds 단위 시각 (초 단위로 변환되어 전송)
	 * @param tz 타임존 정보 (없으면 null). 부호 (0x01 : 양수 offset, 0x00 : 그 외, 0xFF : 없음), Time zone (hour), Time zone (minute)
	 * 
	 */
	public SetSystemTimeCommand(long time, TimeZone tz) {
		super(CommandType.SET_SYSTEM_TIME);	
		
		ByteBuffer buffer = ByteBuffer.allocate(CommandType.SET_SYSTEM_TIME.getPayloadSize());
		// Milliseconds are sent as whole seconds in an 8-byte long. For example, 1234567 ms
		// becomes 1234.
		buffer.putLong(time / 1000);
		
		// 0xFF with a zero hour and minute marks that no time zone was given.
		byte signByte = (byte)-1;
		byte hour = 0;
		byte minute = 0;
		
		if(tz != null) {
			// The offset is taken at the given instant, so daylight saving is included.
			int offset = tz.getOffset(time);
			int minutes = (offset / 1000) / 60;
			hour = (byte)(minutes / 60);
			minute = (byte)(minutes % 60);
			
			// A zero offset is sent with sign 0x00.
			boolean plus = (offset > 0);
			
			if(!plus) {
				// Sends magnitudes only. For example, -3:30 gives minutes -210, which becomes hour
				// 3, minute 30, sign 0x00.
				hour *= -1;
				minute *= -1;
			}
			
			signByte = (byte)(plus ? 0x01 : 0x00);
		}		
		
		buffer.put(signByte).put(hour).put(minute);
						
		setPayload(buffer.array());
	}

}
