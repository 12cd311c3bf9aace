package app.match;

import app.scoreboard.MatchBoard;
import timer.AbstractTimer;

/**
 * Reports a match event by number, court and order within the court, with both sides' states.
 */
public interface MatchCallback {
    public void onMatch(int msgType, int matchNumber , int courtNumber, int courtMatchOrder, AbstractTimer timer, MatchBoard.MatchState matchStateA, MatchBoard.MatchState matchStateB);
}
