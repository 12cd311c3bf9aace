/*
 * Translates between display elements and the byte raw position values 0 to 16. It does this
 * through two static maps that the static block fills with the same 17 pairs in opposite
 * directions. Compared with MT100HwProfile, it adds hundreds digits for both scores and left and
 * right time-out elements, and it numbers the shared elements differently. For example,
 * MAIN_TIMER_MINUTE_10 is 0 here and 1 there. The constructor changes one inherited field, and
 * getProperty returns one FND property for every element.
 */
package com.galtarix.mtm_score_board.communication.device.profile;

import com.galtarix.library.communication.device.profile.HwProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MT200HwProfile extends HwProfile {
	/**
	 * The reverse map below must hold exactly these pairs inverted, so any new element has to be
	 * added to both maps.
	 */
	private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
	private static HashMap<Byte, HwPositionList> s_HwPositionRawvalueMap = new HashMap<>();

	private static HwProperty s_DummyProperty;

	public MT200HwProfile() {
		super();

		// Runs after super(), so it overwrites whatever value HwProfile gave this inherited field.
		TIME_OUT_SIZE = 3;
	}

	static {
		s_HwPositionMap.put(HwPositionList.MAIN_TIMER_MINUTE_10, (byte) 0);
		s_HwPositionMap.put(HwPositionList.MAIN_TIMER_MINUTE_1, (byte) 1);
		s_HwPositionMap.put(HwPositionList.MAIN_TIMER_SECOND_10, (byte) 2);
		s_HwPositionMap.put(HwPositionList.MAIN_TIMER_SECOND_1, (byte) 3);
		s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_100, (byte) 4);
		s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, (byte) 5);
		s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, (byte) 6);
		s_HwPositionMap.put(HwPositionList.SUB_TIMER_10, (byte) 7);
		s_HwPositionMap.put(HwPositionList.SUB_TIMER_1, (byte) 8);
		s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_100, (byte) 9);
		s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, (byte) 10);
		s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, (byte) 11);
		s_HwPositionMap.put(HwPositionList.LEFT_TEAM_FOUL, (byte) 12);
		s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT, (byte) 13);
		s_HwPositionMap.put(HwPositionList.SET_NUMBER, (byte) 14);
		s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT, (byte) 15);
		s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_FOUL, (byte) 16);

		s_HwPositionRawvalueMap.put((byte) 0, HwPositionList.MAIN_TIMER_MINUTE_10);
		s_HwPositionRawvalueMap.put((byte) 1, HwPositionList.MAIN_TIMER_MINUTE_1);
		s_HwPositionRawvalueMap.put((byte) 2, HwPositionList.MAIN_TIMER_SECOND_10);
		s_HwPositionRawvalueMap.put((byte) 3, HwPositionList.MAIN_TIMER_SECOND_1);
		s_HwPositionRawvalueMap.put((byte) 4, HwPositionList.LEFT_TEAM_SCORE_100);
		s_HwPositionRawvalueMap.put((byte) 5, HwPositionList.LEFT_TEAM_SCORE_10);
		s_HwPositionRawvalueMap.put((byte) 6, HwPositionList.LEFT_TEAM_SCORE_1);
		s_HwPositionRawvalueMap.put((byte) 7, HwPositionList.SUB_TIMER_10);
		s_HwPositionRawvalueMap.put((byte) 8, HwPositionList.SUB_TIMER_1);
		s_HwPositionRawvalueMap.put((byte) 9, HwPositionList.RIGHT_TEAM_SCORE_100);
		s_HwPositionRawvalueMap.put((byte) 10, HwPositionList.RIGHT_TEAM_SCORE_10);
		s_HwPositionRawvalueMap.put((byte) 11, HwPositionList.RIGHT_TEAM_SCORE_1);
		s_HwPositionRawvalueMap.put((byte) 12, HwPositionList.LEFT_TEAM_FOUL);
		s_HwPositionRawvalueMap.put((byte) 13, HwPositionList.LEFT_TIME_OUT);
		s_HwPositionRawvalueMap.put((byte) 14, HwPositionList.SET_NUMBER);
		s_HwPositionRawvalueMap.put((byte) 15, HwPositionList.RIGHT_TIME_OUT);
		s_HwPositionRawvalueMap.put((byte) 16, HwPositionList.RIGHT_TEAM_FOUL);

		s_DummyProperty = new HwProperty(HwType.FND);
	}

	@Deprecated
	private static byte[] m_HwPositionRawValues = new byte[0];

	@Override
	public byte getElementSize() {
		// Returns 17 for the table above; the byte cast stays correct while the table has fewer
		// than 128 entries.
		return (byte) s_HwPositionMap.size();
	}

	@Override
	public List<HwPositionList> getElementList() {
		// A new list, so callers can change it without touching the map. Its order is HashMap
		// iteration order, not the order of the put calls.
		return new ArrayList<>(s_HwPositionRawvalueMap.values());
	}

	@Override
	public byte[] retrieveElementPositionRawValues() {
		return m_HwPositionRawValues;
	}

	@Override
	public Byte getHwPositionRawValue(HwPositionList position) {
		// Returns null for an element not in the table; unboxing that null to byte throws
		// NullPointerException.
		return s_HwPositionMap.get(position);
	}

	@Override
	public HwPositionList convertHwPostionRawValue(byte rawValue) {
		// The byte is autoboxed to Byte, and values outside 0 to 16, such as 17 or -1, return
		// null.
		return s_HwPositionRawvalueMap.get(rawValue);
	}

	@Override
	public HwProperty getProperty(HwPositionList position) {
		// The position is ignored, and null is accepted.
		return s_DummyProperty;
	}
}
