/*
 * Describes the title version of the football scoreboard layout: the raw byte position and drawing
 * property of each element. Like the plain football profile, it builds three static maps once at
 * class load (element to byte, byte to element, element to property) and answers every lookup from
 * them. The constructor only sets inherited display settings. Unlike that profile it has no set
 * number or foul elements; instead it maps a match text label at byte 18 and places scores INSIDE.
 */
package com.galtarix.library.scoreboard.profile;

import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MT300FootballTitleHwProfile extends HwProfile {
    /* region Constructor */

    public MT300FootballTitleHwProfile() {
        super();

        // No timeout elements are mapped, hence 0; two score digits match the tens and ones
        // positions 3, 4 and 13, 14.
        TIME_OUT_SIZE = 0;
        SCORE_DIGIT_LENGTH = 2;

        // INSIDE placement, the one constructor setting that differs from the plain football
        // profile.
        SCORE_ALIGN = ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.INSIDE;

        // Letter codes 11 to 15, the same as in the other two profiles.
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
     * Element to raw byte; nine entries, shared by every instance.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<>();
    /**
     * Raw byte back to element; it must mirror s_HwPositionMap entry for entry, with no byte used
     * twice.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawValueMap = new HashMap<>();
    /**
     * How each element is drawn; it also holds LINE_BOX, which has no raw byte.
     */
    private static HashMap<HwPositionList, HwProperty> s_HwPropertyMap = new HashMap<>();

    static {
        /************************************************************************************************
         * Match Text
         ************************************************************************************************/
        final Byte s_HwPositionRawValue_MatchTextLabel = 18;
        // The label sits at 18, apart from the score and timer bytes 3 to 14, which keep the same
        // values as in the plain football profile.
        s_HwPositionMap.put(HwPositionList.MATCH_TEXT_LABEL , s_HwPositionRawValue_MatchTextLabel);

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
        // Byte 10 is skipped between the minute and second digits, so it converts to null.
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

        // Reverse entries reuse the same Byte locals as the forward puts, so both maps agree; a
        // new element needs a put here too.
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_MatchTextLabel, HwPositionList.MATCH_TEXT_LABEL);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_LeftTeamScore10, HwPositionList.LEFT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_LeftTeamScore1, HwPositionList.LEFT_TEAM_SCORE_1);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_MainTimerMinute10, HwPositionList.MAIN_TIMER_MINUTE_10);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_MainTimerMinute1, HwPositionList.MAIN_TIMER_MINUTE_1);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_MainTimerSecond10, HwPositionList.MAIN_TIMER_SECOND_10);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_MainTimerSecond1, HwPositionList.MAIN_TIMER_SECOND_1);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_RightTeamScore10, HwPositionList.RIGHT_TEAM_SCORE_10);
        s_HwPositionRawValueMap.put(s_HwPositionRawValue_RightTeamScore1, HwPositionList.RIGHT_TEAM_SCORE_1);

        // This text element is built without a label string, unlike SET_NUMBER in the plain
        // football profile, so class loading reads no resources.
        s_HwPropertyMap.put(HwPositionList.MATCH_TEXT_LABEL,
                new HwProperty(
                        HwType.TEXT
                ));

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

        // LINE_BOX has a property but no position, so only getProperty returns it.
        s_HwPropertyMap.put(HwPositionList.LINE_BOX,
                new HwProperty(
                        HwType.RECTANGLE
                ));

        // The deprecated array is kept empty and returned as is by
        // retrieveElementPositionRawValues.
        m_HwPositionRawValues = new byte[0];
    }

    @Override
    public byte getElementSize() {
        // Returns 9, the number of forward entries.
        return (byte)s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // A new list on each call, in HashMap order rather than by raw byte.
        return new ArrayList<>(s_HwPositionRawValueMap.values());
    }

    @Override
    public byte[] retrieveElementPositionRawValues() {
        return m_HwPositionRawValues;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList hwPositionList) {
        // Null for elements this layout lacks, such as SET_NUMBER, the fouls or LINE_BOX.
        return s_HwPositionMap.get(hwPositionList);
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte hwPosition) {
        // Byte 18 gives MATCH_TEXT_LABEL and 13 gives RIGHT_TEAM_SCORE_10; unmapped bytes such as
        // 5, 10 or 15 give null.
        return s_HwPositionRawValueMap.get(hwPosition);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPositionList) {
        // Null for any element without a property here, for example SET_NUMBER.
        return s_HwPropertyMap.get(hwPositionList);
    }

    /* endregion */
}
