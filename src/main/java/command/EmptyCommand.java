package command;

import app.device.protocol.CommandData;

/**
 * 아무 기능도 없는 빈 커맨드
 */
public class EmptyCommand extends CommandData {

	/**
	 * 기본 생성자
	 */
	protected EmptyCommand() {
		// Passes null as the command type, and no payload is set.
		super(null);
	}
}
