package command;

import android.util.Log;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;
import app.util.ByteArrayFormatter;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * [AP] 텍스트(스코어 정보) 설정 명령
 */
public class SetTextCommand extends CommandData {
	private static final String TAG = "y";
	
	private String text;
	
	/**
	 * 생성자 (송신용)
	 * 
	 * @param side 레이아웃 테이블의 텍스트 항목 인덱스
	 * @param str 텍스트
	 * @throws UnsupportedEncodingException UTF-8 인코딩을 사용할 수 없는 경우
	 */
	public SetTextCommand(byte side, String str) throws UnsupportedEncodingException {
		super(CommandType.SET_TEXT);

		byte[] content = str.getBytes("UTF-8");
		
		ByteBuffer buffer = ByteBuffer.allocate(content.length + 2);
		// The length fits in one byte, so the encoded text is expected to be at most 255 bytes.
		buffer.put(side).put((byte)content.length);
		buffer.put(content);
		
		setPayload(buffer.array());
		
		// The original string is kept alongside the encoded payload.
		text = str;
	}

	/**
	 * 생성자 (수신용)
	 * @param payload 패킷 데이터
	 */
	public SetTextCommand(byte[] payload) {
		super(CommandType.SET_TEXT);

		setPayload(payload);

		// Skips the 2-byte header of side index and length, and decodes the remainder as the text.
		byte[] textBytes = ByteArrayFormatter.copyRange(payload, 2, payload.length-2);

		try {
			text = new String(textBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, "There is no valid encoding. use default");
			text = new String(textBytes);
		}
	}
}
