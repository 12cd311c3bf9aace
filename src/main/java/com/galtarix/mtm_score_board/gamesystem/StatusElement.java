/*
 * Lists the five status fields: court id and name, match id and title, main timer.
 */
package com.galtarix.mtm_score_board.gamesystem;

public enum StatusElement {
	COURT_ID, COURT_NAME, MATCH_ID, MATCH_TITLE, MATCH_MAIN_TIMER
}
