/*
 * Declares the team-foul operations shared by game systems and GameSystemHelper: reading each
 * side's count and the trigger value, updating one side, and resetting both.
 */
package com.galtarix.mtm_score_board.gamesystem;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

public interface GameSystemFoulInterface {
    int getTeamFoulTriggerValue();

    void setTeamFoulTriggerValue(int trigger);

    int getRightFoul();

    int getLeftFoul();

    void updateFoul(DisplaySide side, int foul, boolean updateUi, boolean broadcast, boolean updateReflection);

    void resetFouls();
}
