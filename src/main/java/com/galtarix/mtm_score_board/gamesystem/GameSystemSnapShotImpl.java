/*
 * Implements the snapshot hook with a method body that leaves every argument and all state
 * unchanged.
 */
package com.galtarix.mtm_score_board.gamesystem;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

public class GameSystemSnapShotImpl implements GameSystemSnapShot{

	@Override
	public void updateLocalStorageCache(BasicGameSystem gameSystem, BasicGameSystem.GameElement element, DisplaySide recordedSide, int preScore) {
	}

}
