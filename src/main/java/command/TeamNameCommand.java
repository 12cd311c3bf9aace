/*
 * Builds and parses a fixed-size team-name payload where byte 0 holds the side code and the
 * remaining bytes hold the name in UTF-8, zero-padded or cut to fit; the receiving constructor
 * keeps the payload as given and decodes the name bytes after byte 0.
 */
package command;

import android.util.Log;

import app.device.protocol.CommandData;
import app.device.protocol.CommandMessage.CommandType;
import app.util.ByteArrayFormatter;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * [AP] 팀이름 설정 명령
 */
public class TeamNameCommand extends CommandData {
	private static final String TAG = "d";
	
	private String teamName;
	
	/**
	 * 생성자 (송신용)
	 * 
	 * @param side   변경할 팀 위치
	 * @param name   팀 이름
	 */
	public TeamNameCommand(ScoreBoardDeviceFeatureInterface.DisplaySide side, String name) {
		super(CommandType.CHANGE_TEAM_NAME);
				
		byte[] content = null;
		
		try {
			content = name.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, "There is no valid encoding. use default");
			content = name.getBytes();
		}
		
		byte[] payload = new byte[CommandType.CHANGE_TEAM_NAME.getPayloadSize()];
		Arrays.fill(payload, (byte)0);
		
		payload[0] = side.code;
		
		// The copy length is capped at payload size minus one, so a name whose encoding is longer
		// loses its tail bytes, possibly splitting a multi-byte character.
		System.arraycopy(content, 0, payload, 1,
				Math.min(content.length, CommandType.CHANGE_TEAM_NAME.getPayloadSize() - 1));
		
		setPayload(payload);
	}

	/**
	 * 생성자 (수신용)
	 * @param payload 패킷 데이터
	 */
	public TeamNameCommand(byte[] payload) {
		super(CommandType.CHANGE_TEAM_NAME);

		setPayload(payload);

		// Padding zero bytes are decoded too, so they appear in teamName as NUL characters.
		byte[] nameBytes = ByteArrayFormatter.copyRange(payload, 1, CommandType.CHANGE_TEAM_NAME.getPayloadSize() - 1);

		try {
			teamName = new String(nameBytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, "There is no valid encoding. use default");
			teamName = new String(nameBytes);
		}
	}
	
}
