package com.galtarix.library.gamesystem;

/**
 * Status board fields an updateElement call can target, from court identity to the match main
 * timer.
 */
public enum StatusElement {
    COURT_ID,
    COURT_NAME,
    MATCH_ID,
    MATCH_TITLE,
    MATCH_MAIN_TIMER,
}
