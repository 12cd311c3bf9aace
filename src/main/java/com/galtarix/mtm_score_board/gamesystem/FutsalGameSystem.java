/*
 * Runs futsal scoring on BasicGameSystem with team fouls but no limit timer. Foul counts and the
 * trigger value live in the GameSystemHelper singleton, so every read, update and reset goes
 * through that shared state. FOUL reads fall back to those counts when the base getValue returns
 * null, and FOUL writes go to updateFoul instead of the base. Fouls are cleared on a game reset
 * and before each set finishes.
 */
package com.galtarix.mtm_score_board.gamesystem;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.mtm_score_board.data.MatchOptionManager;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

public abstract class FutsalGameSystem extends BasicGameSystem implements GameSystemFoulInterface {
	public FutsalGameSystem()
	{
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
	public void setTeamFoulTriggerValue(int trigger) {
		GameSystemHelper.getInstance().setTeamFoulTriggerValue(trigger);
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
	public Integer getValue(GameElement element, DisplaySide side) {
		// A null from the base class is the only case filled in here, and only for FOUL; any side
		// other than LEFT reads the right count.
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
			updateFoul(recordedSide, value, updateUi, broadcast, updateReflection);
			return ErrorCode.SUCCESS.getCode();
		} else {
			return super.updateElement(element, recordedSide, value, updateUi, broadcast, updateReflection);
		}
	}

	@Override
	public void updateFoul(DisplaySide side, int foul, boolean updateUi, boolean broadcast, boolean updateReflection) {
		GameSystemHelper.getInstance().updateFoul(this, side, foul, updateUi, updateReflection, broadcast);
	}

	@Override
	public void resetFouls() {
		GameSystemHelper.getInstance().resetFouls(this);
	}

	@Override
	public int switchTeam() {
		super.switchTeam();

		// Saving the left count first lets the two counts swap, so 2 and 4 become 4 and 2, shown
		// on the UI and reflection but not recorded.
		int preLeftFoul = getLeftFoul();
		updateFoul(DisplaySide.LEFT, getRightFoul(), true, false, true);
		updateFoul(DisplaySide.RIGHT, preLeftFoul, true, false, true);

		return ErrorCode.SUCCESS.getCode();
	}

	@Override
	protected boolean checkMatchFinishedConditionReached() {
		// No cleaning-up guard applies here, so the match ends as soon as the set number reaches
		// the finishing set number.
		return m_SetNumber >= m_MatchFinishSetNumber;
	}

	@Override
	protected void preHandleSetStarted() {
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
	protected void preHandleSetFinished() {
		// Both counts are zeroed before the set finishes, on the UI and reflection only.
		resetFouls();
	}

	@Override
	protected void postHandleSetFinished() {

	}

	@Override
	protected boolean checkSetFinishedConditionReached() {
		// Sets never end through this check.
		return false;
	}

	@Override
	protected void postHandleElementUpdated(GameElement element, DisplaySide side, int value) {

	}

	@Override
	protected void postHandleElementUpdated(GameElement element, int updateValue) {

	}

	@Override
	protected void preHandleElementUpdated(GameElement element, DisplaySide side, int value) {

	}

	@Override
	protected void preHandleElementUpdated(GameElement element, int updateValue) {

	}
}
