/*
 * Declares one hook that receives a game system, the changed element, its recorded side and the
 * previous score for updating a local storage cache.
 */
package com.galtarix.mtm_score_board.gamesystem;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

public interface GameSystemSnapShot {

	void updateLocalStorageCache(BasicGameSystem gameSystem, BasicGameSystem.GameElement element, DisplaySide recordedSide, int preScore);

}
