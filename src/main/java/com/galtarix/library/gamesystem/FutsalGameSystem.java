/*
 * Futsal game system that keeps foul counts in the shared GameSystemHelper singleton and exposes
 * them through the FOUL element. Fouls are cleared when the game resets and in
 * preHandleSetFinished, before each set finishes. The match is finished once the set number
 * reaches the configured final set, and sets never end on their own condition.
 */
package com.galtarix.library.gamesystem;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

public abstract class FutsalGameSystem extends GameSystemBase implements GameSystemFoulInterface {
    public FutsalGameSystem() {
        super(MatchOptionManager.SportType.FUTSAL, null);
    }

    @Override
    public void resetGame() {
        super.resetGame();
        resetFouls();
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
    public int updateElement(GameElement element, ScoreBoardDeviceFeatureInterface.DisplaySide side, int newValue, boolean sendUpdateToScoreboard,
                             boolean triggerCallback, boolean eventByUser) {
        int result;
        switch (element) {
            case FOUL:
                updateFoul(side, newValue, sendUpdateToScoreboard, triggerCallback, eventByUser);
                result = ErrorCode.SUCCESS.getCode();
                break;
            default:
                result = super.updateElement(element, side, newValue, sendUpdateToScoreboard, triggerCallback, eventByUser);
                break;
        }
        return result;
    }

    @Override
    public void updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, int targetValue, boolean sendToScoreboard, boolean triggerCallback, boolean eventByUser) {
        GameSystemHelper.getInstance().updateFoul(this, side, targetValue, sendToScoreboard, eventByUser, triggerCallback);
    }

    @Override
    public void updateFoul(ScoreBoardDeviceFeatureInterface.DisplaySide side, int prevValue, int adjustedDiff, boolean sendToScoreboard, boolean triggerCallback, boolean eventByUser) {
        // prevValue plus adjustedDiff is forwarded as the target foul count.
        updateFoul(side, prevValue + adjustedDiff, sendToScoreboard, triggerCallback, eventByUser);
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

        return ErrorCode.SUCCESS.getCode();
    }

    @Override
    protected boolean checkMatchFinishedConditionReached() {
        return m_SetNumber >= m_MatchFinishSetNumber;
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
        resetFouls();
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
