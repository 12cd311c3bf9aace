/*
 * Maps each display position of one scoreboard layout to a raw byte slot and a drawing type for
 * the HwProfile contract. The layout has two-digit left and right scores and one foul value per
 * team. Three static maps are filled once when the class is initialised and are shared by all
 * instances. The getters only read these maps, and the constructor sets only inherited display
 * settings.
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
public class MT300FutsalNoTimeOutHwProfile extends HwProfile {
    /**
     * Position to raw slot; it holds seven keys because SET_NUMBER is added on top of the six
     * slots 0 to 5.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<HwPositionList, Byte>();
    /**
     * Reverse of the map above, for slots 0 to 5 only; SET_NUMBER has no entry here, so no raw
     * value ever converts to it.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawValueMap = new HashMap<Byte, HwPositionList>();
    private static HashMap<HwPositionList, HwProperty> s_HwPropertyMap = new HashMap<HwPositionList, HwProperty>();
    @Deprecated
    private static byte[] m_HwPositionRawValues = new byte[] {};

    static {
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, (byte) 0);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, (byte) 1);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, (byte) 2);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, (byte) 3);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_FOUL, (byte) 4);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_FOUL, (byte) 5);
        // SET_NUMBER shares slot 0 with LEFT_TEAM_SCORE_10, so converting 0 back yields
        // LEFT_TEAM_SCORE_10, not SET_NUMBER.
        s_HwPositionMap.put(HwPositionList.SET_NUMBER, (byte) 0);

        s_HwPositionRawValueMap.put((byte) 0, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put((byte) 1, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawValueMap.put((byte) 2, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put((byte) 3, HwPositionList.RIGHT_TEAM_SCORE_1);
        s_HwPositionRawValueMap.put((byte) 4, HwPositionList.LEFT_TEAM_FOUL);
        s_HwPositionRawValueMap.put((byte) 5, HwPositionList.RIGHT_TEAM_FOUL);

        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_1, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_FOUL, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_FOUL, new HwProperty(HwType.FND));
        // LINE_BOX has a drawing type but no raw slot, so getHwPositionRawValue returns null for
        // it.
        s_HwPropertyMap.put(HwPositionList.LINE_BOX, new HwProperty(HwType.RECTANGLE));
        // The label is read from the application resources only once, during class initialisation,
        // so GlobalContextHolder must already supply resources when this class is first used.
        s_HwPropertyMap.put(HwPositionList.SET_NUMBER, new HwProperty(HwType.TEXT, GlobalContextHolder.getApplicationResources().getString(R.string.half_unit)));
    }

    public MT300FutsalNoTimeOutHwProfile() {
        TIME_OUT_SIZE = 0;
        SCORE_DIGIT_LENGTH = 2;
        SCORE_ALIGN = ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.INSIDE;
        A_CHARACTOR = 11;
        d_CHARACTOR = 12;
        H_CHARACTOR = 13;
        P_CHARACTOR = 14;
        F_CHARACTOR = 15;
    }

    @Override
    public byte getElementSize() {
        // Counts the forward map, so the result is 7 here while getElementList returns 6 entries.
        byte size = (byte) (s_HwPositionMap.size());
        return size;
    }

    @Override
    public List<HwPositionList> getElementList() {
        // Returns a fresh copy of the reverse map's values, so callers can change the list without
        // touching the shared map; its order follows HashMap iteration.
        return (new ArrayList<HwPositionList>(s_HwPositionRawValueMap.values()));
    }

    @Override
    public byte[] retrieveElementPositionRawValues() {
        // Returns the same shared empty array on every call.
        return m_HwPositionRawValues;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList position) {
        // Returns null for any position without a slot, so callers must check before unboxing the
        // Byte.
        return s_HwPositionMap.get(position);
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte rawValue) {
        return s_HwPositionRawValueMap.get(rawValue);
    }

    @Override
    public HwProperty getProperty(HwPositionList position) {
        return s_HwPropertyMap.get(position);
    }
}
