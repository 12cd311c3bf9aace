/*
 * Describes a match-number display whose three digit addresses are shared with text labels.
 * MATCH_TEXT_LABEL, MATCH_UNIT and CONTEST_LABEL each reuse a digit address, and
 * CONTEST_CATEGORY_LABEL alone has 0x03. The static block puts all seven positions into the
 * forward table and splits the reverse direction in two, with digits in one map and labels in
 * another. convertHwPostionRawValue resolves through the digit map alone, and unknown keys give
 * null.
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
public class MT300BigTimerHwProfile extends HwProfile {
    /**
     * Seven positions over four addresses; three of the addresses are each held by one digit and
     * one label.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
    /**
     * Address to digit position, with three entries.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawvalueMap = new HashMap<>();
    /**
     * Address to label position, with four entries covering 0x00 to 0x03.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionTextIdMap = new HashMap<>();
    private static HashMap<HwPositionList, HwProperty> s_HwPropertyMap = new HashMap<>();

    // TODO: It's just meaningless now.
    @Deprecated
    private static byte[] m_HwPositionRawValues = new byte[] {
    };
    static {
        byte matchNumber100Value = (byte) 0x00;
        byte matchNumber10Value = (byte) 0x01;
        byte matchNumber1Value = (byte) 0x02;
        byte contestCategoryLabelValue = (byte) 0x03;

        s_HwPositionMap.put(HwPositionList.MATCH_NUMBER_100, matchNumber100Value);
        s_HwPositionMap.put(HwPositionList.MATCH_NUMBER_10, matchNumber10Value);
        s_HwPositionMap.put(HwPositionList.MATCH_NUMBER_1, matchNumber1Value);
        // Labels reuse digit addresses: MATCH_TEXT_LABEL shares 0x00 with the hundreds digit,
        // MATCH_UNIT shares 0x01 with the tens and CONTEST_LABEL shares 0x02 with the ones.
        s_HwPositionMap.put(HwPositionList.MATCH_TEXT_LABEL, matchNumber100Value);
        s_HwPositionMap.put(HwPositionList.MATCH_UNIT, matchNumber10Value);
        s_HwPositionMap.put(HwPositionList.CONTEST_LABEL, matchNumber1Value);
        s_HwPositionMap.put(HwPositionList.CONTEST_CATEGORY_LABEL, contestCategoryLabelValue);

        s_HwPositionRawvalueMap.put(matchNumber100Value, HwPositionList.MATCH_NUMBER_100);
        s_HwPositionRawvalueMap.put(matchNumber10Value, HwPositionList.MATCH_NUMBER_10);
        s_HwPositionRawvalueMap.put(matchNumber1Value, HwPositionList.MATCH_NUMBER_1);

        s_HwPositionTextIdMap.put(matchNumber100Value, HwPositionList.MATCH_TEXT_LABEL);
        s_HwPositionTextIdMap.put(matchNumber10Value, HwPositionList.MATCH_UNIT);
        s_HwPositionTextIdMap.put(matchNumber1Value, HwPositionList.CONTEST_LABEL);
        s_HwPositionTextIdMap.put(contestCategoryLabelValue, HwPositionList.CONTEST_CATEGORY_LABEL);

        s_HwPropertyMap.put(HwPositionList.MATCH_NUMBER_100, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.MATCH_NUMBER_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.MATCH_NUMBER_1, new HwProperty(HwType.FND));
        // These text properties carry only the type, with no label string.
        s_HwPropertyMap.put(HwPositionList.MATCH_TEXT_LABEL, new HwProperty(HwType.TEXT));
        s_HwPropertyMap.put(HwPositionList.MATCH_UNIT, new HwProperty(HwType.TEXT));
        s_HwPropertyMap.put(HwPositionList.CONTEST_LABEL, new HwProperty(HwType.TEXT));
        s_HwPropertyMap.put(HwPositionList.CONTEST_CATEGORY_LABEL, new HwProperty(HwType.TEXT));

    }

    public MT300BigTimerHwProfile() {
        TIME_OUT_SIZE = 0;
        // Three score digits, matching the three match-number positions.
        SCORE_DIGIT_LENGTH = 3;
        SCORE_ALIGN = ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.OUTSIDE;
        A_CHARACTOR = 11;
        d_CHARACTOR = 12;
        H_CHARACTOR = 13;
        P_CHARACTOR = 14;
        F_CHARACTOR = 15;
    }

    @Override
    public byte getElementSize() {
        // Returns 7 because it counts the labels, while getElementList returns only the 3 digits.
        return (byte) s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // Returns a fresh list of the three digit positions in HashMap iteration order; labels are
        // not included.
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
        // Looks only at the digit map: 0x01 yields MATCH_NUMBER_10, while 0x03, which only a label
        // uses, yields null.
        return s_HwPositionRawvalueMap.get(rawValue);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPositionList)
    {
        return s_HwPropertyMap.get(hwPositionList);
    }
}
