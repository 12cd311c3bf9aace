/*
 * Serializable callbacks that receive the timer when it starts, finishes, stops and ticks.
 */
package timer;

import java.io.Serializable;

public interface TimerListener extends Serializable {
    public void onStarted(Timer2 aTimer);

    public void onFinished(Timer2 aTimer);

    public void onStopped(Timer2 aTimer);

    public void onTicked(Timer2 aTimer);
}
