/*
 * Maps each position of a serve-based scoreboard layout to a raw byte slot and a drawing type for
 * the HwProfile contract. The layout has two-digit scores, serve markers and one set-score digit
 * per team. Three static maps are filled once at class initialisation and shared by every
 * instance. Positions convert to slots and back through the two lookup methods, and getProperty
 * supplies each position's drawing type. The constructor sets only inherited display settings,
 * including OUTSIDE score placement.
 */
package com.galtarix.library.scoreboard.profile;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.android.R;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hardware Profile
 */
public class MT300ServiceSportTwoScoresHwProfile extends HwProfile{
    /**
     * Nine keys: slots 0 to 7 plus SET_NUMBER.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<HwPositionList, Byte>();
    /**
     * Holds only slots 0 to 7, so any other raw value converts to null.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawvalueMap = new HashMap<Byte, HwPositionList>();
    private static HashMap<HwPositionList, HwProperty> s_HwPropertyMap = new HashMap<HwPositionList, HwProperty>();
    @Deprecated
    private static byte[] m_HwPositionRawValues = new byte[] {};

    static {
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, (byte) 0);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, (byte) 1);
        // Serve markers sit in slots 2 and 3, between the score digits, so the slot order is left
        // score, serves, right score, then set scores.
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SERVE, (byte) 2);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SERVE, (byte) 3);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, (byte) 4);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, (byte) 5);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SET_SCORE_1, (byte) 6);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SET_SCORE_1, (byte) 7);
        // SET_NUMBER reuses slot 0, which converts back to LEFT_TEAM_SCORE_10 rather than
        // SET_NUMBER.
        s_HwPositionMap.put(HwPositionList.SET_NUMBER, (byte) 0);

        s_HwPositionRawvalueMap.put((byte) 0, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put((byte) 1, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawvalueMap.put((byte) 2, HwPositionList.LEFT_TEAM_SERVE);
        s_HwPositionRawvalueMap.put((byte) 3, HwPositionList.RIGHT_TEAM_SERVE);
        s_HwPositionRawvalueMap.put((byte) 4, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put((byte) 5, HwPositionList.RIGHT_TEAM_SCORE_1);
        s_HwPositionRawvalueMap.put((byte) 6, HwPositionList.LEFT_TEAM_SET_SCORE_1);
        s_HwPositionRawvalueMap.put((byte) 7, HwPositionList.RIGHT_TEAM_SET_SCORE_1);

        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_1, new HwProperty(HwType.FND));
        // The right serve marker uses POLYGON_0 and the left one POLYGON_1.
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SERVE, new HwProperty(HwType.POLYGON_0));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SERVE, new HwProperty(HwType.POLYGON_1));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SET_SCORE_1, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SET_SCORE_1, new HwProperty(HwType.FND));
        // The label is read from the application resources only once, at class initialisation, so
        // GlobalContextHolder must supply them before first use.
        s_HwPropertyMap.put(HwPositionList.SET_NUMBER, new HwProperty(HwType.TEXT, GlobalContextHolder.getApplicationResources().getString(R.string.set_unit)));
    }

    public MT300ServiceSportTwoScoresHwProfile() {
        TIME_OUT_SIZE = 0;
        // Two digits per score, matching the 10 and 1 positions registered for each team.
        SCORE_DIGIT_LENGTH = 2;
        SCORE_ALIGN = ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.OUTSIDE;
        A_CHARACTOR = 11;
        d_CHARACTOR = 12;
        H_CHARACTOR = 13;
        P_CHARACTOR = 14;
        F_CHARACTOR = 15;
    }

    @Override
    public byte getElementSize() {
        // The result is 9, while getElementList returns 8 entries, because SET_NUMBER appears only
        // in the forward map.
        byte size = (byte) (s_HwPositionMap.size());
        return size;
    }

    @Override
    public List<HwPositionList> getElementList() {
        // Returns a new list copied from the reverse map, so callers may change it freely; its
        // order follows HashMap iteration.
        return (new ArrayList<HwPositionList>(s_HwPositionRawvalueMap.values()));
    }

    @Override
    public byte[] retrieveElementPositionRawValues() {
        // Returns the same shared empty array on every call.
        return m_HwPositionRawValues;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList position) {
        // Returns null for positions without a slot, so callers must check before unboxing.
        return s_HwPositionMap.get(position);
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte rawValue) {
        // The byte is boxed for the lookup, and values outside 0 to 7 return null.
        return s_HwPositionRawvalueMap.get(rawValue);
    }

    @Override
    public HwProperty getProperty(HwPositionList position) {
        return s_HwPropertyMap.get(position);
    }
}
