package com.galtarix.mtm_score_board.gamesystem;

import com.galtarix.mtm_score_board.scoreboard.ScoreBoardDeviceFeatureInterface.Side;

public interface GameSystemSnapShot {

	/**
	 * preScore is the value before the element changed on recordedSide.
	 */
	void updateLocalStorageCache(BasicGameSystem gameSystem, BasicGameSystem.GameElement element, Side recordedSide, int preScore);

}
