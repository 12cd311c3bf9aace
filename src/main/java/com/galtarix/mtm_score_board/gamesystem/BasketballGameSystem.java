/*
 * Runs basketball scoring on top of BasicGameSystem, adding team fouls and a second limit timer.
 * Foul counts live in the GameSystemHelper singleton, so getValue, updateElement, switchTeam and
 * the reset paths all read and write one process-wide pair, shared with any other game system that
 * delegates to it. The limit timer is a CustomTimer whose events go out to the callbacks
 * registered in m_LimitTimerCallbacks, and the reset methods stop it before changing its values.
 * Element updates made while no set or match is running raise m_DuringCleaningUp, which keeps
 * checkMatchFinishedConditionReached from reporting a finished match.
 */
package com.galtarix.mtm_score_board.gamesystem;

import com.galtarix.library.communication.device.Manager;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.timer.CustomTimer;
import com.galtarix.library.timer.TimerCallbackInterface.TimerCallback;
import com.galtarix.mtm_score_board.data.MatchOptionManager;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

public abstract class BasketballGameSystem extends BasicGameSystem implements GameSystemFoulInterface {
	/**
	 * When the configured limit time equals this value, resetLimitTimer returns at once and the
	 * timer keeps its current and end values.
	 */
	public static final int LIMIT_TIME_MAX_VALUE = 6099000;
	/**
	 * 14000 ms; resetLimitTimer14Sec adds the 900 ms extra on top of it.
	 */
	private static final int SECONDS_14_IN_MILLI_SEC = 14 * 1000;

	protected int m_LimitTimeMilliSec = 0;

	private CustomTimer m_LimitTimeTimer;
	private Manager<TimerCallback> m_LimitTimerCallbacks;
	/**
	 * Set by preHandleElementUpdated and cleared by postHandleElementUpdated, both only when a set
	 * or the match is not running; while it is true, the match is never reported as finished.
	 */
	private boolean m_DuringCleaningUp = false;

	public BasketballGameSystem()
	{
		super(MatchOptionManager.SportType.BASKETBALL, null);
		// the limit timer keeps 900 ms of extra time below its displayed value
		m_LimitTimeTimer = new CustomTimer(100, 0, 900) {
			@Override
			protected void onTimerUpdated(int currentTime, boolean isUpCounter) {
				// Each timer event goes to every registered callback, and the timer itself is
				// passed so callbacks can read its current state.
				for (TimerCallback callback : m_LimitTimerCallbacks.retrieveElementsList()) {
					callback.onTimerUpdated(this);
				}
			}

			@Override
			protected void onExpired() {
				for (TimerCallback callback : m_LimitTimerCallbacks.retrieveElementsList()) {
					callback.onTimerExpired(this);
				}
			}

			@Override
			protected void onStopped() {
				for (TimerCallback callback : m_LimitTimerCallbacks.retrieveElementsList()) {
					callback.onStopped(this);
				}
			}

			@Override
			protected void onStarted() {
				for (TimerCallback callback : m_LimitTimerCallbacks.retrieveElementsList()) {
					callback.onStarted(this);
				}
			}
		};

		m_LimitTimerCallbacks = new Manager<>();
	}

	@Override
	public Integer getValue(GameElement element, DisplaySide side) {
		// The base class answers first, and the foul count is consulted only when it returns null
		// for FOUL; any side other than LEFT reads the right count.
		Integer ret = super.getValue(element, side);
		if(ret == null) {
			switch (element){
				case FOUL:
					if (side == DisplaySide.LEFT) {
						ret = Integer.valueOf(getLeftFoul());
					} else {
						ret = Integer.valueOf(getRightFoul());
					}
					break;
				default:
					break;
			}
		}
		return ret;
	}

	@Override
	public int updateElement(GameElement element, DisplaySide recordedSide, int value, boolean updateUi, boolean broadcast, boolean updateReflection) {
		if (element == GameElement.FOUL) {
			// Fouls skip the base update and always report success.
			updateFoul(recordedSide, value, updateUi, broadcast, updateReflection);
			return ErrorCode.SUCCESS.getCode();
		} else {
			return super.updateElement(element, recordedSide, value, updateUi, broadcast, updateReflection);
		}
	}

	@Override
	protected void preHandleElementUpdated(GameElement element, DisplaySide side, int value) {
		if (!isSetStarted() || !isMatchStarted()) {
			m_DuringCleaningUp = true;
		}
	}

	@Override
	protected void postHandleElementUpdated(GameElement element, DisplaySide side, int value) {
		if (!isSetStarted() || !isMatchStarted()) {
			m_DuringCleaningUp = false;
		}
	}

	@Override
	protected void postHandleElementUpdated(GameElement element, int updateValue) {}

	@Override
	protected void preHandleElementUpdated(GameElement element, int updateValue) {}

	@Override
	protected void preHandleSetStarted() {
		// Each set starts with both foul counts at 0, shown on the UI and reflection but not
		// recorded.
		resetFouls();
	}

	@Override
	protected void postHandleSetStarted() {}

	@Override
	protected void preHandleSetFinished() {}

	@Override
	protected void postHandleSetFinished() {}

	@Override
	protected boolean checkSetFinishedConditionReached() {
		// Sets are never ended by this check.
		return false;
	}

	@Override
	protected boolean checkMatchFinishedConditionReached() {
		if (m_DuringCleaningUp) {
			return false;
		} else {
			// Example: set number 4 with a finish set number of 4 ends the match, while set number
			// 3 does not.
			return m_SetNumber >= m_MatchFinishSetNumber;
		}
	}

	@Override
	protected void postHandleMatchFinished() {}

	@Override
	protected void preHandleMatchStarted() {}

	@Override
	protected void postHandleMatchStarted() {
	}

	@Override
	protected void preHandleMatchFinished() {}

	@Override
	public void resetGame() {
		super.resetGame();
		resetFouls();
	}

	@Override
	public void resetTime() {
		super.resetTime();
		resetLimitTimer();
	}

	public void resetLimitTimer()
	{
		if(getLimitTime() == LIMIT_TIME_MAX_VALUE)	return;

		// The timer is stopped before its values change, so it stays stopped after the reset; the
		// current time becomes the configured start value as given.
		m_LimitTimeTimer.stopTimer();
		m_LimitTimeTimer.setEndTime(900);
		m_LimitTimeTimer.setCurrentTime((int) getLimitTime());

	}

	public void resetLimitTimer14Sec(){
		m_LimitTimeTimer.stopTimer();
		// Current time 14900 against end time 900 leaves 14000 ms between them, so
		// getLimitCurrentTimeWithoutExtra reads 14000 right after this reset.
		m_LimitTimeTimer.setCurrentTime(SECONDS_14_IN_MILLI_SEC + 900);
		m_LimitTimeTimer.setEndTime(900);
	}

	public void setLimitCurrentTime(int currentTime)
	{
		m_LimitTimeTimer.setCurrentTime(currentTime);
	}

	public void setLimitEndTime(int endTime)
	{
		m_LimitTimeTimer.setEndTime(endTime);
	}

	public int getLimitEndTime()
	{
		return m_LimitTimeTimer.getEndTime();
	}

	public int getLimitCurrentTime()
	{
		return m_LimitTimeTimer.getCurrentTime();
	}

	public boolean isLimitTimerRunning()
	{
		return m_LimitTimeTimer.isTimerRunning();
	}

	public boolean isLimitTimerUpCounter()
	{
		return m_LimitTimeTimer.isUpCounter();
	}

	public void startLimitTimer()
	{
		m_LimitTimeTimer.startTimer();
	}

	public void stopLimitTimer()
	{
		m_LimitTimeTimer.stopTimer();
	}

	public boolean registerLimitTimerCallback(TimerCallback callback)
	{
		return m_LimitTimerCallbacks.registerElement(callback);
	}

	public boolean unregisterLimitTimerCallback(TimerCallback callback)
	{
		return m_LimitTimerCallbacks.unregisterElement(callback);
	}

	public void clearLimitTimerCallbacks()
	{
		m_LimitTimerCallbacks.clearElementList();
	}

	public int getLimitTime()
	{
		return m_LimitTimeTimer.getStartInitTime();
	}

	public void setLimitTime(int time)
	{
		m_LimitTimeTimer.setStartTime(time);
	}

	public int getLimitCurrentTimeWithoutExtra(){
		// Removes the 900 ms extra; at the end value of 900 this returns 0.
		return getLimitCurrentTime() - 900;
	}

	@Override
	public int getTeamFoulTriggerValue()
	{
		return GameSystemHelper.getInstance().getTeamFoulTriggerValue();
	}

	@Override
	public void setTeamFoulTriggerValue(int trigger) {
		GameSystemHelper.getInstance().setTeamFoulTriggerValue(trigger);
	}

	@Override
	public int getRightFoul()
	{
		return GameSystemHelper.getInstance().getRightFoul();
	}

	@Override
	public int getLeftFoul()
	{
		return GameSystemHelper.getInstance().getLeftFoul();
	}

	@Override
	public void updateFoul(DisplaySide side, int foul, boolean updateUi, boolean broadcast, boolean updateReflection)
	{
		// The helper takes updateReflection before broadcast, so the two flags are passed by
		// meaning rather than by position.
		GameSystemHelper.getInstance().updateFoul(this, side, foul, updateUi, updateReflection, broadcast);
	}

	@Override
	public void resetFouls()
	{
		GameSystemHelper.getInstance().resetFouls(this);
	}

	@Override
	public int switchTeam() {
		super.switchTeam();

		// The left count is saved before it is overwritten. Example: left 3 and right 5 become
		// left 5 and right 3, refreshed on the UI and reflection without recording. Success is
		// returned whatever the base switch returned.
		int preLeftFoul = getLeftFoul();
		updateFoul(DisplaySide.LEFT, getRightFoul(), true, false, true);
		updateFoul(DisplaySide.RIGHT, preLeftFoul, true, false, true);

		return ErrorCode.SUCCESS.getCode();
	}

	protected abstract void onLimitTimeTurnedOff();

	public void turnoffLimitTimer()
	{
		m_LimitTimeTimer.stopTimer();
		// Subclasses react only after the timer has stopped.
		onLimitTimeTurnedOff();
	}
}
