package com.galtarix.mtm_score_board.gamesystem;

import android.util.Pair;

import com.galtarix.mtm_score_board.data.EventJsonHelper;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.ScoreBoardTeam;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface.DisplaySide;

/**
 * Corrections to recorded game values. Results are ErrorCode values, or a success flag paired with
 * a value.
 */
public interface GameSystemModiferInterface {
	/**
	 * cancel event which is latest event
	 */
	Pair<Boolean, Object> cancelEvent();

	/**
	 * cancel the event of the given side and type
	 *
	 * @param side
	 * @param event
	 */
	Pair<Boolean, Object> cancelEvent(ScoreBoardTeam side, EventJsonHelper.GameEventValue event);

	/**
	 * update with edited score
	 *
	 * @param updateElement
	 * @param recordedSide
	 * @param pre
	 * @param current
	 */
	int editWithEditedRecord(BasicGameSystem.GameElement updateElement, DisplaySide recordedSide, int pre, int current);
}
