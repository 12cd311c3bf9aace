package com.galtarix.library.communication.device.profile;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.util.List;

/**
 * Maps the one-byte position codes a scoreboard uses to HwPositionList entries, with a property
 * for each registered element. getElementSize returns a byte, so a count of 128 would read as
 * -128.
 */
public abstract class HwProfile {
    public static enum HwType {
        FND,
        TEXT,
        RECTANGLE,
        POLYGON_0,
        POLYGON_1,
        COLOR
    }

    /**
     * Suffixes _100, _10 and _1 mark the hundreds, tens and units digit of one numeric field. For
     * example, a score of 125 fills the _100, _10 and _1 entries with 1, 2 and 5.
     */
    public static enum HwPositionList {
        // FND
        MAIN_TIMER_MINUTE_10,
        MAIN_TIMER_MINUTE_1,
        MAIN_TIMER_SECOND_10,
        MAIN_TIMER_SECOND_1,
        LEFT_TEAM_SCORE_100,
        LEFT_TEAM_SCORE_10,
        LEFT_TEAM_SCORE_1,
        SUB_TIMER_10,
        SUB_TIMER_1,
        RIGHT_TEAM_SCORE_100,
        RIGHT_TEAM_SCORE_10,
        RIGHT_TEAM_SCORE_1,

        // FOUL
        LEFT_TEAM_FOUL,
        LEFT_TEAM_FOUL_2,
        LEFT_TIME_OUT,
        SET_NUMBER,
        RIGHT_TIME_OUT,
        RIGHT_TEAM_FOUL,
        RIGHT_TEAM_FOUL_2,
        MIDDLE_TEAM_FOUL,

        // COLOR
        LEFT_TEAM_COLOR,
        RIGHT_TEAM_COLOR,
        MIDDLE_TEAM_COLOR,

        // OTHER
        LEFT_TEAM_ATTACK,
        RIGHT_TEAM_ATTACK,
        // Time-out
        LEFT_TIME_OUT_1,
        LEFT_TIME_OUT_2,
        LEFT_TIME_OUT_3,
        RIGHT_TIME_OUT_1,
        RIGHT_TIME_OUT_2,
        RIGHT_TIME_OUT_3,

        LEFT_TEAM_SET_SCORE_100,
        LEFT_TEAM_SET_SCORE_10,
        LEFT_TEAM_SET_SCORE_1,
        RIGHT_TEAM_SET_SCORE_100,
        RIGHT_TEAM_SET_SCORE_10,
        RIGHT_TEAM_SET_SCORE_1,

        LEFT_TEAM_SERVE,
        RIGHT_TEAM_SERVE,
        MIDDLE_TEAM_SERVE,
        LINE_BOX,
        COURT_TEXT_LABEL,
        MATCH_TEXT_LABEL,
        MATCH_NUMBER_100,
        MATCH_NUMBER_10,
        MATCH_NUMBER_1,
        MATCH_UNIT,
        CONTEST_LABEL,
        CONTEST_CATEGORY_LABEL,
        LEFT_TOTAL_SCORE,
        RIGHT_TOTAL_SCORE,
        MIDDLE_TOTAL_SCORE,
        TEAM_MIDDLE_SCORE_LEFT,
        TEAM_MIDDLE_SCORE_RIGHT,
        TEAM_LEFT_SCORE_MIDDLE,
        TEAM_RIGHT_SCORE_MIDDLE,
        TEAM_LEFT_SCORE_RIGHT,
        TEAM_RIGHT_SCORE_LEFT,

        LEFT_TEAM_HIGHEST_LOST,
        RIGHT_TEAM_HIGHEST_LOST,
        MIDDLE_TEAM_HIGHEST_LOST,
    }

    public static class HwProperty {
        public HwProperty(HwType hwType) {
            this(hwType, null);
        }

        /**
         * unit stays null when it is not given, as with the one-argument constructor.
         */
        public HwProperty(HwType hwType, String unit) {
            this.HwType = hwType;
            this.unit = unit;
        }

        public HwType HwType;
        public String unit = null;
    }

    /**
     * These are instance fields, not constants, so each profile can reassign them. A and H share
     * 0x0B, and d and P share 0x0C, so the byte alone does not tell them apart.
     */
    public byte FND_TURN_OFF_VALUE = (byte)0x0A;
    public byte A_CHARACTOR = (byte)0x0B;
    public byte d_CHARACTOR = (byte)0x0C;
    public byte H_CHARACTOR = (byte)0x0B;
    public byte P_CHARACTOR = (byte)0x0C;
    public byte F_CHARACTOR = (byte)0x0F;

    // Scoreboard Default Time Out Size
    public int TIME_OUT_SIZE = 0;
    public int SCORE_DIGIT_LENGTH = 2;

    // Scoreboard Align Value is default Outside Align
    public ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement SCORE_ALIGN = ScoreBoardDeviceFeatureInterface.ScoreBoardPlacement.OUTSIDE;

    /**
     * This method is used to return byte array for mapping pos to HpPositionList
     *
     * e.g. If you input "{0x00, 0x04, 0x01, 0x08}", it will contain position mapping as follow:
     * [byte]...............................................[HwPositionList]
     * 0x00                        ->            MAIN_TIMER_MINUTE_10
     * 0x04                        ->            LEFT_TEAM_SCORE_10
     * 0x01                        ->            MAIN_TIMER_MINUTE_1
     * 0x08                        ->            SUB_TIMER_10
     *
     * @return          byte array to need mapping to HwPositon...which in scoreboard pattern
     */
    abstract public byte[] retrieveElementPositionRawValues();

    /**
     * Method to do convert to H/W raw value to scoreboard's position(raw value convert to HwPositonList)
     * @param hwPositionRawValue    H/W raw value of a scoreboard position
     * @return                      return hw-scoreboard's pattern item(HwPositionList)<br>
     *                              If has no mapped item, return null.
     */
    abstract public HwPositionList convertHwPostionRawValue(byte hwPositionRawValue);

    /**
     * Method to retrieve raw value from registered Hw element list.
     * @param positionList      scoreboard position (e.g. LEFT_TEAM_SCORE_10)
     * @return                  matched raw value<br>
     *                          If element is not registered, return null.
     */
    abstract public Byte getHwPositionRawValue(HwPositionList positionList);

    /**
     * Method to get number of registered elements.
     * @return number of list
     */
    abstract public byte getElementSize();

    /**
     * Method to get registered hwPositonList from included element.
     * @return  return all list of registered hwPositonList
     */
    abstract public List<HwPositionList> getElementList();

    /**
     * This method is used to get Hw property as like HwType, Unit String etc.
     * @param hwPositonList    If hwPositonList include pattern list, then it will has property HwProperty
     *                          If not contains, return null
     * @return                  HwProperty
     */
    abstract public HwProperty getProperty(HwPositionList hwPositonList);


}
