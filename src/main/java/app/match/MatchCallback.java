package app.match;

import app.scoreboard.MatchBoard;
import timer.AbstractTimer;

/**
 * Reports a match's state change by its grid row and column, court and order within the court,
 * with the old and new states.
 */
public interface MatchCallback {
    public void onMatch(int row, int column , int courtNumber, int courtMatchOrder, AbstractTimer timer, MatchBoard.MatchState oldState, MatchBoard.MatchState newState);
}
