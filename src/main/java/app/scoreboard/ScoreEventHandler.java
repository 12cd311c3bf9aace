/*
 * Serializable callback that receives the match, event kind, side and value of each applied event.
 */
package app.scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

import java.io.Serializable;

public interface ScoreEventHandler extends Serializable {
	void onEventApplied(AbstractMatch match, AbstractMatch.MatchEvent event, ScoreBoardDeviceFeatureInterface.DisplaySide side, int value);
}
