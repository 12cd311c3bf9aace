package listener;

import app.indicator.ClickableTimer;
import hold.HoldListener;

import com.galtarix.mtm_score_board.ui.indicator.score.ScoreIndicator;

/**
 * Score indicator events under score-entry names: a tap is a press, or "match not started" while
 * the indicator takes no input; a value change is reported with its by-user flag; and the end of
 * a run of taps (the hold) is the release.
 */
public abstract class ScoreIndicatorListener implements ClickableTimer.ClickableTimerListener, HoldListener {

    public abstract void onUserChanged(ClickableTimer indicator, boolean byUser);

    public abstract void onReleased(ClickableTimer indicator);

    public abstract void onPress(ClickableTimer indicator);

    public abstract void onMatchNotStarted(ClickableTimer indicator);

    @Override
    public void onClick(ClickableTimer indicator) {
        if (indicator instanceof ScoreIndicator && !((ScoreIndicator) indicator).getUserInteraction()) {
            onMatchNotStarted(indicator);
        } else {
            onPress(indicator);
        }
    }

    @Override
    public void onValueChanged(ClickableTimer indicator, boolean byUser) {
        onUserChanged(indicator, byUser);
    }

    @Override
    public void onHold(ClickableTimer indicator) {
        onReleased(indicator);
    }
}
