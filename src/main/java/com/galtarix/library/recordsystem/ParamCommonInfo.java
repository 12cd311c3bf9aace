/*
 * Carries the values every recorded game event shares: the side it concerns, the home side, a
 * sequence number, a value, the set number and the elapsed time within that set.
 */
package com.galtarix.library.recordsystem;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

class ParamCommonInfo {
    public ScoreBoardDeviceFeatureInterface.DisplaySide side;
    public ScoreBoardDeviceFeatureInterface.DisplaySide homeSide;
    public int sequence;
    public int value;
    public int setNumber;
    /**
     * Boxed so that it can be null, unlike the int fields.
     */
    public Integer setElapsedTime;

    ParamCommonInfo(Integer setElapsedTime, int value, ScoreBoardDeviceFeatureInterface.DisplaySide side,
                    int sequence, int setNumber, ScoreBoardDeviceFeatureInterface.DisplaySide homeSide) {
        this.setElapsedTime = setElapsedTime;
        this.value = value;
        this.side = side;
        this.sequence = sequence;
        this.setNumber = setNumber;
        this.homeSide = homeSide;
    }
}
