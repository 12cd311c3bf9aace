/*
 * Operations shared by timers: start, stop, pause, setting start, current and end milliseconds,
 * and an interval setter that returns a status code.
 */
package com.galtarix.library.timer;

public interface TimerInterface {
    void startTimer();
    void stopTimer();
    void pauseTimer();
    void setCurrentTime(int milliSec);
    void setStartTime(int milliSec);
    void setEndTime(int milliSec);
    int setInterval(int milliSec);
    boolean isTimerRunning();
    boolean isUpCounter();
    int getStartTime();
    int getCurrentTime();
    int getStartedTime();
    int getEndTime();
    int getInterval();
}
