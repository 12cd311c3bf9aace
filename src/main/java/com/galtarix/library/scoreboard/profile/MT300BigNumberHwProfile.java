/*
 * Describes a two-digit number display as static lookup tables: position to hardware address,
 * address back to position, and position to element type. The static block fills all of them once.
 * Every accessor is a single map read, and unknown keys give null.
 */
package com.galtarix.library.scoreboard.profile;

import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * For controlling Hardware
 */
public class MT300BigNumberHwProfile extends HwProfile {
    /**
     * Only the tens and ones digits of the right score are mapped, at addresses 0x01 and 0x02.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
    private static HashMap<Byte, HwPositionList> s_HwPositionRawvalueMap = new HashMap<>();
    private static HashMap<Byte, HwPositionList> s_HwPositionTextIdMap = new HashMap<>();
    private static HashMap<HwPositionList, HwProperty> s_HwPropertyMap = new HashMap<>();

    // TODO: It's just meaningless now.
    @Deprecated
    private static byte[] m_HwPositionRawValues = new byte[] {
    };

    static {
        // Address 0x00 is not assigned, so convertHwPostionRawValue(0x00) returns null.
        byte rightTeamScore10Value = (byte) 0x01;
        byte rightTeamScore1Value = (byte) 0x02;

        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, rightTeamScore10Value);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, rightTeamScore1Value);

        s_HwPositionRawvalueMap.put(rightTeamScore10Value, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put(rightTeamScore1Value, HwPositionList.RIGHT_TEAM_SCORE_1);

        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, new HwProperty(HwType.FND));
    }

    public MT300BigNumberHwProfile() {
        // No timeout indicators, and a score length of two to match the two mapped digits.
        TIME_OUT_SIZE = 0;
        SCORE_DIGIT_LENGTH = 2;
        // Score placement is set to OUTSIDE here, while the default profile in this package leaves
        // it at its inherited value.
        SCORE_ALIGN = ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.OUTSIDE;
        A_CHARACTOR = 11;
        d_CHARACTOR = 12;
        H_CHARACTOR = 13;
        P_CHARACTOR = 14;
        F_CHARACTOR = 15;
    }

    @Override
    public byte getElementSize() {
        // Returns 2, the size of the forward table.
        return (byte) s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // Returns a new list of the two digit positions in HashMap iteration order.
        return new ArrayList<>(s_HwPositionRawvalueMap.values());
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
        return s_HwPositionRawvalueMap.get(rawValue);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPositionList) {
        return s_HwPropertyMap.get(hwPositionList);
    }
}
