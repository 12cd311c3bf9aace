/*
 * Declares setup hooks for each section of a scoreboard controller screen: team names, both
 * scores, timers, quarter, timeouts and fouls.
 */
package com.galtarix.mtm_score_board.ui;

/**
 * ScoreBoardController UI generation interface
 */

public interface ScoreBoardControllerUI {
    void initTeamNamePart();

    void initLeftScorePart();

    void initRightScorePart();

    void initMainTimerPart();

    void initQuarterPart();

    void initTimeoutPart();

    void initFoulPart();

    void initSubTimerPart();
}
