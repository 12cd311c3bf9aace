/*
 * Describes the plain MT300 layout with six score digits: left hundreds, tens and ones on bytes 0
 * to 2 and right digits on bytes 4 to 6, with byte 3 unassigned. Two static maps translate between
 * positions and bytes. They are shared by every instance. No drawing properties are defined, so
 * getProperty yields nothing for any position.
 */
package com.galtarix.mtm_score_board.communication.device.profile;

import com.galtarix.library.communication.device.profile.HwProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * MT300 디바이스의 HW Profile 클래스
 */

public class MT300DefaultHwProfile extends HwProfile {
    // TODO : Refactor this. Remove all static
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
    /**
     * Reverse of the position map; byte 3 has no entry, so converting it returns null.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawValueMap = new HashMap<>();
    @Deprecated
    private static byte[] m_HwPositionRawValues;

    static {
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_100, (byte) 0);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, (byte) 1);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, (byte) 2);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_100, (byte) 4);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, (byte) 5);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, (byte) 6);

        s_HwPositionRawValueMap.put((byte) 0, HwPositionList.LEFT_TEAM_SCORE_100);
        s_HwPositionRawValueMap.put((byte) 1, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put((byte) 2, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawValueMap.put((byte) 4, HwPositionList.RIGHT_TEAM_SCORE_100);
        s_HwPositionRawValueMap.put((byte) 5, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put((byte) 6, HwPositionList.RIGHT_TEAM_SCORE_1);

        // These puts repeat the entries above with identical bytes, so the map still holds six
        // entries and getElementSize returns 6.
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_100, (byte) 0);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, (byte) 1);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, (byte) 2);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_100, (byte) 4);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, (byte) 5);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, (byte) 6);

        m_HwPositionRawValues = new byte[0];
    }

    /**
     * Leaves the inherited sizing and character fields as HwProfile initialises them.
     */
    public MT300DefaultHwProfile() {
    }

    @Override
    public byte getElementSize() {
        return (byte) s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // New list of the six score positions on each call, in HashMap iteration order.
        return new ArrayList<>(s_HwPositionRawValueMap.values());
    }

    @Override
    public byte[] retrieveElementPositionRawValues() {
        return m_HwPositionRawValues;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList hwPosition) {
        return s_HwPositionMap.get(hwPosition);
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte hwPositionRawValue) {
        // Any byte other than 0, 1, 2, 4, 5 or 6 returns null.
        return s_HwPositionRawValueMap.get(hwPositionRawValue);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPosition) {
        // Returns null for every position, so callers get no drawing type from this profile.
        return null;
    }


}
