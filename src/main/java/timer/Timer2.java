/*
 * Timer access for callers: direction, start, current and end times, running state, stopping, and
 * setting the current value.
 */
package timer;

public interface Timer2 {

    public boolean isForward();
    public int getCurrentTime();
    public int getEndTime();
    public int getStartTime();

    public void stop();
    public boolean isRunning();
    public void halt();
    public void setCurrentTime(int aValue);



}
