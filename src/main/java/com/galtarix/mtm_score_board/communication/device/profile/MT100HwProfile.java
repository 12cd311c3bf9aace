/*
 * Translates between display elements and the byte raw position values 0 to 14. It does this
 * through two static maps that the static block fills with the same 15 pairs in opposite
 * directions. getHwPositionRawValue and convertHwPostionRawValue look up each direction, and
 * getElementSize and getElementList report the table. getProperty hands out one FND property for
 * every element. The tables are built once when the class loads and are shared by every instance,
 * including MT100v3HwProfile and MT100v4HwProfile, which inherit all these methods.
 */
package com.galtarix.mtm_score_board.communication.device.profile;

import com.galtarix.library.communication.device.profile.HwProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MT100HwProfile extends HwProfile {
	/**
	 * The reverse map below must hold exactly these pairs inverted, so any new element has to be
	 * added to both maps.
	 */
	private static HashMap<HwProfile.HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
	private static HashMap<Byte, HwProfile.HwPositionList> s_HwPositionRawvalueMap = new HashMap<>();

	/**
	 * getProperty returns this single instance for every position and every instance.
	 */
	private static HwProfile.HwProperty s_DummyProperty;

	static {
		s_HwPositionMap.put(HwProfile.HwPositionList.LEFT_TEAM_FOUL, (byte) 0);
		s_HwPositionMap.put(HwProfile.HwPositionList.MAIN_TIMER_MINUTE_10, (byte) 1);
		s_HwPositionMap.put(HwProfile.HwPositionList.MAIN_TIMER_MINUTE_1, (byte) 2);
		s_HwPositionMap.put(HwProfile.HwPositionList.MAIN_TIMER_SECOND_10, (byte) 3);
		s_HwPositionMap.put(HwProfile.HwPositionList.MAIN_TIMER_SECOND_1, (byte) 4);
		s_HwPositionMap.put(HwProfile.HwPositionList.RIGHT_TEAM_FOUL, (byte) 5);
		s_HwPositionMap.put(HwProfile.HwPositionList.LEFT_TEAM_COLOR, (byte) 6);
		s_HwPositionMap.put(HwProfile.HwPositionList.SET_NUMBER, (byte) 7);
		s_HwPositionMap.put(HwProfile.HwPositionList.RIGHT_TEAM_COLOR, (byte) 8);
		s_HwPositionMap.put(HwProfile.HwPositionList.LEFT_TEAM_SCORE_10, (byte) 9);
		s_HwPositionMap.put(HwProfile.HwPositionList.LEFT_TEAM_SCORE_1, (byte) 10);
		s_HwPositionMap.put(HwProfile.HwPositionList.SUB_TIMER_10, (byte) 11);
		s_HwPositionMap.put(HwProfile.HwPositionList.SUB_TIMER_1, (byte) 12);
		s_HwPositionMap.put(HwProfile.HwPositionList.RIGHT_TEAM_SCORE_10, (byte) 13);
		s_HwPositionMap.put(HwProfile.HwPositionList.RIGHT_TEAM_SCORE_1, (byte) 14);

		s_HwPositionRawvalueMap.put((byte) 0, HwProfile.HwPositionList.LEFT_TEAM_FOUL);
		s_HwPositionRawvalueMap.put((byte) 1, HwProfile.HwPositionList.MAIN_TIMER_MINUTE_10);
		s_HwPositionRawvalueMap.put((byte) 2, HwProfile.HwPositionList.MAIN_TIMER_MINUTE_1);
		s_HwPositionRawvalueMap.put((byte) 3, HwProfile.HwPositionList.MAIN_TIMER_SECOND_10);
		s_HwPositionRawvalueMap.put((byte) 4, HwProfile.HwPositionList.MAIN_TIMER_SECOND_1);
		s_HwPositionRawvalueMap.put((byte) 5, HwProfile.HwPositionList.RIGHT_TEAM_FOUL);
		s_HwPositionRawvalueMap.put((byte) 6, HwProfile.HwPositionList.LEFT_TEAM_COLOR);
		s_HwPositionRawvalueMap.put((byte) 7, HwProfile.HwPositionList.SET_NUMBER);
		s_HwPositionRawvalueMap.put((byte) 8, HwProfile.HwPositionList.RIGHT_TEAM_COLOR);
		s_HwPositionRawvalueMap.put((byte) 9, HwProfile.HwPositionList.LEFT_TEAM_SCORE_10);
		s_HwPositionRawvalueMap.put((byte) 10, HwProfile.HwPositionList.LEFT_TEAM_SCORE_1);
		s_HwPositionRawvalueMap.put((byte) 11, HwProfile.HwPositionList.SUB_TIMER_10);
		s_HwPositionRawvalueMap.put((byte) 12, HwProfile.HwPositionList.SUB_TIMER_1);
		s_HwPositionRawvalueMap.put((byte) 13, HwProfile.HwPositionList.RIGHT_TEAM_SCORE_10);
		s_HwPositionRawvalueMap.put((byte) 14, HwProfile.HwPositionList.RIGHT_TEAM_SCORE_1);

		s_DummyProperty = new HwProperty(HwType.FND);
	}

	/**
	 * retrieveElementPositionRawValues gives every caller this same zero-length array.
	 */
	@Deprecated
	private static byte[] m_HwPositionRawValues = new byte[0];


	@Override
	public byte getElementSize() {
		// Returns 15 for the table above; the byte cast stays correct while the table has fewer
		// than 128 entries.
		return (byte) s_HwPositionMap.size();
	}

	@Override
	public List<HwProfile.HwPositionList> getElementList() {
		// A new list, so callers can change it without touching the map. Its order is HashMap
		// iteration order, which is not tied to the order of the put calls.
		return new ArrayList<>(s_HwPositionRawvalueMap.values());
	}

	@Override
	public byte[] retrieveElementPositionRawValues() {
		return m_HwPositionRawValues;
	}

	@Override
	public Byte getHwPositionRawValue(HwPositionList position) {
		// Returns null for an element not in the table, such as LEFT_TIME_OUT; unboxing that null
		// to byte throws NullPointerException.
		return s_HwPositionMap.get(position);
	}

	@Override
	public HwPositionList convertHwPostionRawValue(byte rawValue) {
		// The byte is autoboxed to Byte for the lookup, and values outside 0 to 14, such as 15 or
		// -1, return null.
		return s_HwPositionRawvalueMap.get(rawValue);
	}

	@Override
	public HwProperty getProperty(HwPositionList position) {
		// The position is ignored, and null is accepted.
		return s_DummyProperty;
	}
}
