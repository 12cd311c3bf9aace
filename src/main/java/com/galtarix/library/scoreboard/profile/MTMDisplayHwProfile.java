/*
 * Holds a fixed table that pairs eighteen scoreboard positions with one-byte raw codes 0 to 17,
 * and answers the HwProfile queries from it. The static block fills a forward map from position to
 * code and a reverse map from code to position with the same pairs, so a lookup in either
 * direction agrees with the other. Unmapped inputs give null from both lookups. Every position
 * reports one shared FND property, and the raw-values array is empty.
 */
package com.galtarix.library.scoreboard.profile;

import com.galtarix.library.communication.device.profile.HwProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MTMDisplayHwProfile extends HwProfile {
    // Reference to MatchCategory
    public static final int MATCH_CATEGORY_TEXT_ID = 0;

    // Reference to MatchWeight
    public static final int MATCH_WEIGHT_TEXT_ID = 1;

    // Reference to LeftPlayerName
    public static final int LEFT_PLAYER_NAME_TEXT_ID = 2;

    // Reference to RightPlayerName
    public static final int RIGHT_PLAYER_NAME_TEXT_ID = 3;

    /**
     * Position-to-code table read by getHwPositionRawValue and counted by getElementSize; it must
     * hold exactly the inverse of the reverse map below.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<HwPositionList, Byte>();
    /**
     * Code-to-position table read by convertHwPostionRawValue and getElementList.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawvalueMap = new HashMap<Byte, HwPositionList>();
    /**
     * One FND property created once and handed out for every position.
     */
    private static HwProperty s_DummyProperty;
    @Deprecated
    private static byte[] m_HwPositionRawValues;

    static {
        // Codes run 0 to 17 with no gaps; a new position needs a put here and the mirrored put in
        // the reverse block, or the two lookups disagree.
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_FOUL, (byte) 0);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_MINUTE_10, (byte) 1);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_MINUTE_1, (byte) 2);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_SECOND_10, (byte) 3);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_SECOND_1, (byte) 4);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_FOUL, (byte) 5);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_COLOR, (byte) 6);
        s_HwPositionMap.put(HwPositionList.SET_NUMBER, (byte) 7);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_COLOR, (byte) 8);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, (byte) 9);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, (byte) 10);
        s_HwPositionMap.put(HwPositionList.SUB_TIMER_10, (byte) 11);
        s_HwPositionMap.put(HwPositionList.SUB_TIMER_1, (byte) 12);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, (byte) 13);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, (byte) 14);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_FOUL_2, (byte) 15);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_FOUL_2, (byte) 16);
        s_HwPositionMap.put(HwPositionList.MATCH_NUMBER_1, (byte) 17);

        // Mirrors the forward block pair for pair, so code 5 gives RIGHT_TEAM_FOUL and
        // RIGHT_TEAM_FOUL gives 5.
        s_HwPositionRawvalueMap.put((byte) 0, HwPositionList.LEFT_TEAM_FOUL);
        s_HwPositionRawvalueMap.put((byte) 1, HwPositionList.MAIN_TIMER_MINUTE_10);
        s_HwPositionRawvalueMap.put((byte) 2, HwPositionList.MAIN_TIMER_MINUTE_1);
        s_HwPositionRawvalueMap.put((byte) 3, HwPositionList.MAIN_TIMER_SECOND_10);
        s_HwPositionRawvalueMap.put((byte) 4, HwPositionList.MAIN_TIMER_SECOND_1);
        s_HwPositionRawvalueMap.put((byte) 5, HwPositionList.RIGHT_TEAM_FOUL);
        s_HwPositionRawvalueMap.put((byte) 6, HwPositionList.LEFT_TEAM_COLOR);
        s_HwPositionRawvalueMap.put((byte) 7, HwPositionList.SET_NUMBER);
        s_HwPositionRawvalueMap.put((byte) 8, HwPositionList.RIGHT_TEAM_COLOR);
        s_HwPositionRawvalueMap.put((byte) 9, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put((byte) 10, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawvalueMap.put((byte) 11, HwPositionList.SUB_TIMER_10);
        s_HwPositionRawvalueMap.put((byte) 12, HwPositionList.SUB_TIMER_1);
        s_HwPositionRawvalueMap.put((byte) 13, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put((byte) 14, HwPositionList.RIGHT_TEAM_SCORE_1);
        s_HwPositionRawvalueMap.put((byte) 15, HwPositionList.LEFT_TEAM_FOUL_2);
        s_HwPositionRawvalueMap.put((byte) 16, HwPositionList.RIGHT_TEAM_FOUL_2);
        s_HwPositionRawvalueMap.put((byte) 17, HwPositionList.MATCH_NUMBER_1);

        s_DummyProperty = new HwProperty(HwType.FND);
        m_HwPositionRawValues = new byte[0];
    }

    /**
     * Instances keep no state of their own; all of them read the same static tables.
     */
    public MTMDisplayHwProfile() {}

    @Override
    public byte getElementSize() {
        // Counts the forward map: its 18 entries give 18, and the byte cast holds while there are
        // fewer than 128 entries.
        return (byte) s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // Builds a new list from the reverse map on each call, so a caller can change the list
        // without changing the table.
        return new ArrayList<HwPositionList>(s_HwPositionRawvalueMap.values());
    }

    @Override
    public byte[] retrieveElementPositionRawValues() {
        // Gives the same empty array from the static block to every caller.
        return m_HwPositionRawValues;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList hwPosition) {
        // Returns null for a position with no entry, such as MIDDLE_TEAM_COLOR.
        return s_HwPositionMap.get(hwPosition);
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte rawValue) {
        // The byte is boxed to Byte to match the map keys: 17 gives MATCH_NUMBER_1, and 18 or any
        // negative code gives null.
        return s_HwPositionRawvalueMap.get(rawValue);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPosition) {
        // Ignores the argument and returns the shared FND instance, even for null or an unmapped
        // position.
        return s_DummyProperty;
    }
}
