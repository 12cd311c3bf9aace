/*
 * Callbacks for status board user actions. One method reports new left and right game ids, and two
 * overloads report a status change with its timer, the second also passing a saved previous
 * status.
 */
package com.galtarix.mtm_score_board.ui.activity.statusBoard;

import com.galtarix.library.gamesystem.StatusBoardGameSystem;
import com.galtarix.library.timer.CustomTimer;

public interface StatusBoardUserActionListener {
	void onMatchIdChanged(int gameIdLeft, int gameIdRight, int rule, int pageNum, int option);

	void onStatusChanged(int gameIdLeft, int gameIdRight, int rule, int pageNum, CustomTimer
		timer, StatusBoardGameSystem.Status status);
	void onStatusChanged(int gameIdLeft, int gameIdRight, int rule, int pageNum, CustomTimer
		timer, StatusBoardGameSystem.Status status, StatusBoardGameSystem.Status savedprevStatus);
}
