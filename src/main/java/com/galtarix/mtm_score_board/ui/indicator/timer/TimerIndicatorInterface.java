/*
 * Adds text-color and display-refresh methods to IndicatorInterface for timer indicators;
 * GameTimeIndicator forwards each one to its inner indicator.
 */
package com.galtarix.mtm_score_board.ui.indicator.timer;

import com.galtarix.library.ui.indicator.IndicatorInterface;

public interface TimerIndicatorInterface extends IndicatorInterface {
    void setRunningStateColor();

    void setRunningStateColorValue(int color);

    void setIdleStateColor();

    void setIdleStateColorValue(int color);

    void updateTextColorByTimerState();

    void updateCounterDisplay();

    void updateCounterDisplay(int time);
}
