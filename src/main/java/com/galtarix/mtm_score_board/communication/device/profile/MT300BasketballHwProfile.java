/*
 * Describes the basketball layout of the MT300 board as sixteen display slots, each with a byte
 * from 0 to 15 and a drawing type, plus a SET_NUMBER text label. Three static maps hold the data:
 * position to byte, byte back to position, and position to property. They are filled once when the
 * class is first initialised, every instance reads the same maps, and no method here changes them.
 * Each override is a single lookup or copy over one of these maps.
 */
package com.galtarix.mtm_score_board.communication.device.profile;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Basketball의 HW Profile 클래스
 */

public class MT300BasketballHwProfile extends HwProfile {
    // TODO : Refactor this. Remove all static
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
    /**
     * Inverse of the position-to-byte map, keyed by Byte; it holds only the sixteen slot bytes 0
     * to 15, so SET_NUMBER has no reverse entry.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawValueMap = new HashMap<>();
    /**
     * Drawing type per position; each HwProperty is created once here and the same instance is
     * returned to every caller on every instance.
     */
    private static HashMap<HwPositionList, HwProperty> s_HwPropertyMap = new HashMap<>();
    /**
     * Set to an empty array at the end of the static block and not filled anywhere in this class.
     */
    @Deprecated
    private static byte[] m_HwPositionRawValues;

    static {
        // Byte order runs left score hundreds, tens and ones, the two attack slots, right score
        // hundreds, tens and ones, then left foul, left time-outs 1 to 3, right time-outs 3 down
        // to 1 and right foul, so the right side is mirrored.
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_100, (byte) 0);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, (byte) 1);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, (byte) 2);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_ATTACK, (byte) 3);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_ATTACK, (byte) 4);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_100, (byte) 5);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, (byte) 6);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, (byte) 7);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_FOUL, (byte) 8);
        s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT_1, (byte) 9);
        s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT_2, (byte) 10);
        s_HwPositionMap.put(HwPositionList.LEFT_TIME_OUT_3, (byte) 11);
        s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT_3, (byte) 12);
        s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT_2, (byte) 13);
        s_HwPositionMap.put(HwPositionList.RIGHT_TIME_OUT_1, (byte) 14);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_FOUL, (byte) 15);
        // SET_NUMBER shares byte 0 with LEFT_TEAM_SCORE_100 and brings this map to 17 entries;
        // converting 0 back still yields LEFT_TEAM_SCORE_100 because the reverse map has no
        // SET_NUMBER entry.
        s_HwPositionMap.put(HwPositionList.SET_NUMBER, (byte) 0);

        // Must stay the exact inverse of the entries above for bytes 0 to 15; a byte changed in
        // one map but not the other makes a position and its byte stop round-tripping.
        s_HwPositionRawValueMap.put((byte) 0, HwPositionList.LEFT_TEAM_SCORE_100);
        s_HwPositionRawValueMap.put((byte) 1, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put((byte) 2, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawValueMap.put((byte) 3, HwPositionList.LEFT_TEAM_ATTACK);
        s_HwPositionRawValueMap.put((byte) 4, HwPositionList.RIGHT_TEAM_ATTACK);
        s_HwPositionRawValueMap.put((byte) 5, HwPositionList.RIGHT_TEAM_SCORE_100);
        s_HwPositionRawValueMap.put((byte) 6, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put((byte) 7, HwPositionList.RIGHT_TEAM_SCORE_1);
        s_HwPositionRawValueMap.put((byte) 8, HwPositionList.LEFT_TEAM_FOUL);
        s_HwPositionRawValueMap.put((byte) 9, HwPositionList.LEFT_TIME_OUT_1);
        s_HwPositionRawValueMap.put((byte) 10, HwPositionList.LEFT_TIME_OUT_2);
        s_HwPositionRawValueMap.put((byte) 11, HwPositionList.LEFT_TIME_OUT_3);
        s_HwPositionRawValueMap.put((byte) 12, HwPositionList.RIGHT_TIME_OUT_3);
        s_HwPositionRawValueMap.put((byte) 13, HwPositionList.RIGHT_TIME_OUT_2);
        s_HwPositionRawValueMap.put((byte) 14, HwPositionList.RIGHT_TIME_OUT_1);
        s_HwPositionRawValueMap.put((byte) 15, HwPositionList.RIGHT_TEAM_FOUL);

        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_100, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_1, new HwProperty(HwType.FND));
        // RIGHT_TEAM_ATTACK uses POLYGON_0 and LEFT_TEAM_ATTACK uses POLYGON_1, the opposite of
        // their byte order 4 and 3.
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
        // The label text is read from the application resources once, during class initialisation,
        // not per instance, so later resource changes are not reflected here.
        s_HwPropertyMap.put(HwPositionList.SET_NUMBER, new HwProperty(HwType.TEXT, GlobalContextHolder.getApplicationResources().getString(R.string.quarter_unit)));

        m_HwPositionRawValues = new byte[0];
    }

    /**
     * Sets three time-outs per side and three score digits, matching the _1/_2/_3 and _100/_10/_1
     * slots above, and sets the character codes to 11 through 15.
     */
    public MT300BasketballHwProfile() {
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
        // Counts the forward map, which is 17 with SET_NUMBER, while getElementList returns 16
        // slots; the cast to byte is exact for any size up to 127.
        return (byte) s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // Copies the reverse map's values into a new list on each call, so callers may change it;
        // its order is HashMap iteration order over the Byte keys.
        return new ArrayList<>(s_HwPositionRawValueMap.values());
    }

    @Override
    public byte[] retrieveElementPositionRawValues() {
        // Returns the shared static array itself, not a copy.
        return m_HwPositionRawValues;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList hwPosition) {
        // Returns null for a position missing from the forward map; SET_NUMBER yields 0.
        return s_HwPositionMap.get(hwPosition);
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte hwPositionRawValue) {
        // The primitive argument is boxed to Byte for the lookup; any value outside 0 to 15,
        // including negatives, returns null.
        return s_HwPositionRawValueMap.get(hwPositionRawValue);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPosition) {
        // Returns the shared HwProperty, or null for a position with no property.
        return s_HwPropertyMap.get(hwPosition);
    }


}
