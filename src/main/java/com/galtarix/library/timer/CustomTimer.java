/*
 * Counts milliseconds up or down on a single-thread scheduler and calls subclass hooks on each
 * tick, on start, on stop and on expiry. startTimer picks the up or down runnable by comparing the
 * configured start and end, then schedules it at a fixed rate equal to the interval. Each tick
 * adds or subtracts the interval and reports the new value. When the end is reached, the tick
 * cancels itself through stopTimer, pins the current value to the end and calls onExpired. The
 * value fields are shared between caller threads and the scheduler thread; only startTimer,
 * stopTimer and isTimerRunning are synchronized.
 */
package com.galtarix.library.timer;

import android.util.Log;

import com.galtarix.library.communication.devicefinder.ErrorCode;

import java.io.Serializable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class CustomTimer implements TimerInterface, Serializable {
    private final static String TAG = CustomTimer.class.getSimpleName();

    private int m_IntervalMilliSec;
    private int m_CurrentMilliSec;
    /**
     * Current value captured at the last startTimer call, unlike m_StartInitMilliSec, which is the
     * configured start that reset returns to.
     */
    private int m_StartedMilliSec;
    private int m_StartInitMilliSec;
    private int m_EndMilliSec;
    /**
     * When true, the up runnable never expires; the down runnable checks the end regardless of
     * this flag.
     */
    private boolean m_UnlimitedTimer;
    private boolean m_IsUpCounter = false;

    private ScheduledThreadPoolExecutor m_Timer;
    /**
     * Non-null exactly while a task is scheduled; the guard in startTimer and isTimerRunning both
     * rely on it.
     */
    private ScheduledFuture m_CurrentRunningTask;

    protected abstract void onExpired();
    protected abstract void onCurrentTimeUpdated(int currentMilliSec, boolean isManual);
    protected abstract void onStarted();
    protected abstract void onStopped();

    /**
     * Counts up from 0 without an end; the end of 1 is not checked by the up runnable while the
     * timer is unlimited.
     */
    public CustomTimer(int intervalMilliSec) {
        m_Timer = new ScheduledThreadPoolExecutor(1);
        m_CurrentRunningTask = null;
        m_IntervalMilliSec = intervalMilliSec;

        m_CurrentMilliSec = 0;
        m_StartedMilliSec = 0;
        m_StartInitMilliSec = 0;
        m_EndMilliSec = 1;
        m_UnlimitedTimer = true;
        m_IsUpCounter = true;
    }

    /**
     * Direction follows from start versus end: start 60000 and end 0 counts down, start 0 and end
     * 60000 counts up, and equal values count down.
     */
    public CustomTimer(int intervalMilliSec, int timerStartMilliSec, int timerEndMilliSec) {
        m_Timer = new ScheduledThreadPoolExecutor(1);
        m_CurrentRunningTask = null;
        m_IntervalMilliSec = intervalMilliSec;

        m_CurrentMilliSec = timerStartMilliSec;
        m_StartedMilliSec = timerStartMilliSec;
        m_StartInitMilliSec = timerStartMilliSec;
        m_EndMilliSec = timerEndMilliSec;
        m_UnlimitedTimer = false;
        checkAndUpdateWayOfCounting();
    }

    private void checkAndUpdateWayOfCounting() {
        if (m_StartInitMilliSec >= m_EndMilliSec) {
            m_IsUpCounter = false;
        } else {
            m_IsUpCounter = true;
        }
    }

    /**
     * Pins the value to the end before onExpired, so an overshoot is corrected: interval 300 from
     * 1000 toward 0 ticks 700, 400, 100, -200, and -200 is reported once before it becomes 0.
     */
    private void handleExpired() {
        m_CurrentMilliSec = m_EndMilliSec;
        onExpired();
    }

    private Runnable upTimerRun = new Runnable() {
        @Override
        public void run() {
            // cancel(true) interrupts the scheduler thread, so a tick that sees the interrupt
            // returns without changing the value.
            if (Thread.currentThread().isInterrupted()) {
                Log.d(TAG, "onCancel requested " + m_IntervalMilliSec);
                return;
            }
            m_CurrentMilliSec += m_IntervalMilliSec;
            onCurrentTimeUpdated(m_CurrentMilliSec, false);
            // stopTimer runs first so the running task is cleared and onStopped fires before
            // onExpired.
            if(!m_UnlimitedTimer && m_CurrentMilliSec >= m_EndMilliSec) {
                stopTimer();
                handleExpired();
            }
        }
    };

    private Runnable downTimerRun = new Runnable() {
        @Override
        public void run() {
            if (Thread.currentThread().isInterrupted()) {
                Log.d(TAG, "onCancel requested " + m_IntervalMilliSec);
                return;
            }
            m_CurrentMilliSec -= m_IntervalMilliSec;
            onCurrentTimeUpdated(m_CurrentMilliSec, false);
            // Counting down stops at or below the end, whatever m_UnlimitedTimer says.
            if(m_CurrentMilliSec <= m_EndMilliSec) {
                stopTimer();
                handleExpired();
            }
        }
    };

    public void toggleTimer() {
        if (isTimerRunning()) {
            stopTimer();
        } else {
            startTimer();
        }
    }

    @Override
    public synchronized void startTimer() {
        if (m_CurrentRunningTask == null) {
            m_StartedMilliSec = m_CurrentMilliSec;
            // Starting a timer whose value already equals the end schedules nothing; it reports
            // expiry and stop at once, without onStarted.
            if (m_CurrentMilliSec == m_EndMilliSec) {
                handleExpired();
                onStopped();
                return;
            }
            // Direction comes from the configured start and end, not the current value: with start
            // 0, end 10000 and current 12000, the timer counts up and expires on the first tick at
            // 12100.
            checkAndUpdateWayOfCounting();
            Runnable timerTask;
            if (m_IsUpCounter) {
                timerTask = upTimerRun;
            } else {
                timerTask = downTimerRun;
            }
            Log.d(TAG, "startTimer interval=" + m_IntervalMilliSec + " started=" + m_StartedMilliSec + " current=" + m_CurrentMilliSec + " end=" + m_EndMilliSec);
            // The first tick comes one interval after start. The period is fixed here, so a later
            // interval change alters the step each tick adds but not the tick rate until the next
            // start.
            m_CurrentRunningTask = m_Timer.scheduleAtFixedRate(timerTask, m_IntervalMilliSec, m_IntervalMilliSec, TimeUnit.MILLISECONDS);
            onStarted();
        } else {
            Log.w(TAG, "Timer is already running " + m_CurrentMilliSec + " " + m_EndMilliSec + " " + m_IntervalMilliSec);
        }
    }

    @Override
    public synchronized void stopTimer() {
        // Does nothing when not running, so no onStopped is fired.
        if (m_CurrentRunningTask != null) {
            if (m_CurrentRunningTask.cancel(true)) {
                m_CurrentRunningTask = null;
                onStopped();
            } else {
                Log.e(TAG, "Stopping running task is failed " + m_IntervalMilliSec);
            }
        }
    }

    @Override
    public void pauseTimer() {
        stopTimer();
    }

    @Override
    public void setCurrentTime(int milliSec) {
        m_CurrentMilliSec = milliSec;
        onCurrentTimeUpdated(m_CurrentMilliSec, true);
    }

    @Override
    public void setStartTime(int milliSec) {
        // Changes the direction and the reset target but not the current value.
        m_StartInitMilliSec = milliSec;
        checkAndUpdateWayOfCounting();
    }

    @Override
    public void setEndTime(int milliSec) {
        m_EndMilliSec = milliSec;
        checkAndUpdateWayOfCounting();
    }

    @Override
    public int setInterval(int milliSec) {
        if (milliSec < 100) {
            return ErrorCode.INVALID_PARAMETER.getCode();
        }
        m_IntervalMilliSec = milliSec;
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    public boolean isUpCounter() {
        return m_IsUpCounter;
    }

    @Override
    public int getStartTime() {
        return m_StartInitMilliSec;
    }

    @Override
    public int getCurrentTime() {
        return m_CurrentMilliSec;
    }

    @Override
    public int getStartedTime() {
        return m_StartedMilliSec;
    }

    @Override
    public int getEndTime() {
        return m_EndMilliSec;
    }

    @Override
    public int getInterval() {
        return m_IntervalMilliSec;
    }

    public int getStartInitTime() {
        return m_StartInitMilliSec;
    }

    @Override
    public synchronized boolean isTimerRunning() {
        return m_CurrentRunningTask != null;
    }

    public boolean isTimerExpired() {
        // True after handleExpired pins the value; an exact comparison, so a value set past the
        // end reads as not expired.
        return m_CurrentMilliSec == m_EndMilliSec;
    }

    public boolean isUnlimitedTimer() {
        return m_UnlimitedTimer;
    }

    public int getIntervalTime() {
        return m_IntervalMilliSec;
    }

    public void setIntervalTime(int interval) {
        m_IntervalMilliSec = interval;
    }

    public void reset() {
        // Returns to the configured start rather than the started time, and fires no
        // onCurrentTimeUpdated.
        stopTimer();
        m_CurrentMilliSec = m_StartInitMilliSec;
    }

    public void setUnlimitedTimer(boolean unlimited) {
        m_UnlimitedTimer = unlimited;
    }
}
