/*
 * Describes a futsal scoreboard layout: three-digit scores for each side, one foul element per
 * side, and three timeout elements per side drawn as rectangles, each with a raw byte and a
 * drawing property. Three static maps built at class load hold element to byte, byte to element,
 * and element to property; every instance shares them. The constructor only sets inherited display
 * settings. SET_NUMBER has no byte of its own and reuses byte 0 of LEFT_TEAM_SCORE_100, so the
 * forward map has one more entry than the reverse map, and 0 converts back to the score digit. No
 * LINE_BOX property is defined here.
 */
package com.galtarix.library.scoreboard.profile;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.android.R;
import com.galtarix.library.communication.device.profile.HwProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MT300FutsalHwProfileCenterEmpty extends HwProfile {

    /* region Constructor */

    public MT300FutsalHwProfileCenterEmpty() {
        super();

        // Three timeout slots per side match LEFT_TIME_OUT_1..3 and RIGHT_TIME_OUT_1..3; three
        // score digits match the hundreds, tens and ones positions.
        TIME_OUT_SIZE = 3;
        SCORE_DIGIT_LENGTH = 3;

        // SCORE_ALIGN is not set here, so it keeps whatever HwProfile gives it; letter codes 11 to
        // 15 match the football profiles.
        A_CHARACTOR = 11;
        d_CHARACTOR = 12;
        H_CHARACTOR = 13;
        P_CHARACTOR = 14;
        F_CHARACTOR = 15;
    }

    /* endregion */

    /* region Element - Common */

    @Deprecated
    private static byte[] m_HwPositionRawValues;
    /**
     * Element to raw byte; 15 entries, SET_NUMBER included.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
    /**
     * Raw byte to element; 14 entries, because SET_NUMBER's byte 0 already belongs to
     * LEFT_TEAM_SCORE_100 here.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawvalueMap = new HashMap<>();
    /**
     * Drawing property per element; 15 entries, SET_NUMBER included.
     */
    private static HashMap<HwPositionList, HwProperty> s_HwPropertyMap = new HashMap<>();

    static {
        /************************************************************************************************
         * Left Team Score
         ************************************************************************************************/
        final Byte s_HwPositionRawValue_LeftTeamScore100 = 0;
        // Scores fill bytes 0 to 5: left hundreds, tens and ones, then right hundreds, tens and
        // ones, so a left score of 123 spreads over bytes 0, 1 and 2.
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_100, s_HwPositionRawValue_LeftTeamScore100);

        final Byte s_HwPositionRawValue_LeftTeamScore10 = 1;
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, s_HwPositionRawValue_LeftTeamScore10);

        final Byte s_HwPositionRawValue_LeftTeamScore1 = 2;
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, s_HwPositionRawValue_LeftTeamScore1);

        /************************************************************************************************
         * Right Team Score
         ************************************************************************************************/
        final Byte s_HwPositionRawValue_RightTeamScore100 = 3;
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_100, s_HwPositionRawValue_RightTeamScore100);

        final Byte s_HwPositionRawValue_RightTeamScore10 = 4;
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, s_HwPositionRawValue_RightTeamScore10);

        final Byte s_HwPositionRawValue_RightTeamScore1 = 5;
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, s_HwPositionRawValue_RightTeamScore1);

        /************************************************************************************************
         * Left Team Fouls
         ************************************************************************************************/
        final Byte s_HwPositionRawValue_LeftFouls = 6;
        // Left fouls at 6, followed by left timeouts 7 to 9.
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_FOUL, s_HwPositionRawValue_LeftFouls);

        /************************************************************************************************
         * Left Team Timeout
         ************************************************************************************************/
        final Byte s_HwPositionRawValue_LeftTimeOut1 = 7;
        s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT_1, s_HwPositionRawValue_LeftTimeOut1);

        final Byte s_HwPositionRawValue_LeftTimeOut2 = 8;
        s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT_2, s_HwPositionRawValue_LeftTimeOut2);

        final Byte s_HwPositionRawValue_LeftTimeOut3 = 9;
        s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT_3, s_HwPositionRawValue_LeftTimeOut3);

        /************************************************************************************************
         * Right Team Timeout
         ************************************************************************************************/
        final Byte s_HwPositionRawValue_RightTimeOut3 = 10;
        // Right timeouts are numbered backwards: RIGHT_TIME_OUT_3 has 10 and RIGHT_TIME_OUT_1 has
        // 12, mirroring the left side, whose slot 1 is at 7.
        s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT_3, s_HwPositionRawValue_RightTimeOut3);

        final Byte s_HwPositionRawValue_RightTimeOut2 = 11;
        s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT_2, s_HwPositionRawValue_RightTimeOut2);

        final Byte s_HwPositionRawValue_RightTimeOut1 = 12;
        s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT_1, s_HwPositionRawValue_RightTimeOut1);

        /************************************************************************************************
         * Right Team Fouls
         ************************************************************************************************/
        final Byte s_HwPositionRawValue_RightFouls = 13;
        // Right fouls at 13, the highest byte in this profile.
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_FOUL, s_HwPositionRawValue_RightFouls);

        // SET_NUMBER reuses the byte of LEFT_TEAM_SCORE_100, so both elements map to 0; because no
        // reverse entry is added for it, convertHwPostionRawValue(0) still returns
        // LEFT_TEAM_SCORE_100.
        s_HwPositionMap.put(HwPositionList.SET_NUMBER, s_HwPositionRawValue_LeftTeamScore100);

        // Reverse entries cover every element except SET_NUMBER; adding one for byte 0 would
        // replace LEFT_TEAM_SCORE_100 in this map.
        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_LeftTeamScore100, HwPositionList.LEFT_TEAM_SCORE_100);
        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_LeftTeamScore10, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_LeftTeamScore1, HwPositionList.LEFT_TEAM_SCORE_1);

        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_RightTeamScore100, HwPositionList.RIGHT_TEAM_SCORE_100);
        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_RightTeamScore10, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_RightTeamScore1, HwPositionList.RIGHT_TEAM_SCORE_1);

        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_LeftFouls, HwPositionList.LEFT_TEAM_FOUL);
        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_LeftTimeOut1, HwPositionList.LEFT_TIME_OUT_1);
        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_LeftTimeOut2, HwPositionList.LEFT_TIME_OUT_2);
        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_LeftTimeOut3, HwPositionList.LEFT_TIME_OUT_3);

        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_RightFouls, HwPositionList.RIGHT_TEAM_FOUL);
        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_RightTimeOut3, HwPositionList.RIGHT_TIME_OUT_3);
        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_RightTimeOut2, HwPositionList.RIGHT_TIME_OUT_2);
        s_HwPositionRawvalueMap.put(s_HwPositionRawValue_RightTimeOut1, HwPositionList.RIGHT_TIME_OUT_1);

        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_100,
                new HwProperty(
                        HwType.FND
                ));

        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_10,
                new HwProperty(
                        HwType.FND
                ));

        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_1,
                new HwProperty(
                        HwType.FND
                ));

        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_100,
                new HwProperty(
                        HwType.FND
                ));

        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_10,
                new HwProperty(
                        HwType.FND
                ));

        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_1,
                new HwProperty(
                        HwType.FND
                ));

        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_FOUL,
                new HwProperty(
                        HwType.FND
                ));

        // Timeout elements are drawn as RECTANGLE, unlike the FND digits used for scores and
        // fouls.
        s_HwPropertyMap.put(HwPositionList.LEFT_TIME_OUT_1,
                new HwProperty(
                        HwType.RECTANGLE
                ));

        s_HwPropertyMap.put(HwPositionList.LEFT_TIME_OUT_2,
                new HwProperty(
                        HwType.RECTANGLE
                ));

        s_HwPropertyMap.put(HwPositionList.LEFT_TIME_OUT_3,
                new HwProperty(
                        HwType.RECTANGLE
                ));

        s_HwPropertyMap.put(HwPositionList.RIGHT_TIME_OUT_3,
                new HwProperty(
                        HwType.RECTANGLE
                ));

        s_HwPropertyMap.put(HwPositionList.RIGHT_TIME_OUT_2,
                new HwProperty(
                        HwType.RECTANGLE
                ));

        s_HwPropertyMap.put(HwPositionList.RIGHT_TIME_OUT_1,
                new HwProperty(
                        HwType.RECTANGLE
                ));

        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_FOUL,
                new HwProperty(
                        HwType.FND
                ));

        // SET_NUMBER's TEXT label is read from application resources once, at class
        // initialisation.
        s_HwPropertyMap.put(HwPositionList.SET_NUMBER,
                new HwProperty(
                        HwType.TEXT,
                        GlobalContextHolder.getApplicationResources().getString(R.string.half_unit)
                ));

        // The deprecated array is kept empty, and retrieveElementPositionRawValues returns it as
        // is.
        m_HwPositionRawValues = new byte[0];
    }

    @Override
    public byte getElementSize() {
        // Returns 15, one more than the 14 elements in getElementList, because SET_NUMBER counts
        // here but shares byte 0.
        return (byte)s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // A new list of the 14 reverse-mapped elements, SET_NUMBER not among them, in HashMap
        // order.
        return new ArrayList<>(s_HwPositionRawvalueMap.values());
    }

    @Override
    public byte[] retrieveElementPositionRawValues() {
        // The same empty array on every call.
        return m_HwPositionRawValues;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList hwPositionList) {
        // SET_NUMBER and LEFT_TEAM_SCORE_100 both give 0; timer elements and LINE_BOX give null.
        return s_HwPositionMap.get(hwPositionList);
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte hwPosition) {
        // Bytes 0 to 13 each resolve to one element; 14 and above, or negative bytes, give null.
        return s_HwPositionRawvalueMap.get(hwPosition);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPositionList) {
        // SET_NUMBER resolves here even though getElementList omits it; LINE_BOX gives null in
        // this profile.
        return s_HwPropertyMap.get(hwPositionList);
    }

    /* endregion */
}
