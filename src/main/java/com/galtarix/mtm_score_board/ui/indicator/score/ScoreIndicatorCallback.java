/*
 * Indicator callback with one extra hook, onTtsOperation, which receives the indicator concerned.
 */
package com.galtarix.mtm_score_board.ui.indicator.score;

import com.galtarix.library.ui.indicator.IndicatorInterface;

public interface ScoreIndicatorCallback extends IndicatorInterface.IndicatorCallback
{
    void onTtsOperation(IndicatorInterface view);
}
