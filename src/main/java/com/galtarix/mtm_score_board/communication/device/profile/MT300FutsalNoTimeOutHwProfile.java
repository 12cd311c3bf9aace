/*
 * Describes a scoreboard layout with two-digit team scores and one foul cell per team, and a text
 * label for the period number. Each HwPositionList element maps to a raw position byte, and the
 * raw byte maps back to the element. Each element also maps to an HwProperty that gives its
 * drawing type. All three tables are static and filled once when the class initialises; the shown
 * code only reads them afterwards, so every instance shares them. The constructor sets
 * per-instance fields inherited from HwProfile, and each override answers directly from one table.
 */
package com.galtarix.mtm_score_board.communication.device.profile;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.mtm_score_board.R;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 세트 대신 하프 단위를 표시한다.
public class MT300FutsalNoTimeOutHwProfile extends HwProfile{
    /**
     * Forward table from element to raw byte; it also holds SET_NUMBER at 0, the same byte as
     * LEFT_TEAM_SCORE_10.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
    /**
     * Reverse table for raw bytes 0 to 5 only; SET_NUMBER has no entry here, so byte 0 resolves to
     * LEFT_TEAM_SCORE_10.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawValueMap = new HashMap<>();

    /**
     * Drawing type per element; LINE_BOX is listed here but is in neither position table.
     */
    private static HashMap<HwPositionList, HwProperty> s_HwPropertyMap = new HashMap<>();

    @Deprecated
    private static byte m_HwPositionRawValues[] = {
    };

    static {
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10,          (byte) 0);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1,           (byte) 1);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10,         (byte) 2);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1,          (byte) 3);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_FOUL,              (byte) 4);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_FOUL,             (byte) 5);
        s_HwPositionMap.put(HwPositionList.SET_NUMBER,                  (byte) 0);

        s_HwPositionRawValueMap.put((byte) 0, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put((byte) 1, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawValueMap.put((byte) 2, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put((byte) 3, HwPositionList.RIGHT_TEAM_SCORE_1);
        s_HwPositionRawValueMap.put((byte) 4, HwPositionList.LEFT_TEAM_FOUL);
        s_HwPositionRawValueMap.put((byte) 5, HwPositionList.RIGHT_TEAM_FOUL);

        // Hw Properties
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_1, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_FOUL, new HwProperty(HwType.FND));
        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_FOUL, new HwProperty(HwType.FND));

        s_HwPropertyMap.put(HwPositionList.LINE_BOX, new HwProperty(HwType.RECTANGLE));
        // The label is read from application resources while the class initialises, so
        // GlobalContextHolder must already supply resources on first use of this class, or
        // initialisation fails.
        s_HwPropertyMap.put(
                HwPositionList.SET_NUMBER,
                new HwProperty(
                        HwType.TEXT,
                        GlobalContextHolder.getApplicationResources().getString(R.string.half_unit)
                )
        );
    }

    public MT300FutsalNoTimeOutHwProfile() {
        TIME_OUT_SIZE = 0;
        // Two digits match the tens and ones cells each team has in the tables, and a time-out
        // size of 0 matches the absence of any time-out element.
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
        // Counts the forward table, so it returns 7 including SET_NUMBER, one more than the six
        // elements getElementList returns.
        return (byte) s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // Builds a fresh list on each call from the reverse table, so SET_NUMBER is left out, and
        // callers can change the list without touching the table; order follows HashMap iteration,
        // not insertion.
        return new ArrayList<>(s_HwPositionRawValueMap.values());
    }

    @Override
    public byte[] retrieveElementPositionRawValues() {
        return m_HwPositionRawValues;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList position) {
        // Returns null for an element with no raw byte, such as LINE_BOX.
        return s_HwPositionMap.get(position);
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte hwPosition) {
        // The byte is boxed for the lookup, and any value outside 0 to 5 gives null.
        return s_HwPositionRawValueMap.get(hwPosition);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPositionList) {
        return s_HwPropertyMap.get(hwPositionList);
    }
}
