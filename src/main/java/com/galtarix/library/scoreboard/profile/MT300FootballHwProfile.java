/*
 * Describes one football scoreboard layout: which display elements exist, the raw byte position
 * each has, and how each is drawn. Three static maps are built once at class load and shared by
 * every instance: element to raw byte, raw byte back to element, and element to drawing property.
 * The constructor only sets display settings inherited from HwProfile, so the lookups answer the
 * same whichever instance is asked. Callers go from an element to its byte with
 * getHwPositionRawValue, from a byte back to an element with convertHwPostionRawValue, and ask
 * getProperty how to render it.
 */
package com.galtarix.library.scoreboard.profile;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.android.R;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MT300FootballHwProfile extends HwProfile {
    /* region Constructor */

    public MT300FootballHwProfile() {
        super();

        // No timeout elements are mapped below, hence 0 slots; two score digits match the tens and
        // ones positions, 3 and 4 on the left and 13 and 14 on the right.
        TIME_OUT_SIZE = 0;
        SCORE_DIGIT_LENGTH = 2;

        // OUTSIDE placement; the title variant sets INSIDE here and otherwise shares these
        // constructor settings.
        SCORE_ALIGN = ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.OUTSIDE;

        // Codes for the letters A, d, H, P and F, consecutive values 11 to 15; the other two
        // profiles set the same codes.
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
     * Element to raw byte; an element absent here, such as LINE_BOX, has no position, and
     * getHwPositionRawValue returns null for it.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
    /**
     * Reverse of s_HwPositionMap, filled by separate puts below; raw bytes must stay unique, since
     * a second put with the same byte replaces the first element.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawValueMap = new HashMap<>();
    /**
     * Drawing property per element; it may hold elements that have no raw byte, as LINE_BOX shows.
     */
    private static HashMap<HwPositionList, HwProperty> s_HwPropertyMap = new HashMap<>();

    static {
        // Each raw byte is kept in a final local so the same value feeds both the forward and the
        // reverse map.
        final Byte s_HwPositionRawValue_SetNumber = 2;
        s_HwPositionMap.put(HwPositionList.SET_NUMBER , s_HwPositionRawValue_SetNumber);

        /************************************************************************************************
         * Left Team Score
         ************************************************************************************************/
        final Byte s_HwPositionRawValue_LeftTeamScore10 = 3;
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_10, s_HwPositionRawValue_LeftTeamScore10);

        final Byte s_HwPositionRawValue_LeftTeamScore1 = 4;
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SCORE_1, s_HwPositionRawValue_LeftTeamScore1);

        /************************************************************************************************
         * Main Timer
         ************************************************************************************************/
        final Byte s_HwPositionRawValue_MainTimerMinute10 = 8;
        // Minute digits take 8 and 9 and second digits 11 and 12; byte 10 is left unmapped, so
        // convertHwPostionRawValue(10) returns null.
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_MINUTE_10, s_HwPositionRawValue_MainTimerMinute10);

        final Byte s_HwPositionRawValue_MainTimerMinute1 = 9;
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_MINUTE_1, s_HwPositionRawValue_MainTimerMinute1);

        final Byte s_HwPositionRawValue_MainTimerSecond10 = 11;
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_SECOND_10, s_HwPositionRawValue_MainTimerSecond10);

        final Byte s_HwPositionRawValue_MainTimerSecond1 = 12;
        s_HwPositionMap.put(HwPositionList.MAIN_TIMER_SECOND_1, s_HwPositionRawValue_MainTimerSecond1);

        /************************************************************************************************
         * Right Team Score
         ************************************************************************************************/
        final Byte s_HwPositionRawValue_RightTeamScore10 = 13;
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_10, s_HwPositionRawValue_RightTeamScore10);

        final Byte s_HwPositionRawValue_RightTeamScore1 = 14;
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SCORE_1, s_HwPositionRawValue_RightTeamScore1);

        /************************************************************************************************
         * Left Team Fouls
         ************************************************************************************************/
        final Byte s_HwPositionRawValue_LeftTeamFoul = 15;
        // Left fouls at 15 and right fouls at 17; 16 is unmapped.
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_FOUL, s_HwPositionRawValue_LeftTeamFoul);

        /************************************************************************************************
         * Right Team Fouls
         ************************************************************************************************/
        final Byte s_HwPositionRawValue_RightTeamFoul = 17;
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_FOUL, s_HwPositionRawValue_RightTeamFoul);

        // These entries must mirror every forward put above; an element put in only one map
        // resolves in one direction only.
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_SetNumber, HwPositionList.SET_NUMBER);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_LeftTeamScore10, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_LeftTeamScore1, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_MainTimerMinute10, HwPositionList.MAIN_TIMER_MINUTE_10);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_MainTimerMinute1, HwPositionList.MAIN_TIMER_MINUTE_1);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_MainTimerSecond10, HwPositionList.MAIN_TIMER_SECOND_10);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_MainTimerSecond1, HwPositionList.MAIN_TIMER_SECOND_1);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_RightTeamScore10, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_RightTeamScore1, HwPositionList.RIGHT_TEAM_SCORE_1);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_LeftTeamFoul, HwPositionList.LEFT_TEAM_FOUL);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_RightTeamFoul, HwPositionList.RIGHT_TEAM_FOUL);

        // SET_NUMBER is the only TEXT element here; its label is read from application resources
        // once, during class initialisation, and stays fixed for all instances afterwards.
        s_HwPropertyMap.put(HwPositionList.SET_NUMBER,
                new HwProperty(
                        HwType.TEXT,
                        GlobalContextHolder.getApplicationResources().getString(R.string.half_unit)
                ));

        // Every score, timer and foul digit is drawn as FND.
        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_10,
                new HwProperty(
                        HwType.FND
                ));

        s_HwPropertyMap.put(HwPositionList.LEFT_TEAM_SCORE_1,
                new HwProperty(
                        HwType.FND
                ));

        s_HwPropertyMap.put(HwPositionList.MAIN_TIMER_MINUTE_10,
                new HwProperty(
                        HwType.FND
                ));

        s_HwPropertyMap.put(HwPositionList.MAIN_TIMER_MINUTE_1,
                new HwProperty(
                        HwType.FND
                ));

        s_HwPropertyMap.put(HwPositionList.MAIN_TIMER_SECOND_10,
                new HwProperty(
                        HwType.FND
                ));

        s_HwPropertyMap.put(HwPositionList.MAIN_TIMER_SECOND_1,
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

        s_HwPropertyMap.put(HwPositionList.RIGHT_TEAM_FOUL,
                new HwProperty(
                        HwType.FND
                ));

        // LINE_BOX gets a property but no raw byte, so getProperty finds it while getElementList
        // and getHwPositionRawValue do not.
        s_HwPropertyMap.put(HwPositionList.LINE_BOX,
                new HwProperty(
                        HwType.RECTANGLE
                ));

        // The deprecated array is left empty; retrieveElementPositionRawValues returns this array,
        // not the mapped bytes.
        m_HwPositionRawValues = new byte[0];
    }

    @Override
    public byte getElementSize(){
        // Size of the forward map, 11 here; the byte cast holds while a profile maps at most 127
        // elements.
        return (byte)s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // A fresh list on each call, so callers may change it without touching the map; HashMap
        // gives no order, so elements are not sorted by raw byte.
        return new ArrayList<>(s_HwPositionRawValueMap.values());
    }

    @Override
    public byte[] retrieveElementPositionRawValues() {
        // Returns the shared array itself, the same empty instance every time.
        return m_HwPositionRawValues;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList hwPositionList) {
        // Null for any element without a raw byte, for example LINE_BOX or a timeout element.
        return s_HwPositionMap.get(hwPositionList);
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte hwPosition) {
        // The byte is boxed for the lookup; 3 gives LEFT_TEAM_SCORE_10, while unmapped bytes such
        // as 10 or 16 give null.
        return s_HwPositionRawValueMap.get(hwPosition);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPositionList) {
        // Null for elements missing from s_HwPropertyMap; SET_NUMBER yields the TEXT property
        // carrying its resource label.
        return s_HwPropertyMap.get(hwPositionList);
    }

    /* endregion */
}
