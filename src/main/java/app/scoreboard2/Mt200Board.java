/*
 * Describes the MT_200 board as seventeen elements with byte codes 0 to 16, with hundreds score
 * digits and one time-out element per side but no team color elements, unlike Mt100Board. As
 * there, the tables are static and filled once when the class initializes, getElementRoles copies
 * the code-to-role map's values into a new list, and every role shares one FND DisplayConfig.
 */
package app.scoreboard2;

import app.device.DeviceInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Mt200Board extends DeviceInfo
{
	/**
	 * Change this map and typeByPin together; getElementCode returns null for any role missing here,
	 * such as LEFT_TIME_OUT_1.
	 */
	private static HashMap<ElementRole, Byte> pinByType = new HashMap<>();
	private static HashMap<Byte, ElementRole> typeByPin = new HashMap<>();
	private static DisplayConfig styleByPin;
	@Deprecated
	private static byte[] emptyBytes;

	static
	{
		// The same role gets a different code on each board: MAIN_TIMER_MINUTE_10 is 0 here but 1
		// on Mt100Board, so a code means nothing without its board.
		pinByType.put(ElementRole.MAIN_TIMER_MINUTE_10, (byte)0);
		pinByType.put(ElementRole.MAIN_TIMER_MINUTE_1, (byte)1);
		pinByType.put(ElementRole.MAIN_TIMER_SECOND_10, (byte)2);
		pinByType.put(ElementRole.MAIN_TIMER_SECOND_1, (byte)3);
		pinByType.put(ElementRole.LEFT_TEAM_SCORE_100, (byte)4);
		pinByType.put(ElementRole.LEFT_TEAM_SCORE_10, (byte)5);
		pinByType.put(ElementRole.LEFT_TEAM_SCORE_1, (byte)6);
		pinByType.put(ElementRole.SUB_TIMER_10, (byte)7);
		pinByType.put(ElementRole.SUB_TIMER_1, (byte)8);
		pinByType.put(ElementRole.RIGHT_TEAM_SCORE_100, (byte)9);
		pinByType.put(ElementRole.RIGHT_TEAM_SCORE_10, (byte)10);
		pinByType.put(ElementRole.RIGHT_TEAM_SCORE_1, (byte)11);
		pinByType.put(ElementRole.LEFT_TEAM_FOUL, (byte)12);
		// Time-outs are the single roles LEFT_TIME_OUT and RIGHT_TIME_OUT at codes 13 and 15, not
		// the numbered _1 to _3 roles Mt300Board uses.
		pinByType.put(ElementRole.LEFT_TIME_OUT, (byte)13);
		pinByType.put(ElementRole.SET_NUMBER, (byte)14);
		pinByType.put(ElementRole.RIGHT_TIME_OUT, (byte)15);
		pinByType.put(ElementRole.RIGHT_TEAM_FOUL, (byte)16);

		typeByPin.put((byte)0, ElementRole.MAIN_TIMER_MINUTE_10);
		typeByPin.put((byte)1, ElementRole.MAIN_TIMER_MINUTE_1);
		typeByPin.put((byte)2, ElementRole.MAIN_TIMER_SECOND_10);
		typeByPin.put((byte)3, ElementRole.MAIN_TIMER_SECOND_1);
		typeByPin.put((byte)4, ElementRole.LEFT_TEAM_SCORE_100);
		typeByPin.put((byte)5, ElementRole.LEFT_TEAM_SCORE_10);
		typeByPin.put((byte)6, ElementRole.LEFT_TEAM_SCORE_1);
		typeByPin.put((byte)7, ElementRole.SUB_TIMER_10);
		typeByPin.put((byte)8, ElementRole.SUB_TIMER_1);
		typeByPin.put((byte)9, ElementRole.RIGHT_TEAM_SCORE_100);
		typeByPin.put((byte)10, ElementRole.RIGHT_TEAM_SCORE_10);
		typeByPin.put((byte)11, ElementRole.RIGHT_TEAM_SCORE_1);
		typeByPin.put((byte)12, ElementRole.LEFT_TEAM_FOUL);
		typeByPin.put((byte)13, ElementRole.LEFT_TIME_OUT);
		typeByPin.put((byte)14, ElementRole.SET_NUMBER);
		typeByPin.put((byte)15, ElementRole.RIGHT_TIME_OUT);
		typeByPin.put((byte)16, ElementRole.RIGHT_TEAM_FOUL);

		styleByPin = new DisplayConfig(DisplayType.FND);

		emptyBytes = new byte[0];
	}

	public Mt200Board()
	{
		// timeOutCount is per instance, while the pin maps are shared by the class.
		timeOutCount = 3;
	}

	@Override
	public List<ElementRole> getElementRoles()
	{
		return new ArrayList<ElementRole>(typeByPin.values());
	}

	@Override
	public Byte getElementCode(ElementRole elementRole)
	{
		// Null for a missing role such as LEFT_TEAM_COLOR, which Mt100Board maps to 6.
		return pinByType.get(elementRole);
	}

	@Override
	public DisplayConfig getDisplayConfig(ElementRole elementRole)
	{
		// elementRole is ignored; even a role with no code gets the shared FND config.
		return styleByPin;
	}
}
