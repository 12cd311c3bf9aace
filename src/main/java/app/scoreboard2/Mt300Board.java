/*
 * Describes the MT_300 board that BoardFactory builds for basketball: sixteen listed elements with
 * byte codes 0 to 15, each with its own DisplayConfig, plus a SET_NUMBER role that has a code and
 * a TEXT config but is not listed. All three maps are static and filled once when the class
 * initializes; that step reads a label through ContextHolder, so ContextHolder.setContext must run
 * before Mt300Board is first touched. The constructor sets per-instance counts and five codes on
 * fields inherited from DeviceInfo.
 */
package app.scoreboard2;

import app.device.DeviceInfo;
import app.resources.ContextHolder;
import app.resources.StringIds;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Mt300Board extends DeviceInfo
{
	private static HashMap<ElementRole, Byte> pinByType = new HashMap<>();
	private static HashMap<Byte, ElementRole> typeByPin = new HashMap<>();
	private static HashMap<ElementRole, DisplayConfig> styleByType = new HashMap<>();
	@Deprecated
	private static byte[] emptyBytes;

	/**
	 * If ContextHolder.getResources() still returns null here, the SET_NUMBER line throws, class
	 * initialization fails with ExceptionInInitializerError, and later uses of Mt300Board throw
	 * NoClassDefFoundError. The label is read once, so a later locale or context change does not
	 * update it.
	 */
	static
	{
		pinByType.put(ElementRole.LEFT_TEAM_SCORE_100, (byte)0);
		pinByType.put(ElementRole.LEFT_TEAM_SCORE_10, (byte)1);
		pinByType.put(ElementRole.LEFT_TEAM_SCORE_1, (byte)2);
		pinByType.put(ElementRole.LEFT_TEAM_ATTACK, (byte)3);
		pinByType.put(ElementRole.RIGHT_TEAM_ATTACK, (byte)4);
		pinByType.put(ElementRole.RIGHT_TEAM_SCORE_100, (byte)5);
		pinByType.put(ElementRole.RIGHT_TEAM_SCORE_10, (byte)6);
		pinByType.put(ElementRole.RIGHT_TEAM_SCORE_1, (byte)7);
		pinByType.put(ElementRole.LEFT_TEAM_FOUL, (byte)8);
		pinByType.put(ElementRole.LEFT_TIME_OUT_1, (byte)9);
		// Left time-outs take 9, 10, 11 for _1 to _3 while right ones run backward, 14, 13, 12, so
		// RIGHT_TIME_OUT_3 at 12 directly follows LEFT_TIME_OUT_3 at 11.
		pinByType.put(ElementRole.LEFT_TIME_OUT_2, (byte)10);
		pinByType.put(ElementRole.LEFT_TIME_OUT_3, (byte)11);
		pinByType.put(ElementRole.RIGHT_TIME_OUT_3, (byte)12);
		pinByType.put(ElementRole.RIGHT_TIME_OUT_2, (byte)13);
		pinByType.put(ElementRole.RIGHT_TIME_OUT_1, (byte)14);
		pinByType.put(ElementRole.RIGHT_TEAM_FOUL, (byte)15);
		// SET_NUMBER reuses code 0, the same code as LEFT_TEAM_SCORE_100, and has no entry in
		// typeByPin. So getElementCode returns 0 for it, listPins never includes it, and pin 0 maps
		// back to LEFT_TEAM_SCORE_100.
		pinByType.put(ElementRole.SET_NUMBER, (byte)0);

		typeByPin.put((byte)0, ElementRole.LEFT_TEAM_SCORE_100);
		typeByPin.put((byte)1, ElementRole.LEFT_TEAM_SCORE_10);
		typeByPin.put((byte)2, ElementRole.LEFT_TEAM_SCORE_1);
		typeByPin.put((byte)3, ElementRole.LEFT_TEAM_ATTACK);
		typeByPin.put((byte)4, ElementRole.RIGHT_TEAM_ATTACK);
		typeByPin.put((byte)5, ElementRole.RIGHT_TEAM_SCORE_100);
		typeByPin.put((byte)6, ElementRole.RIGHT_TEAM_SCORE_10);
		typeByPin.put((byte)7, ElementRole.RIGHT_TEAM_SCORE_1);
		typeByPin.put((byte)8, ElementRole.LEFT_TEAM_FOUL);
		typeByPin.put((byte)9, ElementRole.LEFT_TIME_OUT_1);
		typeByPin.put((byte)10, ElementRole.LEFT_TIME_OUT_2);
		typeByPin.put((byte)11, ElementRole.LEFT_TIME_OUT_3);
		typeByPin.put((byte)12, ElementRole.RIGHT_TIME_OUT_3);
		typeByPin.put((byte)13, ElementRole.RIGHT_TIME_OUT_2);
		typeByPin.put((byte)14, ElementRole.RIGHT_TIME_OUT_1);
		typeByPin.put((byte)15, ElementRole.RIGHT_TEAM_FOUL);

		styleByType.put(ElementRole.LEFT_TEAM_SCORE_100, new DisplayConfig(DisplayType.FND));
		styleByType.put(ElementRole.LEFT_TEAM_SCORE_10, new DisplayConfig(DisplayType.FND));
		styleByType.put(ElementRole.LEFT_TEAM_SCORE_1, new DisplayConfig(DisplayType.FND));
		// The two attack elements use different polygon types, POLYGON_0 for the right team and
		// POLYGON_1 for the left, so the two entries are not interchangeable.
		styleByType.put(ElementRole.RIGHT_TEAM_ATTACK, new DisplayConfig(DisplayType.POLYGON_0));
		styleByType.put(ElementRole.LEFT_TEAM_ATTACK, new DisplayConfig(DisplayType.POLYGON_1));
		styleByType.put(ElementRole.RIGHT_TEAM_SCORE_100, new DisplayConfig(DisplayType.FND));
		styleByType.put(ElementRole.RIGHT_TEAM_SCORE_10, new DisplayConfig(DisplayType.FND));
		styleByType.put(ElementRole.RIGHT_TEAM_SCORE_1, new DisplayConfig(DisplayType.FND));
		styleByType.put(ElementRole.LEFT_TEAM_FOUL, new DisplayConfig(DisplayType.FND));
		styleByType.put(ElementRole.LEFT_TIME_OUT_1, new DisplayConfig(DisplayType.RECTANGLE));
		styleByType.put(ElementRole.LEFT_TIME_OUT_2, new DisplayConfig(DisplayType.RECTANGLE));
		styleByType.put(ElementRole.LEFT_TIME_OUT_3, new DisplayConfig(DisplayType.RECTANGLE));
		styleByType.put(ElementRole.RIGHT_TIME_OUT_3, new DisplayConfig(DisplayType.RECTANGLE));
		styleByType.put(ElementRole.RIGHT_TIME_OUT_2, new DisplayConfig(DisplayType.RECTANGLE));
		styleByType.put(ElementRole.RIGHT_TIME_OUT_1, new DisplayConfig(DisplayType.RECTANGLE));
		styleByType.put(ElementRole.RIGHT_TEAM_FOUL, new DisplayConfig(DisplayType.FND));
		styleByType.put(ElementRole.SET_NUMBER, new DisplayConfig(DisplayType.TEXT, ContextHolder.getResources().getString(StringIds.setNumberLabel)));

		emptyBytes = new byte[0];
	}

	public Mt300Board()
	{
		// timeOutCount and digitCount of 3 line up with the three numbered time-out roles per side
		// and the _100, _10, _1 score digits in the maps.
		timeOutCount = 3;
		digitCount = 3;
		// The five codes run 11 to 15 in order, unlike Mt100ExtBoard, whose firstCode to fifthCode
		// are 11, 26, 15, 20 and 14.
		firstCode = 11;   // 0x0B
		secondCode = 12;  // 0x0C
		thirdCode = 13;   // 0x0D
		fourthCode = 14;  // 0x0E
		fifthCode = 15;   // 0x0F
	}

	@Override
	public List<ElementRole> getElementRoles()
	{
		return new ArrayList<>(typeByPin.values());
	}

	@Override
	public Byte getElementCode(ElementRole elementRole)
	{
		// Null for a role with no entry, such as LEFT_TIME_OUT, which Mt200Board maps to 13.
		return pinByType.get(elementRole);
	}

	@Override
	public DisplayConfig getDisplayConfig(ElementRole elementRole)
	{
		// Unlike Mt100Board and Mt200Board, each role has its own config, and a role with no entry
		// gets null instead of a shared FND config.
		return styleByType.get(elementRole);
	}
}
