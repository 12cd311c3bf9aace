/*
 * Describes the basketball scoreboard's layout as lookup tables. One maps each display position to
 * the one-byte address the hardware uses, one maps those addresses back to positions, and one
 * gives each position its element type. The static block fills all three shared maps once, when
 * the class is initialized, and every accessor is a single map read, so unknown keys give null.
 * The constructor only sets per-instance sizes and character codes on inherited fields. SET_NUMBER
 * is the one position with no reverse entry, because it reuses the left hundreds-digit address.
 */
package com.galtarix.library.scoreboard.profile;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.android.R;
import com.galtarix.library.communication.device.profile.HwProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MT300BasketballHwProfile extends HwProfile {
    /**
     * Forward table from position to hardware address; it holds 17 keys, because SET_NUMBER is
     * added on top of the 16 addressed positions.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
    /**
     * Reverse table from address to position, with 16 entries covering 0x00 to 0x0F; it has no
     * SET_NUMBER entry, so address 0x00 always resolves to the left hundreds digit.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawValueMap = new HashMap<>();
    /**
     * Element type for each position, shared by all instances and filled once in the static block.
     */
    private static HashMap<HwPositionList, HwProfile.HwProperty> s_HwPropertyMap = new HashMap<>();

    /**
     * Empty, so retrieveElementPositionRawValues hands callers a zero-length array.
     */
    @Deprecated
    private static byte[] m_HwPositionRawValues = new byte[]{
    };

    public MT300BasketballHwProfile() {
        // Three timeout indicators per side, matching the three LEFT_TIME_OUT and three
        // RIGHT_TIME_OUT positions mapped below.
        TIME_OUT_SIZE = 3;
        // Three score digits per team, matching the hundreds, tens and ones positions.
        SCORE_DIGIT_LENGTH = 3;
        // Character codes are stored in inherited fields for each instance; the three MT300
        // profiles in this package that set them use the same values.
        A_CHARACTOR = 11;
        d_CHARACTOR = 12;
        H_CHARACTOR = 13;
        P_CHARACTOR = 14;
        F_CHARACTOR = 15;
    }

    static {
        // Addresses run 0x00 to 0x0F in this order: the left score, both attack markers, the right
        // score, the left foul, left timeouts 1 to 3, right timeouts 3 to 1 and the right foul.
        // Each value must stay unique for the reverse table to keep 16 entries.
        byte leftTeamScore100Value = (byte) 0x00;
        byte leftTeamScore10Value = (byte) 0x01;
        byte leftTeamScore1Value = (byte) 0x02;
        byte leftTeamAttackValue = (byte) 0x03;
        byte rightTeamAttackValue = (byte) 0x04;
        byte rightTeamScore100Value = (byte) 0x05;
        byte rightTeamScore10Value = (byte) 0x06;
        byte rightTeamScore1Value = (byte) 0x07;
        byte leftTeamFoulValue = (byte) 0x08;
        byte leftTimeOut1Value = (byte) 0x09;
        byte leftTimeOut2Value = (byte) 0x0A;
        byte leftTimeOut3Value = (byte) 0x0B;
        byte rightTimeOut3Value = (byte) 0x0C;
        byte rightTimeOut2Value = (byte) 0x0D;
        byte rightTimeOut1Value = (byte) 0x0E;
        byte rightTeamFoulValue = (byte) 0x0F;

        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_100, leftTeamScore100Value);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, leftTeamScore10Value);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, leftTeamScore1Value);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_ATTACK, leftTeamAttackValue);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_ATTACK, rightTeamAttackValue);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_100, rightTeamScore100Value);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, rightTeamScore10Value);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, rightTeamScore1Value);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_FOUL, leftTeamFoulValue);
        s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT_1, leftTimeOut1Value);
        s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT_2, leftTimeOut2Value);
        s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT_3, leftTimeOut3Value);
        s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT_3, rightTimeOut3Value);
        s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT_2, rightTimeOut2Value);
        s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT_1, rightTimeOut1Value);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_FOUL, rightTeamFoulValue);

        // The set number shares the position of the left team's hundreds digit
        s_HwPositionMap.put(HwPositionList.SET_NUMBER, leftTeamScore100Value);

        // Reverse entries mirror the forward ones; a repeated address here would replace the
        // earlier position, because HashMap.put overwrites the existing value.
        s_HwPositionRawValueMap.put(leftTeamScore100Value, HwPositionList.LEFT_TEAM_SCORE_100);
        s_HwPositionRawValueMap.put(leftTeamScore10Value, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put(leftTeamScore1Value, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawValueMap.put(leftTeamAttackValue, HwPositionList.LEFT_TEAM_ATTACK);
        s_HwPositionRawValueMap.put(rightTeamAttackValue, HwPositionList.RIGHT_TEAM_ATTACK);
        s_HwPositionRawValueMap.put(rightTeamScore100Value, HwPositionList.RIGHT_TEAM_SCORE_100);
        s_HwPositionRawValueMap.put(rightTeamScore10Value, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put(rightTeamScore1Value, HwPositionList.RIGHT_TEAM_SCORE_1);
        s_HwPositionRawValueMap.put(leftTeamFoulValue, HwPositionList.LEFT_TEAM_FOUL);
        s_HwPositionRawValueMap.put(leftTimeOut1Value, HwPositionList.LEFT_TIME_OUT_1);
        s_HwPositionRawValueMap.put(leftTimeOut2Value, HwPositionList.LEFT_TIME_OUT_2);
        s_HwPositionRawValueMap.put(leftTimeOut3Value, HwPositionList.LEFT_TIME_OUT_3);
        s_HwPositionRawValueMap.put(rightTimeOut3Value, HwPositionList.RIGHT_TIME_OUT_3);
        s_HwPositionRawValueMap.put(rightTimeOut2Value, HwPositionList.RIGHT_TIME_OUT_2);
        s_HwPositionRawValueMap.put(rightTimeOut1Value, HwPositionList.RIGHT_TIME_OUT_1);
        s_HwPositionRawValueMap.put(rightTeamFoulValue, HwPositionList.RIGHT_TEAM_FOUL);

        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_100, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_1, new HwProperty(HwType.FND));
        // The attack markers get different polygon types: POLYGON_0 for the right side and
        // POLYGON_1 for the left.
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_ATTACK, new HwProperty(HwType.POLYGON_0));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_ATTACK, new HwProperty(HwType.POLYGON_1));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_100, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_FOUL, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TIME_OUT_1, new HwProperty(HwType.RECTANGLE));
        s_HwPropertyMap.put(HwPositionList.LEFT_TIME_OUT_2, new HwProperty(HwType.RECTANGLE));
        s_HwPropertyMap.put(HwPositionList.LEFT_TIME_OUT_3, new HwProperty(HwType.RECTANGLE));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TIME_OUT_3, new HwProperty(HwType.RECTANGLE));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TIME_OUT_2, new HwProperty(HwType.RECTANGLE));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TIME_OUT_1, new HwProperty(HwType.RECTANGLE));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_FOUL, new HwProperty(HwType.FND));
        // SET_NUMBER is drawn as text with the quarter-unit label, which is read from application
        // resources once during class initialization, so later resource changes do not reach this
        // table.
        s_HwPropertyMap.put(HwPositionList.SET_NUMBER, new HwProperty(HwType.TEXT, GlobalContextHolder.getApplicationResources().getString(R.string.quarter_unit)));
    }

    @Override
    public byte getElementSize() {
        // Counts the forward table, so it returns 17 including SET_NUMBER, one more than
        // getElementList returns; the cast to byte is exact at this size.
        return (byte) s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // Builds a fresh list of the 16 addressed positions from the reverse table, so SET_NUMBER
        // is absent. The order follows HashMap iteration, not address order, and callers can
        // change the list without touching the table.
        return new ArrayList<>(s_HwPositionRawValueMap.values());
    }

    @Override
    public byte[] retrieveElementPositionRawValues() {
        // Returns the shared static array itself, not a copy.
        return m_HwPositionRawValues;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList hwPosition) {
        // Returns null for positions this profile does not map; SET_NUMBER returns 0x00, the same
        // address as LEFT_TEAM_SCORE_100.
        return s_HwPositionMap.get(hwPosition);
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte rawValue) {
        // The byte is boxed to a Byte key. For example, 0x0A yields LEFT_TIME_OUT_2, while any
        // negative value or any value above 0x0F yields null.
        return s_HwPositionRawValueMap.get(rawValue);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPositionList)
    {
        // Returns null for positions missing from the property table.
        return s_HwPropertyMap.get(hwPositionList);
    }
}
