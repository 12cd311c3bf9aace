/*
 * Describes the MT_100 board as fifteen elements, each a role with a byte code from 0 to 14, for
 * the DeviceInfo methods that list roles, turn a role into its code and give its display settings.
 * The tables are static and filled once at class initialization, so every instance shares them,
 * and Mt100ExtBoard and Mt100AltBoard inherit these methods and so the same tables.
 */
package app.scoreboard2;

import app.device.DeviceInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Mt100Board extends DeviceInfo
{
	/**
	 * pinByType and typeByPin mirror each other, so add or remove a pin in both. A role absent
	 * here, such as any time-out role, gets null from getElementCode.
	 */
	private static HashMap<ElementRole, Byte> pinByType = new HashMap<>();
	/**
	 * Inverse of pinByType; getElementRoles reads only this map, so a role present only in
	 * pinByType would have a code but never be listed.
	 */
	private static HashMap<Byte, ElementRole> typeByPin = new HashMap<>();
	private static DisplayConfig styleByPin;
	@Deprecated
	private static byte[] emptyBytes;

	static
	{
		pinByType.put(ElementRole.LEFT_TEAM_FOUL, (byte)0);
		pinByType.put(ElementRole.MAIN_TIMER_MINUTE_10, (byte)1);
		pinByType.put(ElementRole.MAIN_TIMER_MINUTE_1, (byte)2);
		pinByType.put(ElementRole.MAIN_TIMER_SECOND_10, (byte)3);
		pinByType.put(ElementRole.MAIN_TIMER_SECOND_1, (byte)4);
		pinByType.put(ElementRole.RIGHT_TEAM_FOUL, (byte)5);
		pinByType.put(ElementRole.LEFT_TEAM_COLOR, (byte)6);
		pinByType.put(ElementRole.SET_NUMBER, (byte)7);
		pinByType.put(ElementRole.RIGHT_TEAM_COLOR, (byte)8);
		pinByType.put(ElementRole.LEFT_TEAM_SCORE_10, (byte)9);
		pinByType.put(ElementRole.LEFT_TEAM_SCORE_1, (byte)10);
		pinByType.put(ElementRole.SUB_TIMER_10, (byte)11);
		pinByType.put(ElementRole.SUB_TIMER_1, (byte)12);
		pinByType.put(ElementRole.RIGHT_TEAM_SCORE_10, (byte)13);
		pinByType.put(ElementRole.RIGHT_TEAM_SCORE_1, (byte)14);

		typeByPin.put((byte)0, ElementRole.LEFT_TEAM_FOUL);
		typeByPin.put((byte)1, ElementRole.MAIN_TIMER_MINUTE_10);
		typeByPin.put((byte)2, ElementRole.MAIN_TIMER_MINUTE_1);
		typeByPin.put((byte)3, ElementRole.MAIN_TIMER_SECOND_10);
		typeByPin.put((byte)4, ElementRole.MAIN_TIMER_SECOND_1);
		typeByPin.put((byte)5, ElementRole.RIGHT_TEAM_FOUL);
		typeByPin.put((byte)6, ElementRole.LEFT_TEAM_COLOR);
		typeByPin.put((byte)7, ElementRole.SET_NUMBER);
		typeByPin.put((byte)8, ElementRole.RIGHT_TEAM_COLOR);
		typeByPin.put((byte)9, ElementRole.LEFT_TEAM_SCORE_10);
		typeByPin.put((byte)10, ElementRole.LEFT_TEAM_SCORE_1);
		typeByPin.put((byte)11, ElementRole.SUB_TIMER_10);
		typeByPin.put((byte)12, ElementRole.SUB_TIMER_1);
		typeByPin.put((byte)13, ElementRole.RIGHT_TEAM_SCORE_10);
		typeByPin.put((byte)14, ElementRole.RIGHT_TEAM_SCORE_1);

		// Every role shares this one instance, and getDisplayConfig returns it even for roles the board
		// does not have.
		styleByPin = new DisplayConfig(DisplayType.FND);

		emptyBytes = new byte[0];
	}

	@Override
	public List<ElementRole> getElementRoles()
	{
		// Returns a new list each call, so callers can change it without touching the table; its
		// order is HashMap iteration order, not sorted by code.
		return new ArrayList<ElementRole>(typeByPin.values());
	}

	@Override
	public Byte getElementCode(ElementRole elementRole)
	{
		// The result is a boxed Byte; unboxing the null returned for a missing role into a byte
		// throws NullPointerException.
		return pinByType.get(elementRole);
	}

	@Override
	public DisplayConfig getDisplayConfig(ElementRole elementRole)
	{
		return styleByPin;
	}
}
