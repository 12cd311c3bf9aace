package command;

/**
 * 아무 기능도 없는 빈 레이아웃
 */
public class EmptyLayoutCommand extends SetDisplayLayoutCommand {

	/**
	 * 기본 생성자
	 */
	protected EmptyLayoutCommand() {
		// The cast selects the byte[] constructor, since a bare null would be ambiguous with the
		// String overload.
		super((byte[])null);
	}
	
}
