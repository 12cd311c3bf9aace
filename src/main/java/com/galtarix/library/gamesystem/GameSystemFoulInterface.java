/*
 * Foul-count operations shared by sport game systems: a team-foul switch and trigger value, a
 * count per side, two ways to set a count, and a reset of both sides.
 */
package com.galtarix.library.gamesystem;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

public interface GameSystemFoulInterface {

    boolean isUsingTeamFoul();

    void useTeamFoul(boolean useTeamFoul);

    int getTeamFoulTriggerValue();

    void setTeamFoulTriggerValue(int triggerValue);

    int getRightFoul();

    int getLeftFoul();

    void updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, int foulCount, boolean sendUpdateToScoreboard, boolean triggerCallback, boolean eventByUser);

    /**
     * In the implementations shown, the stored count becomes prevValue + updateDiff; for example 3
     * and 1 give 4.
     */
    void updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, int prevValue, int updateDiff, boolean sendUpdateToScoreboard, boolean triggerCallback, boolean eventByUser);

    void resetFouls();

}
