package com.galtarix.mtm_score_board.gamesystem;

import android.util.Pair;

import com.galtarix.mtm_score_board.data.EventJsonHelper;
import com.galtarix.mtm_score_board.scoreboard.ScoreBoardDeviceFeatureInterface.HomeSide;
import com.galtarix.mtm_score_board.scoreboard.ScoreBoardDeviceFeatureInterface.Side;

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
	Pair<Boolean, Object> cancelEvent(HomeSide side, EventJsonHelper.GameEventValue event);

	/**
	 * update with edited score
	 *
	 * @param updateElement
	 * @param recordedSide
	 * @param pre
	 * @param current
	 */
	int editWithEditedRecord(BasicGameSystem.GameElement updateElement, Side recordedSide, int pre, int current);
}
