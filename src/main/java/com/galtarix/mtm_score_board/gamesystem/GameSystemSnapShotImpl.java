package com.galtarix.mtm_score_board.gamesystem;

import com.galtarix.mtm_score_board.scoreboard.ScoreBoardDeviceFeatureInterface.Side;

/**
 * Keeps no local cache; updates passed here change nothing.
 */
public class GameSystemSnapShotImpl implements GameSystemSnapShot{

	@Override
	public void updateLocalStorageCache(BasicGameSystem gameSystem, BasicGameSystem.GameElement element, Side recordedSide, int preScore) {
	}

}
