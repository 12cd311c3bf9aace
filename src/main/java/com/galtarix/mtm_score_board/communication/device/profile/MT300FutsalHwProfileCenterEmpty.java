/*
 * Describes a futsal layout of the MT300 board with no attack indicators: fourteen slots on bytes
 * 0 to 13 cover both three-digit scores, both fouls and three time-outs per side, plus a
 * SET_NUMBER text label. Static position-to-byte, byte-to-position and position-to-property maps
 * are filled once at class initialisation and shared by every instance. The methods are plain
 * lookups or copies over these maps, returning null for anything not listed.
 */
package com.galtarix.mtm_score_board.communication.device.profile;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * MT300 Futsal의 HW Profile 클래스
 */

public class MT300FutsalHwProfileCenterEmpty extends HwProfile {
    // TODO : Refactor this. Remove all static
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
    /**
     * Byte-to-position inverse holding only bytes 0 to 13; SET_NUMBER is absent, so getElementList
     * returns 14 entries while getElementSize reports 15.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawvalueMap = new HashMap<>();
    private static HashMap<HwPositionList, HwProperty> s_HwPropertyMap = new HashMap<>();
    /**
     * Shared empty array; retrieveElementPositionRawValues returns this same instance.
     */
    @Deprecated
    private static byte[] m_HwPositionRawValues;

    static {
        // Compared with the basketball layout the two attack bytes are gone, so the right score
        // starts at 3 and everything after shifts down by two: left foul 6, time-outs 7 to 12,
        // right foul 13.
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_100, (byte) 0);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, (byte) 1);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, (byte) 2);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_100, (byte) 3);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, (byte) 4);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, (byte) 5);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_FOUL, (byte) 6);
        s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT_1, (byte) 7);
        s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT_2, (byte) 8);
        s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT_3, (byte) 9);
        // Right time-outs run 3, 2, 1 on bytes 10 to 12, mirroring the left side's 1, 2, 3 on
        // bytes 7 to 9.
        s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT_3, (byte) 10);
        s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT_2, (byte) 11);
        s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT_1, (byte) 12);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_FOUL, (byte) 13);
        // SET_NUMBER reuses byte 0, the same byte as LEFT_TEAM_SCORE_100; the reverse map resolves
        // 0 only to the score digit.
        s_HwPositionMap.put(HwPositionList.SET_NUMBER, (byte) 0);

        // Keep in step with the forward map for bytes 0 to 13, or a position and its byte no
        // longer round-trip.
        s_HwPositionRawvalueMap.put((byte) 0, HwPositionList.LEFT_TEAM_SCORE_100);
        s_HwPositionRawvalueMap.put((byte) 1, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put((byte) 2, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawvalueMap.put((byte) 3, HwPositionList.RIGHT_TEAM_SCORE_100);
        s_HwPositionRawvalueMap.put((byte) 4, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put((byte) 5, HwPositionList.RIGHT_TEAM_SCORE_1);
        s_HwPositionRawvalueMap.put((byte) 6, HwPositionList.LEFT_TEAM_FOUL);
        s_HwPositionRawvalueMap.put((byte) 7, HwPositionList.LEFT_TIME_OUT_1);
        s_HwPositionRawvalueMap.put((byte) 8, HwPositionList.LEFT_TIME_OUT_2);
        s_HwPositionRawvalueMap.put((byte) 9, HwPositionList.LEFT_TIME_OUT_3);
        s_HwPositionRawvalueMap.put((byte) 10, HwPositionList.RIGHT_TIME_OUT_3);
        s_HwPositionRawvalueMap.put((byte) 11, HwPositionList.RIGHT_TIME_OUT_2);
        s_HwPositionRawvalueMap.put((byte) 12, HwPositionList.RIGHT_TIME_OUT_1);
        s_HwPositionRawvalueMap.put((byte) 13, HwPositionList.RIGHT_TEAM_FOUL);

        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_100, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_1, new HwProperty(HwType.FND));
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
        // Uses the half_unit string where basketball uses quarter_unit, read once at class
        // initialisation.
        s_HwPropertyMap.put(HwPositionList.SET_NUMBER, new HwProperty(HwType.TEXT, GlobalContextHolder.getApplicationResources().getString(R.string.half_unit)));

        m_HwPositionRawValues = new byte[0];
    }

    /**
     * Sets three time-outs per side and three score digits to match the slots above, and the
     * character codes to 11 through 15, the same values as the basketball profile.
     */
    public MT300FutsalHwProfileCenterEmpty() {
        this.TIME_OUT_SIZE = 3;
        this.SCORE_DIGIT_LENGTH = 3;
        this.A_CHARACTOR = 11;
        this.d_CHARACTOR = 12;
        this.H_CHARACTOR = 13;
        this.P_CHARACTOR = 14;
        this.F_CHARACTOR = 15;
    }

    @Override
    public byte getElementSize() {
        return (byte) s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // New list on each call, filled from the reverse map in HashMap iteration order.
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
    public HwPositionList convertHwPostionRawValue(byte hwPositionRawValue) {
        // The argument is boxed to Byte; bytes outside 0 to 13 return null.
        return s_HwPositionRawvalueMap.get(hwPositionRawValue);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPosition) {
        // Returns the shared HwProperty, or null for a position absent from the property map.
        return s_HwPropertyMap.get(hwPosition);
    }

}
