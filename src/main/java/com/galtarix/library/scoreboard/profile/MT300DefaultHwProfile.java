/*
 * Gives a plain two-team score layout with three digits per side, mapped both ways between
 * positions and hardware addresses. The static block fills both tables once. The constructor sets
 * nothing, so sizes and character codes keep their inherited values, and this profile defines no
 * element types.
 */
package com.galtarix.library.scoreboard.profile;

import com.galtarix.library.communication.device.profile.HwProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Default
 */

public class MT300DefaultHwProfile extends HwProfile {
    /**
     * Six positions, with the left digits at 0x00 to 0x02 and the right digits at 0x04 to 0x06.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
    private static HashMap<Byte, HwPositionList> s_HwPositionRawValueMap = new HashMap<>();

    // TODO: It's just meaningless now.
    @Deprecated
    private static byte[] m_HwPositionRawValues = new byte[]{
    };

    static {
        byte leftTeamScore100Value = (byte) 0x00;
        byte leftTeamScore10Value = (byte) 0x01;
        byte leftTeamScore1Value = (byte) 0x02;
        // Address 0x03 is skipped, so convertHwPostionRawValue(0x03) returns null, as does
        // anything above 0x06.
        byte rightTeamScore100Value = (byte) 0x04;
        byte rightTeamScore10Value = (byte) 0x05;
        byte rightTeamScore1Value = (byte) 0x06;

        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_100, leftTeamScore100Value);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, leftTeamScore10Value);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, leftTeamScore1Value);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_100, rightTeamScore100Value);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, rightTeamScore10Value);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, rightTeamScore1Value);

        s_HwPositionRawValueMap.put(leftTeamScore100Value, HwPositionList.LEFT_TEAM_SCORE_100);
        s_HwPositionRawValueMap.put(leftTeamScore10Value, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put(leftTeamScore1Value, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawValueMap.put(rightTeamScore100Value, HwPositionList.RIGHT_TEAM_SCORE_100);
        s_HwPositionRawValueMap.put(rightTeamScore10Value, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put(rightTeamScore1Value, HwPositionList.RIGHT_TEAM_SCORE_1);
    }

    public MT300DefaultHwProfile() {

    }

    @Override
    public byte getElementSize() {
        // Returns 6, one for each mapped digit.
        return (byte) s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // Returns a fresh list of the six positions in HashMap iteration order, not address order.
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
    public HwPositionList convertHwPostionRawValue(byte rawValue) {
        return s_HwPositionRawValueMap.get(rawValue);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPositionList) {
        // Always returns null because this profile has no property table, so callers get no
        // element type for any position.
        return null;
    }
}
