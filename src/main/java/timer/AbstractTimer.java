/*
 * Counts a millisecond value up or down toward endTime on a one-thread scheduled executor and
 * reports through the subclass hooks onTick, onFinished, onStarted and onStopped. start chooses
 * upRunnable or downRunnable by comparing startTime with endTime, then schedules that runnable at
 * a fixed rate of interval. Each tick changes currentTime by interval while holding the object's
 * lock. A count-up with repeat set never stops by itself, while a count-down always stops at or
 * past endTime and then clamps currentTime to endTime. stop shuts the executor down, and the next
 * start creates a new one.
 */
package timer;

import android.util.Log;

import java.io.Serializable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AbstractTimer implements Timer2,Serializable {



    private static final String TAG = AbstractTimer.class.getSimpleName();

    /**
     * Chosen by updateDirection from startTime and endTime, not from currentTime.
     */
    private boolean forward = false;

    private int currentTime = 0;
    /**
     * Both the tick period in milliseconds and the amount added or removed at each tick.
     */
    private int interval;
    private int startTime = 0;
    /**
     * The value currentTime had when start was last called.
     */
    private int savedTime = 0;
    private int endTime = 0;

    /**
     * Only upRunnable reads this; downRunnable stops at the end whether or not repeat is set.
     */
    private boolean repeat = true;

    /**
     * One thread, so ticks never overlap.
     */
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private ScheduledFuture future = null;

    /**
     * Starts at 0 with end 1 and repeat on, so it counts up without ever finishing.
     */
    public AbstractTimer(int interval) {
        this.interval = interval;

        this.currentTime = 0;
        this.savedTime = 0;
        this.startTime = 0;
        this.endTime = 1;
        repeat = true;
        forward = true;

    }

    /**
     * Runs once toward end. For example, interval 1000, current 10000 and end 0 count down 9000,
     * 8000 and so on, then stop at the tenth tick at 0.
     */
    public AbstractTimer(int interval, int current,
                         int end) {
        this.interval = interval;
        this.currentTime = current;
        this.savedTime = current;
        this.startTime = current;
        this.endTime = end;
        repeat = false;

        updateDirection();
    }

    private void updateDirection(){
        // Equal start and end counts as downward.
        if(startTime >= endTime){
            forward = false;
        }else{
            forward= true;;
        }
    }
    private Runnable upRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (AbstractTimer.this) {
            // A tick that was waiting for the lock while stop cancelled it sees the interrupt and
            // does nothing.
            if (Thread.currentThread().isInterrupted()) {
                Log.d(TAG, "onCancel requested " + interval);
                return;
            }

            // onTick can see a value past endTime. For example, interval 300 and end 1000 give
            // ticks 300, 600, 900, 1200, then finish sets 1000.
            currentTime += interval;
            onTick(currentTime, false);
            // With repeat on, the count-up has no end check.
            if(repeat == true){
            }else{
                if(currentTime>= endTime){
                    // stop runs before finish, so onStopped sees the overshooting value and
                    // onFinished sees endTime.
                    stop();
                    finish();
                }
            }
            }
        }
    };

    private Runnable downRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (AbstractTimer.this) {
            if (Thread.currentThread().isInterrupted()) {
                Log.d(TAG, "onCancel requested " + interval);
                return;
            }

            currentTime -= interval;
            onTick(currentTime, false);
            // For example, interval 300 from 1000 toward 0 ticks 700, 400, 100 and -200, then
            // finish sets 0.
            if(currentTime<= endTime){
                stop();
                finish();
            }
            }
        }
    };

    /**
     * Clamping makes isFinished true even after an overshoot.
     */
    private void finish(){
        currentTime = this.endTime;
        onFinished();
    }
    /**
     * Does not move currentTime; it changes the direction and the value reset returns to.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
        updateDirection();
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public synchronized void start() {

        // A non-null future means a run is scheduled, so a second start is refused.
        if(future != null){
            Log.w(TAG, "Timer is already running "+currentTime + " " +endTime +" "+interval );
            return;
        }

        savedTime = currentTime;
        // Already at the end: reports finished and stopped without scheduling anything, and
        // onStarted is not called.
        if(currentTime == endTime){
            finish();
            onStopped();
            return;

        }
        // Direction comes from startTime, so with start 0, end 100 and current 200 it counts up
        // and stops at the first tick.
        updateDirection();

        Runnable runnable = null;
        if(forward == true){
            runnable = upRunnable;
        }else{
            runnable = downRunnable;
        }

        Log.d(TAG, "startTimer interval=" + interval
                + " started=" + savedTime
                + " current=" + currentTime
                + " end=" + endTime
                );

        // stop shut the old executor down, and a shut-down executor cannot take new tasks.
        if (executor.isShutdown()) {
            executor = new ScheduledThreadPoolExecutor(1);
        }
        // The first tick comes one interval after start, not at once.
        future = executor.scheduleAtFixedRate(runnable, interval,
                interval, TimeUnit.MILLISECONDS);

        onStarted();
    }

    @Override
    public synchronized void stop() {
        if (future != null) {
            // If cancel fails, future stays set, so isRunning stays true and start keeps
            // refusing.
            if (future.cancel(true)) {
                future = null;
                executor.shutdown();
                // onStopped fires only when the cancel succeeds.
                onStopped();
            } else {
                Log.e(TAG, "Stopping running task is failed " + interval);
            }
        }
    }

    /**
     * Passes true as the second onTick argument, unlike scheduled ticks, and checks neither the
     * end nor the direction.
     */
    public synchronized void setCurrentTime(int value){
        currentTime = value;
        onTick(currentTime, true);

    }
    /**
     * No onTick is sent for the restored value.
     */
    public synchronized void reset() {
        stop();
        currentTime = getStartValue();
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
        updateDirection();
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isForward(){
        return forward;
    }

    public synchronized int getCurrentTime() {
        return currentTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getInterval() {
        return interval;
    }


    public int getStartValue(){
        return startTime;
    }

    public int getSavedTime(){
        return savedTime;
    }

    /**
     * True from a successful start until a successful stop.
     */
    public synchronized boolean isRunning(){
        return (future!=null) ? true:false;
    }

    /**
     * Needs an exact match, which holds after finish clamps the value.
     */
    public boolean isFinished(){
        return (currentTime == endTime) ? true:false;
    }
    public void halt() {
        stop();
    }

    public boolean isRepeating(){
        return repeat;
    }

    protected abstract void onTick(int time, boolean fromWatch);

    protected abstract void onFinished();

    protected abstract void onStarted();

    protected abstract void onStopped();
}
