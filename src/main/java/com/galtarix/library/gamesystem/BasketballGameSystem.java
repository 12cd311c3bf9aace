/*
 * Basketball game system that adds a second countdown, the limit timer, beside the base game
 * timer, and keeps foul counts in the shared GameSystemHelper singleton. Start, stop, expiry and
 * tick events of the limit timer are passed on to the callbacks registered in
 * m_LimitTimerCallbacks. Limit-timer values carry an extra 900 ms: resets set the end time to 900,
 * and getLimitCurrentTimeWithoutExtra subtracts the 900 again. An element update made outside a
 * started set and match raises m_DuringCleaningUp between the pre and post update hooks, and while
 * it is raised the match-finished check returns false.
 */
package com.galtarix.library.gamesystem;

import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.timer.CustomTimer;
import com.galtarix.library.timer.TimerCallbackInterface;

public abstract class BasketballGameSystem extends GameSystemBase implements GameSystemFoulInterface {
    /**
     * When getLimitTime() equals this value, resetLimitTimer returns without touching the timer.
     */
    public static final int LIMIT_TIME_MAX_VALUE = 6099000;
    private static final int SECONDS_14_IN_MILLI_SEC = 14000;
    /**
     * Each override loops over the callbacks registered through registerLimitTimerCallback and
     * passes this timer itself, so listeners read times from the timer rather than from event
     * arguments.
     */
    private CustomTimer m_LimitTimeTimer = new CustomTimer(100, 0, 900) {
        @Override
        protected void onStarted() {
            for (TimerCallbackInterface.TimerCallback callback : m_LimitTimerCallbacks.retrieveElementsList()) {
                callback.onStarted(this);
            }
        }

        @Override
        protected void onStopped() {
            for (TimerCallbackInterface.TimerCallback callback : m_LimitTimerCallbacks.retrieveElementsList()) {
                callback.onStopped(this);
            }
        }

        @Override
        protected void onExpired() {
            for (TimerCallbackInterface.TimerCallback callback : m_LimitTimerCallbacks.retrieveElementsList()) {
                callback.onTimerExpired(this);
            }
        }

        @Override
        protected void onCurrentTimeUpdated(int newTime, boolean needSync) {
            for (TimerCallbackInterface.TimerCallback callback : m_LimitTimerCallbacks.retrieveElementsList()) {
                callback.onCurrentTimeUpdated(this);
            }
        }
    };
    protected int m_LimitTimeMilliSec = 0;
    private Manager<TimerCallbackInterface.TimerCallback> m_LimitTimerCallbacks = new Manager<>();
    /**
     * Set by preHandleElementUpdated and cleared by postHandleElementUpdated, both only when the
     * set or the match has not started; read by checkMatchFinishedConditionReached.
     */
    private boolean m_DuringCleaningUp = false;

    public BasketballGameSystem() {
        super(MatchOptionManager.SportType.BASKETBALL, null);
    }

    @Override
    public Integer getValue(GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side) {
        Integer value = super.getValue(element, side);
        if (value != null) {
            return value;
        }

        switch (element) {
            case FOUL:
                return side == ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT ? getLeftFoul() : getRightFoul();
        }
        return null;
    }

    @Override
    public void resetGame() {
        super.resetGame();
        resetFouls();
    }

    @Override
    public void resetTime(boolean notifyUi) {
        super.resetTime(notifyUi);
        resetLimitTimer();
    }

    /**
     * The timer is stopped, its end set to the 900 offset, and its current time set back to the
     * start time from setLimitTime; for example, a limit time of 24900 leaves the current time at
     * 24900, and getLimitCurrentTimeWithoutExtra returns 24000.
     */
    public void resetLimitTimer() {
        if (getLimitTime() == LIMIT_TIME_MAX_VALUE) {
            return;
        }
        m_LimitTimeTimer.stopTimer();
        m_LimitTimeTimer.setEndTime(900);
        m_LimitTimeTimer.setCurrentTime(getLimitTime());
    }

    /**
     * Unlike resetLimitTimer, there is no limit-time check: the timer stops at 14000 + 900 = 14900
     * ms with end 900, so the value without the offset is 14000.
     */
    public void resetLimitTimer14Sec() {

        m_LimitTimeTimer.stopTimer();
        m_LimitTimeTimer.setCurrentTime(SECONDS_14_IN_MILLI_SEC + 900);
        m_LimitTimeTimer.setEndTime(900);
    }

    /**
     * Called by turnoffLimitTimer after the limit timer has been stopped.
     */
    protected abstract void onLimitTimeTurnedOff();

    @Override
    protected boolean checkMatchFinishedConditionReached() {
        if (m_DuringCleaningUp) {
            return false;
        }
        return m_SetNumber >= m_MatchFinishSetNumber;
    }

    public void setLimitCurrentTime(int milliSec) {
        m_LimitTimeTimer.setCurrentTime(milliSec);
    }

    public void setLimitEndTime(int endTime) {
        m_LimitTimeTimer.setEndTime(endTime);
    }

    public int getLimitEndTime() {
        return m_LimitTimeTimer.getEndTime();
    }

    public int getLimitCurrentTime() {
        return m_LimitTimeTimer.getCurrentTime();
    }

    public boolean isLimitTimerRunning() {
        return m_LimitTimeTimer.isTimerRunning();
    }

    public boolean isLimitTimerUpCounter() {
        return m_LimitTimeTimer.isUpCounter();
    }

    public void startLimitTimer() {
        m_LimitTimeTimer.startTimer();
    }

    public void stopLimitTimer() {
        m_LimitTimeTimer.stopTimer();
    }

    public boolean registerLimitTimerCallback(TimerCallbackInterface.TimerCallback callback) {
        return m_LimitTimerCallbacks.registerElement(callback);
    }

    public boolean unregisterLimitTimerCallback(TimerCallbackInterface.TimerCallback callback) {
        return m_LimitTimerCallbacks.unregisterElement(callback);
    }

    public void clearLimitTimerCallbacks() {
        m_LimitTimerCallbacks.clearElementList();
    }

    /**
     * Returns the timer's start time, which is the value passed to setLimitTime.
     */
    public int getLimitTime() {
        return m_LimitTimeTimer.getStartInitTime();
    }

    public void setLimitTime(int limitTimeMilliSec) {
        m_LimitTimeTimer.setStartTime(limitTimeMilliSec);
    }

    // return limit time without extra
    public int getLimitCurrentTimeWithoutExtra() {
        // Removes the 900 ms offset that the resets add; a current time of 900, the end time,
        // reads as 0.
        return getLimitCurrentTime() - 900;
    }

    @Override
    public int switchTeam() {
        super.switchTeam();

        int leftScore = getLeftFoul();

        updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, getRightFoul(), true, false, true);
        updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, leftScore, true, false, true);

        return ErrorCode.SUCCESS.getCode();
    }

    public void turnoffLimitTimer() {
        m_LimitTimeTimer.stopTimer();
        onLimitTimeTurnedOff();
    }

    @Override
    public int getTeamFoulTriggerValue() {
        return GameSystemHelper.getInstance().getTeamFoulTriggerValue();
    }

    @Override
    public void setTeamFoulTriggerValue(int triggerValue) {
        GameSystemHelper.getInstance().setTeamFoulTriggerValue(triggerValue);
    }

    @Override
    public int getRightFoul() {
        return GameSystemHelper.getInstance().getRightFoul();
    }

    @Override
    public int getLeftFoul() {
        return GameSystemHelper.getInstance().getLeftFoul();
    }

    @Override
    public void updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, int foulCount, boolean sendUpdateToScoreboard, boolean triggerCallback, boolean eventByUser) {
        // The helper takes eventByUser before triggerCallback, the reverse of this method's
        // parameter order.
        GameSystemHelper.getInstance().updateFoul(this, side, foulCount, sendUpdateToScoreboard, eventByUser, triggerCallback);
    }

    @Override
    public void updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, int prevValue, int updateDiff, boolean sendUpdateToScoreboard, boolean triggerCallback, boolean eventByUser) {
        // prevValue plus updateDiff is forwarded as the foul count.
        updateFoul(side, prevValue + updateDiff, sendUpdateToScoreboard, triggerCallback, eventByUser);
    }

    @Override
    public void resetFouls() {
        GameSystemHelper.getInstance().resetFouls(this);
    }

    @Override
    public int updateElement(GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean sendToScoreboard, boolean triggerCallback, boolean eventByUser) {
        int result;
        switch (element) {
            case FOUL: {
                updateFoul(side, value, sendToScoreboard, triggerCallback, eventByUser);
                result = ErrorCode.SUCCESS.getCode();
                break;
            }
            default: {
                result = super.updateElement(element, side, value, sendToScoreboard, triggerCallback, eventByUser);
                break;
            }
        }

        return result;
    }

    @Override
    protected int preHandleElementUpdated(GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
        if (!isSetStarted() || !isMatchStarted()) {
            m_DuringCleaningUp = true;
        }
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int postHandleElementUpdated(GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
        if (!isSetStarted() || !isMatchStarted()) {
            m_DuringCleaningUp = false;
        }
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected void preHandleSetStarted() {
        resetFouls();
    }

    @Override
    protected void preHandleSetFinished() {
    }

    @Override
    protected void postHandleSetFinished() {
    }

    @Override
    protected void postHandleSetStarted() {
    }

    @Override
    protected void preHandleMatchStarted() {
    }

    @Override
    protected void postHandleMatchStarted() {
    }

    @Override
    protected void preHandleMatchFinished() {
    }

    @Override
    protected void postHandleMatchFinished() {
    }

    @Override
    protected int preHandleElementUpdated(GameElement element, int value) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int postHandleElementUpdated(GameElement element, int value) {
        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected boolean checkSetFinishedConditionReached() {
        return false;
    }
}
