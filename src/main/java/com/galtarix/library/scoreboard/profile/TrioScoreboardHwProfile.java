/*
 * Pairs twenty-two positions of a three-team scoreboard with raw codes 1 to 22 and back, using two
 * mirrored static maps, and answers the HwProfile queries from them. Codes 1 to 10 cover the score
 * and set-number positions, 11 to 13 serve, 14 to 19 foul and highest-lost, and 20 to 22 colors.
 * getProperty sorts positions into FND or COLOR kinds with a switch, and it must list each mapped
 * position. retrieveElementPositionRawValues returns null rather than an array.
 */
package com.galtarix.library.scoreboard.profile;

import com.galtarix.library.communication.device.profile.HwProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrioScoreboardHwProfile extends HwProfile {
    // Reference to MatchCategory
    public static final int MATCH_CATEGORY_TEXT_ID = 0;

    // Reference to MatchWeight
    public static final int MATCH_WEIGHT_TEXT_ID = 1;

    // Reference to LeftPlayerName
    public static final int LEFT_PLAYER_NAME_TEXT_ID = 2;

    // Reference to RightPlayerName
    public static final int RIGHT_PLAYER_NAME_TEXT_ID = 3;

    /**
     * Position-to-code table read by getHwPositionRawValue and counted by getElementSize.
     */
    private static HashMap<HwPositionList, Byte> s_HwPositionMap = new HashMap<HwPositionList, Byte>();
    /**
     * Code-to-position table read by convertHwPostionRawValue and getElementList; it must mirror
     * the forward map exactly.
     */
    private static HashMap<Byte, HwPositionList> s_HwPositionRawvalueMap = new HashMap<Byte, HwPositionList>();

    static {
        // Codes run 1 to 22 with no gaps; a new position needs a put here, the mirrored put below,
        // and a case in getProperty.
        s_HwPositionMap.put(HwPositionList.MIDDLE_TOTAL_SCORE, (byte) 1);
        s_HwPositionMap.put(HwPositionList.TEAM_MIDDLE_SCORE_LEFT, (byte) 2);
        s_HwPositionMap.put(HwPositionList.TEAM_MIDDLE_SCORE_RIGHT, (byte) 3);
        s_HwPositionMap.put(HwPositionList.TEAM_LEFT_SCORE_MIDDLE, (byte) 4);
        s_HwPositionMap.put(HwPositionList.SET_NUMBER, (byte) 5);
        s_HwPositionMap.put(HwPositionList.TEAM_RIGHT_SCORE_MIDDLE, (byte) 6);
        s_HwPositionMap.put(HwPositionList.LEFT_TOTAL_SCORE, (byte) 7);
        s_HwPositionMap.put(HwPositionList.TEAM_LEFT_SCORE_RIGHT, (byte) 8);
        s_HwPositionMap.put(HwPositionList.TEAM_RIGHT_SCORE_LEFT, (byte) 9);
        s_HwPositionMap.put(HwPositionList.RIGHT_TOTAL_SCORE, (byte) 10);

        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_SERVE, (byte) 11);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_SERVE, (byte) 12);
        s_HwPositionMap.put(HwPositionList.MIDDLE_TEAM_SERVE, (byte) 13);

        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_FOUL, (byte) 14);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_FOUL, (byte) 15);
        s_HwPositionMap.put(HwPositionList.MIDDLE_TEAM_FOUL, (byte) 16);
        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_HIGHEST_LOST, (byte) 17);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_HIGHEST_LOST, (byte) 18);
        s_HwPositionMap.put(HwPositionList.MIDDLE_TEAM_HIGHEST_LOST, (byte) 19);

        s_HwPositionMap.put(HwPositionList.LEFT_TEAM_COLOR, (byte) 20);
        s_HwPositionMap.put(HwPositionList.RIGHT_TEAM_COLOR, (byte) 21);
        s_HwPositionMap.put(HwPositionList.MIDDLE_TEAM_COLOR, (byte) 22);

        // Mirrors the forward block pair for pair, so code 13 gives MIDDLE_TEAM_SERVE and
        // MIDDLE_TEAM_SERVE gives 13.
        s_HwPositionRawvalueMap.put((byte) 1, HwPositionList.MIDDLE_TOTAL_SCORE);
        s_HwPositionRawvalueMap.put((byte) 2, HwPositionList.TEAM_MIDDLE_SCORE_LEFT);
        s_HwPositionRawvalueMap.put((byte) 3, HwPositionList.TEAM_MIDDLE_SCORE_RIGHT);
        s_HwPositionRawvalueMap.put((byte) 4, HwPositionList.TEAM_LEFT_SCORE_MIDDLE);
        s_HwPositionRawvalueMap.put((byte) 5, HwPositionList.SET_NUMBER);

        s_HwPositionRawvalueMap.put((byte) 6, HwPositionList.TEAM_RIGHT_SCORE_MIDDLE);
        s_HwPositionRawvalueMap.put((byte) 7, HwPositionList.LEFT_TOTAL_SCORE);
        s_HwPositionRawvalueMap.put((byte) 8, HwPositionList.TEAM_LEFT_SCORE_RIGHT);
        s_HwPositionRawvalueMap.put((byte) 9, HwPositionList.TEAM_RIGHT_SCORE_LEFT);
        s_HwPositionRawvalueMap.put((byte) 10, HwPositionList.RIGHT_TOTAL_SCORE);
        s_HwPositionRawvalueMap.put((byte) 11, HwPositionList.LEFT_TEAM_SERVE);

        s_HwPositionRawvalueMap.put((byte) 12, HwPositionList.RIGHT_TEAM_SERVE);
        s_HwPositionRawvalueMap.put((byte) 13, HwPositionList.MIDDLE_TEAM_SERVE);

        s_HwPositionRawvalueMap.put((byte) 14, HwPositionList.LEFT_TEAM_FOUL);

        s_HwPositionRawvalueMap.put((byte) 15, HwPositionList.RIGHT_TEAM_FOUL);
        s_HwPositionRawvalueMap.put((byte) 16, HwPositionList.MIDDLE_TEAM_FOUL);
        s_HwPositionRawvalueMap.put((byte) 17, HwPositionList.LEFT_TEAM_HIGHEST_LOST);
        s_HwPositionRawvalueMap.put((byte) 18, HwPositionList.RIGHT_TEAM_HIGHEST_LOST);
        s_HwPositionRawvalueMap.put((byte) 19, HwPositionList.MIDDLE_TEAM_HIGHEST_LOST);

        s_HwPositionRawvalueMap.put((byte) 20, HwPositionList.LEFT_TEAM_COLOR);
        s_HwPositionRawvalueMap.put((byte) 21, HwPositionList.RIGHT_TEAM_COLOR);
        s_HwPositionRawvalueMap.put((byte) 22, HwPositionList.MIDDLE_TEAM_COLOR);
    }

    /**
     * Instances keep no state; all of them share the static tables.
     */
    public TrioScoreboardHwProfile() {}

    @Override
    public byte getElementSize() {
        // Twenty-two entries give 22, well under the byte limit of 127.
        return (byte) s_HwPositionMap.size();
    }

    @Override
    public List<HwPositionList> getElementList() {
        // A new list is built from the reverse map on each call.
        return new ArrayList<HwPositionList>(s_HwPositionRawvalueMap.values());
    }

    @Override
    public byte[] retrieveElementPositionRawValues() {
        // Callers get null here, not the empty array the MTM and T150 profiles return, so they
        // must check for null before reading it.
        return null;
    }

    @Override
    public Byte getHwPositionRawValue(HwPositionList hwPosition) {
        // Returns null for a position this profile lacks, such as MAIN_TIMER_MINUTE_10.
        return s_HwPositionMap.get(hwPosition);
    }

    @Override
    public HwPositionList convertHwPostionRawValue(byte rawValue) {
        // The byte is boxed to Byte for the lookup: 22 gives MIDDLE_TEAM_COLOR, while 0 or 23
        // gives null.
        return s_HwPositionRawvalueMap.get(rawValue);
    }

    @Override
    public HwProperty getProperty(HwPositionList hwPosition) {
        // Switching on a null enum throws NullPointerException, so a null position fails here
        // instead of giving null.
        switch (hwPosition) {
            case MIDDLE_TOTAL_SCORE:
            case TEAM_MIDDLE_SCORE_LEFT:
            case TEAM_MIDDLE_SCORE_RIGHT:
            case TEAM_LEFT_SCORE_MIDDLE:
            case TEAM_LEFT_SCORE_RIGHT:
            case TEAM_RIGHT_SCORE_LEFT:
            case TEAM_RIGHT_SCORE_MIDDLE:
            case LEFT_TOTAL_SCORE:
            case RIGHT_TOTAL_SCORE:
            case LEFT_TEAM_SERVE:
            case RIGHT_TEAM_SERVE:
            case MIDDLE_TEAM_SERVE:
            case LEFT_TEAM_FOUL:
            case RIGHT_TEAM_FOUL:
            case MIDDLE_TEAM_FOUL:
            case LEFT_TEAM_HIGHEST_LOST:
            case RIGHT_TEAM_HIGHEST_LOST:
            case MIDDLE_TEAM_HIGHEST_LOST:

            // SET_NUMBER shares the FND result with the score, serve, foul and highest-lost cases
            // above through fall-through.
            case SET_NUMBER:
                // Creates a new property on each call, unlike the single shared instance in the
                // MTM and T150 profiles.
                return new HwProperty(HwType.FND);

            case LEFT_TEAM_COLOR:
            case RIGHT_TEAM_COLOR:
            case MIDDLE_TEAM_COLOR:
                // The three color positions, codes 20 to 22, are the only ones of COLOR kind.
                return new HwProperty(HwType.COLOR);

            // Null for any position this profile does not map.
            default:
                return null;
        }
    }
}
