package command;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * [AP] 레이아웃 설정 명령
 */
public class SetDisplayLayoutCommand extends CommandData {

	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param layout 레이아웃 설정 문자열
	 * @throws UnsupportedEncodingException UTF-8 인코딩을 사용할 수 없는 경우
	 */
	public SetDisplayLayoutCommand(String layout) throws UnsupportedEncodingException { 
		super(CommandType.SET_DISPLAY_LAYOUT);
		
		byte[] content = layout.getBytes("UTF-8");
		
		// Payload is a 2-byte big-endian length, then the UTF-8 bytes. For example, "AB" becomes
		// 00 02 41 42.
		ByteBuffer buffer = ByteBuffer.allocate(content.length + 2);
		// The length field is a signed short, so content is expected to stay under 32768 bytes.
		buffer.putShort((short)content.length);
		buffer.put(content);
		
		setPayload(buffer.array());
	}
	
	/**
	 * 생성자 (송/수신용)
	 * 
	 * @param layoutData 레이아웃 설정 문자열 (Byte array)
	 */
	public SetDisplayLayoutCommand(byte[] layoutData) {
		super(CommandType.SET_DISPLAY_LAYOUT);
		
		ByteBuffer buffer = ByteBuffer.allocate(layoutData.length + 2);
		// Uses the same length-prefixed layout as the String constructor, without re-encoding.
		buffer.putShort((short)layoutData.length);
		buffer.put(layoutData);
		
		setPayload(buffer.array());
	}

}
