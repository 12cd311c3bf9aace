/*
 * Holds a single, lazily created store of left and right foul counts and the team foul trigger
 * value, shared by every game system that delegates to it. updateFoul with a game system stores
 * the count, then notifies that system for each requested target.
 */
package com.galtarix.mtm_score_board.gamesystem;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

public class GameSystemHelper implements GameSystemFoulInterface {
	private static GameSystemHelper s_Instance = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized GameSystemHelper getInstance() {
		if(s_Instance == null) {
			s_Instance = new GameSystemHelper();
		}
		return s_Instance;
	}

	private int m_RightFoul;
	private int m_LeftFoul;
	private int m_TeamFoulTriggerValue;

	@Override
	public int getTeamFoulTriggerValue() {
		return m_TeamFoulTriggerValue;
	}

	@Override
	public void setTeamFoulTriggerValue(int trigger) {
		m_TeamFoulTriggerValue = trigger;
	}

	@Override
	public int getRightFoul()
	{
		return m_RightFoul;
	}

	@Override
	public int getLeftFoul()
	{
		return m_LeftFoul;
	}

	@Override
	@Deprecated
	public void updateFoul(DisplaySide side, int foul, boolean updateUi, boolean broadcast, boolean updateReflection)
	{
	}

	public void updateFoul(BasicGameSystem bgs, DisplaySide side, int foul, boolean updateUi, boolean updateReflection, boolean broadcast)
	{
		if(side == DisplaySide.LEFT)	m_LeftFoul = foul;
		else					m_RightFoul = foul;

		if(updateUi)			bgs.onUiUpdated(bgs, BasicGameSystem.GameElement.FOUL, side, foul);
		if(updateReflection)	bgs.onReflectionUpdated(bgs, BasicGameSystem.GameElement.FOUL, side, foul);
		// Broadcast hands the change to recordEvents, which resetFouls never asks for.
		if(broadcast)			bgs.recordEvents(BasicGameSystem.GameElement.FOUL, side, foul);
	}

	public void resetFouls(BasicGameSystem bgs) {
		// Both sides are zeroed with UI and reflection refreshes but without recording.
		updateFoul(bgs, DisplaySide.LEFT, 0, true, true, false);
		updateFoul(bgs, DisplaySide.RIGHT, 0, true, true, false);
	}

	@Override
	@Deprecated
	public void resetFouls() {
	}
}
