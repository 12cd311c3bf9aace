/*
 * Listener registration for timer events; each callback gets the timer itself, which it queries
 * for values instead of receiving them as arguments.
 */
package com.galtarix.library.timer;

import java.io.Serializable;

public interface TimerCallbackInterface {
    boolean registerCallback(TimerCallback callback);
    boolean unregisterCallback(TimerCallback callback);
    void clearCallbacks();

    interface TimerCallback extends Serializable {
        void onStarted(TimerInterface timer);
        void onStopped(TimerInterface timer);
        void onCurrentTimeUpdated(TimerInterface timer);
        void onTimerExpired(TimerInterface timer);
    }
}
