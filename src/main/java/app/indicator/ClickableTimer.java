package app.indicator;

import timer.Timer2;
import timer.TimerListener;

/**
 * A view showing a value the user can tap: score, foul, timeout, set and timer indicators.
 */
public interface ClickableTimer {

    int getValue();

    /**
     * Hears an indicator's taps and value changes and, for timer indicators, the timer events.
     * Every callback is optional.
     */
    interface ClickableTimerListener extends TimerListener {
        default void onClick(ClickableTimer indicator) {
        }

        default void onLongClick(ClickableTimer indicator) {
        }

        default void onValueChanged(ClickableTimer indicator, boolean flag) {
        }

        @Override
        default void onStarted(Timer2 timer) {
        }

        @Override
        default void onFinished(Timer2 timer) {
        }

        @Override
        default void onStopped(Timer2 timer) {
        }

        @Override
        default void onTicked(Timer2 timer) {
        }
    }
}
