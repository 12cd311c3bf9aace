/*
 * Football game system that adds an MT300UpCounterPolyfill beside the base game timer and keeps
 * foul counts in the shared GameSystemHelper singleton. The polyfill is registered and
 * unregistered together with each timer callback, and it is reset to the current time divided by
 * 100 whenever the game time is set or reset. moveToNextSet either ends the match or moves the
 * timer window forward by one half-length, and setCurrentTime keeps the polyfill in step. The
 * match name is only stored here.
 */
package com.galtarix.library.gamesystem;

import android.util.Log;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.contestsystem.MatchSystem;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.scoreboard.Mt300.MT300UpCounterPolyfill;
import com.galtarix.library.scoreboard.Mt300.MT300v1;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.timer.TimerCallbackInterface;

public abstract class FootballGameSystem extends GameSystemBase implements GameSystemFoulInterface, MatchSystem {
    private static final String TAG = FootballGameSystem.class.getSimpleName();
    private String m_MatchName;
    /**
     * Reset with milliseconds divided by 100, so 45000 ms becomes 450.
     */
    private MT300UpCounterPolyfill<MT300v1> m_UpCountPolyfill = new MT300UpCounterPolyfill<>();


    public FootballGameSystem() {
        super(MatchOptionManager.SportType.FOOTBALL, null);
        setIntervalTime(1000);
    }

    @Override
    public boolean registerCallback(TimerCallbackInterface.TimerCallback timerCallback) {
        boolean result = super.registerCallback(timerCallback);
        boolean polyFilledState = super.registerCallback(m_UpCountPolyfill);

        if (!polyFilledState) {
            Log.w(TAG, "PolyFill registering callback failed");
        }

        return result;
    }

    @Override
    public boolean unregisterCallback(TimerCallbackInterface.TimerCallback timerCallback) {
        boolean polyFilledState = super.unregisterCallback(m_UpCountPolyfill);

        if (!polyFilledState) {
            Log.w(TAG, "PolyFill un-registering callback failed");
        }

        return super.unregisterCallback(timerCallback);
    }

    @Override
    public void resetGameTime(boolean allowTimeChangeToUi) {
        super.resetGameTime(allowTimeChangeToUi);
        m_UpCountPolyfill.reset(getCurrentTime() / 100);
    }

    @Override
    public void resetGame() {
        super.resetGame();
        resetFouls();
    }

    @Override
    public void setCurrentTime(int milliSec) {
        super.setCurrentTime(milliSec);
        m_UpCountPolyfill.reset(milliSec / 100);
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
    public int updateElement(GameElement type, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value, boolean sendUpdateToScoreboard,
                             boolean triggerCallback, boolean eventByUser) {
        int result;
        switch (type) {
            case FOUL:
                updateFoul(side, value, sendUpdateToScoreboard, triggerCallback, eventByUser);
                result = com.galtarix.library.communication.devicefinder.ErrorCode.SUCCESS.getCode();
                break;
            default:
                result = super.updateElement(type, side, value, sendUpdateToScoreboard, triggerCallback, eventByUser);
                break;
        }
        return result;
    }

    @Override
    public void updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, int foulCount, boolean sendUpdateToScoreboard, boolean triggerCallback, boolean eventByUser) {
        // The helper takes eventByUser before triggerCallback, the reverse of this method's
        // parameter order.
        GameSystemHelper.getInstance().updateFoul(this, side, foulCount, sendUpdateToScoreboard, eventByUser, triggerCallback);
    }

    @Override
    public void updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, int prevValue, int updateDiff, boolean sendUpdateToScoreboard, boolean triggerCallback, boolean eventByUser) {
        // The new foul count is the previous value plus updateDiff.
        updateFoul(side, prevValue + updateDiff, sendUpdateToScoreboard, triggerCallback, eventByUser);
    }

    @Override
    public void resetFouls() {
        GameSystemHelper.getInstance().resetFouls(this);
    }

    @Override
    public int switchTeam() {
        super.switchTeam();

        int leftFoul = getLeftFoul();
        updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, getRightFoul(), true, false, true);
        updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, leftFoul, true, false, true);

        return com.galtarix.library.communication.devicefinder.ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected boolean checkMatchFinishedConditionReached() {
        return m_SetNumber >= m_MatchFinishSetNumber;
    }

    @Override
    public void moveToNextSet(boolean allowUiTimeUpdate) {
        stopTimer();

        if (checkMatchFinishedConditionReached()) {
            finishSetIfNotFinished(true);
            matchFinished(m_LeftScore, m_RightScore, allowUiTimeUpdate);
        } else {
            setFinished(m_LeftScore, m_RightScore, allowUiTimeUpdate);
            updateElement(GameElement.SET_NUMBER, ++m_SetNumber);

            // Each half keeps the current window's length: start 0 and end 2700000 with the set
            // number now 2 give start 2700000 and end 5400000.
            int durationInFirstHalf = getEndTime() - getStartTime();
            int startTime = (m_SetNumber - 1) * durationInFirstHalf;
            int endTime = m_SetNumber * durationInFirstHalf;
            setEndTime(endTime);
            setStartTime(startTime);
            setCurrentTime(startTime);
        }
    }

    @Override
    public String getMatchName() {
        return m_MatchName;
    }

    @Override
    public void setMatchName(String matchName, boolean sendNameToUi, boolean flushNetworkBuffer, boolean triggerCallback) {
        m_MatchName = matchName;
    }

    @Override
    protected int preHandleElementUpdated(GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
        return com.galtarix.library.communication.devicefinder.ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int postHandleElementUpdated(GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value) {
        return com.galtarix.library.communication.devicefinder.ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int preHandleElementUpdated(GameElement element, int value) {
        return com.galtarix.library.communication.devicefinder.ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected int postHandleElementUpdated(GameElement element, int value) {
        return com.galtarix.library.communication.devicefinder.ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected boolean checkSetFinishedConditionReached() {
        return false;
    }

    @Override
    protected void preHandleSetStarted() {
    }

    @Override
    protected void postHandleSetStarted() {
    }

    @Override
    protected void preHandleSetFinished() {
    }

    @Override
    protected void postHandleSetFinished() {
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
}
