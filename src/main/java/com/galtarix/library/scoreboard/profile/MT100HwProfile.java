/*
 * Maps the MT-100 display's 15 positions to raw bytes 0–14 and back, using two static maps filled
 * once when the class loads. Every instance, and the v3 and v4 subclasses, share them. Lookups in
 * either direction return null for anything not in the maps. All positions report the same FND
 * property.
 */
package com.galtarix.library.scoreboard.profile;

import com.galtarix.library.communication.device.profile.HwProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MT100HwProfile extends HwProfile {

    /**
     * Returns 15, the number of entries in the forward map.
     */
    @Override
    public byte getElementSize() {
        return (byte)s_HwPositionMap.size();
    }

    /**
     * Returns a new list on each call, so callers may change it; the order is the HashMap's
     * iteration order, not raw-value order.
     */
    @Override
    public List<HwPositionList> getElementList() {
        return new ArrayList<>(s_HwPositionRawvalueMap.values());
    }

    /**
     * Returns the same shared empty array on every call.
     */
    @Override
    public byte[] retrieveElementPositionRawValues() {
        return m_HwPositionRawValues;
    }

    /**
     * RIGHT_TEAM_FOUL gives 5; a position this display lacks, such as LEFT_TIME_OUT, gives null.
     */
    @Override
    public Byte getHwPositionRawValue(HwPositionList element) {
        return s_HwPositionMap.get(element);
    }

    /**
     * The byte argument is boxed to a Byte key, so 5 finds RIGHT_TEAM_FOUL and 15 finds nothing.
     */
    @Override
    public HwPositionList convertHwPostionRawValue(byte rawValue) {
        return s_HwPositionRawvalueMap.get(rawValue);
    }

    /**
     * The id is ignored; every position gets the one shared property.
     */
    @Override
    public HwProperty getProperty(HwPositionList id) {
        return s_DummyProperty;
    }

    /**
     * The forward and reverse maps must hold exactly inverse pairs. A position added to one
     * without the other makes the lookups disagree and the element count differ from the list
     * size.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap;
    private static HashMap<Byte, HwPositionList> s_HwPositionRawvalueMap;
    /**
     * Created once and returned by reference to every caller.
     */
    private static HwProperty s_DummyProperty = new HwProperty(HwType.FND);
    /**
     * Never filled; it stays a zero-length array.
     */
    @Deprecated
    private static byte[] m_HwPositionRawValues = new byte[0];

    static {
        // init HwPositionMap, HwPositionRawValueMap
        s_HwPositionMap = new HashMap<>();
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_FOUL, (byte)0);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_MINUTE_10, (byte)1);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_MINUTE_1, (byte)2);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_SECOND_10, (byte)3);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_SECOND_1, (byte)4);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_FOUL, (byte)5);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_COLOR, (byte)6);
        s_HwPositionMap.put(HwPositionList.SET_NUMBER, (byte)7);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_COLOR, (byte)8);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, (byte)9);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, (byte)10);
        s_HwPositionMap.put(HwPositionList.SUB_TIMER_10, (byte)11);
        s_HwPositionMap.put(HwPositionList.SUB_TIMER_1, (byte)12);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, (byte)13);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, (byte)14);

        s_HwPositionRawvalueMap = new HashMap<>();
        s_HwPositionRawvalueMap.put((byte)0, HwPositionList.LEFT_TEAM_FOUL);
        s_HwPositionRawvalueMap.put((byte)1, HwPositionList.MAIN_TIMER_MINUTE_10);
        s_HwPositionRawvalueMap.put((byte)2, HwPositionList.MAIN_TIMER_MINUTE_1);
        s_HwPositionRawvalueMap.put((byte)3, HwPositionList.MAIN_TIMER_SECOND_10);
        s_HwPositionRawvalueMap.put((byte)4, HwPositionList.MAIN_TIMER_SECOND_1);
        s_HwPositionRawvalueMap.put((byte)5, HwPositionList.RIGHT_TEAM_FOUL);
        s_HwPositionRawvalueMap.put((byte)6, HwPositionList.LEFT_TEAM_COLOR);
        s_HwPositionRawvalueMap.put((byte)7, HwPositionList.SET_NUMBER);
        s_HwPositionRawvalueMap.put((byte)8, HwPositionList.RIGHT_TEAM_COLOR);
        s_HwPositionRawvalueMap.put((byte)9, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put((byte)10, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawvalueMap.put((byte)11, HwPositionList.SUB_TIMER_10);
        s_HwPositionRawvalueMap.put((byte)12, HwPositionList.SUB_TIMER_1);
        s_HwPositionRawvalueMap.put((byte)13, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put((byte)14, HwPositionList.RIGHT_TEAM_SCORE_1);
    }
}
