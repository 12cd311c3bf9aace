/*
 * Maps the MT-200 display's 17 positions to raw bytes 0–16 and back through two static maps built
 * once at class load and shared by all instances. Compared with the MT-100 layout it adds hundreds
 * digits for both scores and left and right time-out positions. Unknown positions or bytes look up
 * as null, and every position reports one shared FND property.
 */
package com.galtarix.library.scoreboard.profile;

import com.galtarix.library.communication.device.profile.HwProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MT200HwProfile extends HwProfile {

    public MT200HwProfile() {
        super();
        // Set after super() so it replaces whatever value the base constructor gives the inherited
        // time-out size.
        TIME_OUT_SIZE = 3;
    }

    /**
     * Gives 17, the forward map's entry count.
     */
    @Override
    public byte getElementSize() {
        return (byte) s_HwPositionMap.size();
    }

    /**
     * A fresh list each call; its order is whatever the HashMap iterates, not raw-byte order.
     */
    @Override
    public List<HwPositionList> getElementList() {
        return new ArrayList<>(s_HwPositionRawvalueMap.values());
    }

    /**
     * The same empty shared array every time.
     */
    @Override
    public byte[] retrieveElementPositionRawValues() {
        return m_HwPositionRawValues;
    }

    /**
     * E.g. LEFT_TEAM_SCORE_100 gives 4; a position not on this board gives null.
     */
    @Override
    public Byte getHwPositionRawValue(HwPositionList element) {
        return s_HwPositionMap.get(element);
    }

    /**
     * The byte is boxed to match the Byte keys, so 16 gives RIGHT_TEAM_FOUL and 17 gives null.
     */
    @Override
    public HwPositionList convertHwPostionRawValue(byte rawValue) {
        return s_HwPositionRawvalueMap.get(rawValue);
    }

    /**
     * Ignores the id and hands back the single shared property object.
     */
    @Override
    public HwProperty getProperty(HwPositionList id) {
        return s_DummyProperty;
    }

    /**
     * Both maps must stay exact inverses of each other; adding a position to only one breaks round
     * trips and makes size and list length differ.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap;
    private static HashMap<Byte, HwPositionList> s_HwPositionRawvalueMap;
    private static HwProperty s_DummyProperty = new HwProperty(HwType.FND);
    /**
     * Stays a zero-length array; nothing writes to it.
     */
    @Deprecated
    private static byte[] m_HwPositionRawValues = new byte[0];

    static {
        // init HwPositionMap, HwPositionRawValueMap
        s_HwPositionMap = new HashMap<>();
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_MINUTE_10, (byte)0);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_MINUTE_1, (byte)1);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_SECOND_10, (byte)2);
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_SECOND_1, (byte)3);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_100, (byte)4);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, (byte)5);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, (byte)6);
        s_HwPositionMap.put(HwPositionList.SUB_TIMER_10, (byte)7);
        s_HwPositionMap.put(HwPositionList.SUB_TIMER_1, (byte)8);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_100, (byte)9);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, (byte)10);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, (byte)11);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_FOUL, (byte) 12);
        s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT, (byte)13);
        s_HwPositionMap.put(HwPositionList.SET_NUMBER, (byte)14);
        s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT, (byte)15);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_FOUL, (byte)16);

        s_HwPositionRawvalueMap = new HashMap<>();
        s_HwPositionRawvalueMap.put((byte)0, HwPositionList.MAIN_TIMER_MINUTE_10);
        s_HwPositionRawvalueMap.put((byte)1, HwPositionList.MAIN_TIMER_MINUTE_1);
        s_HwPositionRawvalueMap.put((byte)2, HwPositionList.MAIN_TIMER_SECOND_10);
        s_HwPositionRawvalueMap.put((byte)3, HwPositionList.MAIN_TIMER_SECOND_1);
        s_HwPositionRawvalueMap.put((byte)4, HwPositionList.LEFT_TEAM_SCORE_100);
        s_HwPositionRawvalueMap.put((byte)5, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put((byte)6, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawvalueMap.put((byte)7, HwPositionList.SUB_TIMER_10);
        s_HwPositionRawvalueMap.put((byte)8, HwPositionList.SUB_TIMER_1);
        s_HwPositionRawvalueMap.put((byte)9, HwPositionList.RIGHT_TEAM_SCORE_100);
        s_HwPositionRawvalueMap.put((byte)10, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put((byte)11, HwPositionList.RIGHT_TEAM_SCORE_1);
        s_HwPositionRawvalueMap.put((byte)12, HwPositionList.LEFT_TEAM_FOUL);
        s_HwPositionRawvalueMap.put((byte)13, HwPositionList.LEFT_TIME_OUT);
        s_HwPositionRawvalueMap.put((byte)14, HwPositionList.SET_NUMBER);
        s_HwPositionRawvalueMap.put((byte)15, HwPositionList.RIGHT_TIME_OUT);
        s_HwPositionRawvalueMap.put((byte)16, HwPositionList.RIGHT_TEAM_FOUL);
    }
}
