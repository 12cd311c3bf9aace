/*
 * Extends GameResult, forwarding all eleven constructor arguments, subtitle included, unchanged to
 * the superclass constructor.
 */
package app.scoreboard.history;

import com.galtarix.library.record_manager.model.GameResult;

public class GameResultItem extends GameResult {
    private String subtitle = null;

    public GameResultItem(int mId, String title, String subtitle, String date, String strMyTeamName, String strOpTeamName, String strOppDate, boolean isHost, int nMyfinalscore, int nOpfinalscore, int nOpPlayerRecord) {
        super(mId, title, subtitle, date, strMyTeamName, strOpTeamName, strOppDate, isHost, nMyfinalscore, nOpfinalscore, nOpPlayerRecord);
    }
}
