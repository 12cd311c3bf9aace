/*
 * Describes a scoreboard layout with three-digit team scores, a serve indicator per team, a
 * one-digit set score per team and a text label for the set number. Static tables map each
 * HwPositionList element to a raw position byte, each raw byte back to an element, and each
 * element to an HwProperty holding its drawing type. The tables are filled once at class
 * initialisation and shared by every instance. The constructor sets inherited per-instance fields,
 * and the overrides answer by direct lookup.
 */
package com.galtarix.mtm_score_board.communication.device.profile;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.mtm_score_board.R;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MT300ServiceSportHwProfile extends HwProfile{
    /**
     * Forward table covering eleven elements; SET_NUMBER shares raw byte 0 with
     * LEFT_TEAM_SCORE_100.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
    /**
     * Reverse table for bytes 0 to 9, with no entry for SET_NUMBER, so byte 0 resolves only to
     * LEFT_TEAM_SCORE_100.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawvalueMap = new HashMap<>();

    /**
     * Drawing type per element; unlike the position tables, this one has no LINE_BOX entry.
     */
    private static HashMap<HwPositionList, HwProperty> s_HwPropertyMap = new HashMap<>();

    @Deprecated
    private static byte m_HwPositionRawValues[] = {
    };

    static {
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_100,       (byte) 0);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10,        (byte) 1);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1,         (byte) 2);
        // The serve cells sit at bytes 3 and 4, between the left score digits at 0 to 2 and the
        // right score digits at 5 to 7.
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SERVE,           (byte) 3);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SERVE,          (byte) 4);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_100,      (byte) 5);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10,       (byte) 6);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1,        (byte) 7);
        // Set scores have only a ones digit, so they cover one cell per team at bytes 8 and 9.
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SET_SCORE_1,     (byte) 8);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SET_SCORE_1,    (byte) 9);
        s_HwPositionMap.put(HwPositionList.SET_NUMBER,                (byte) 0);

        s_HwPositionRawvalueMap.put((byte) 0, HwPositionList.LEFT_TEAM_SCORE_100);
        s_HwPositionRawvalueMap.put((byte) 1, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put((byte) 2, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawvalueMap.put((byte) 3, HwPositionList.LEFT_TEAM_SERVE);
        s_HwPositionRawvalueMap.put((byte) 4, HwPositionList.RIGHT_TEAM_SERVE);
        s_HwPositionRawvalueMap.put((byte) 5, HwPositionList.RIGHT_TEAM_SCORE_100);
        s_HwPositionRawvalueMap.put((byte) 6, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawvalueMap.put((byte) 7, HwPositionList.RIGHT_TEAM_SCORE_1);
        s_HwPositionRawvalueMap.put((byte) 8, HwPositionList.LEFT_TEAM_SET_SCORE_1);
        s_HwPositionRawvalueMap.put((byte) 9, HwPositionList.RIGHT_TEAM_SET_SCORE_1);

        // Hw Properties
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_100, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_1, new HwProperty(HwType.FND));
        // The right serve cell takes POLYGON_0 and the left takes POLYGON_1; swapping them swaps
        // the two shapes.
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SERVE, new HwProperty(HwType.POLYGON_0));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SERVE, new HwProperty(HwType.POLYGON_1));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_100, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, new HwProperty(HwType.FND));

        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SET_SCORE_1, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SET_SCORE_1, new HwProperty(HwType.FND));

        // Resource lookup runs during class initialisation, so GlobalContextHolder must return
        // resources before this class is first used.
        s_HwPropertyMap.put(
                HwPositionList.SET_NUMBER,
                new HwProperty(
                        HwType.TEXT,
                        GlobalContextHolder.getApplicationResources().getString(R.string.set_unit)
                )
        );
    }

    public MT300ServiceSportHwProfile() {
        TIME_OUT_SIZE = 0;
        // Three digits match the hundreds, tens and ones cells each team has in the tables.
        SCORE_DIGIT_LENGTH = 3;
        SCORE_ALIGN = ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.INSIDE;

        A_CHARACTOR = 11;
        d_CHARACTOR = 12;
        H_CHARACTOR = 13;
        P_CHARACTOR = 14;
        F_CHARACTOR = 15;
    }

    @Override
    public byte getElementSize() {
        // Returns 11 because the forward table counts SET_NUMBER, while getElementList returns 10.
        return (byte) s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // Returns a new list of the ten reverse-table values each call, with SET_NUMBER absent;
        // order follows HashMap iteration.
        return new ArrayList<>(s_HwPositionRawvalueMap.values());
    }

    @Override
    public byte[] retrieveElementPositionRawValues() {
        return m_HwPositionRawValues;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList position) {
        // Returns null for any element not in the forward table.
        return s_HwPositionMap.get(position);
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte hwPosition) {
        // Any byte outside 0 to 9 gives null.
        return s_HwPositionRawvalueMap.get(hwPosition);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPositionList) {
        // Returns null for elements without a property, such as LINE_BOX.
        return s_HwPropertyMap.get(hwPositionList);
    }
}
