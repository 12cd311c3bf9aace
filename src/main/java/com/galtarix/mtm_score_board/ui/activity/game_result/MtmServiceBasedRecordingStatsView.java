package com.galtarix.mtm_score_board.ui.activity.game_result;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.db.model.MtmMatchStat;

import org.json.JSONObject;

/**
 * 서브 기반 기록 통계 화면
 */
public class MtmServiceBasedRecordingStatsView extends MtmRecordingStatsView {
    public MtmServiceBasedRecordingStatsView(Context aContext, JSONObject aJsonObject) {
        super(aContext, aJsonObject, null);
    }

    /**
     * The base class fills the views first; this method then puts serve figures into the assist
     * and rebound slots.
     */
    @Override
    protected void ModelToUI() {

        super.ModelToUI();

        // Reads the first history entry of each team, which must be an MtmMatchStat. An empty
        // history has no entry and no stat table row, so the serve figures are left out.
        if (mGame.getmHomeTeam().getmTeamGameHistory().isEmpty() || mGame.getmGuestTeam().getmTeamGameHistory().isEmpty()) {
            return;
        }
        MtmMatchStat lMsHomeMatchStat = (MtmMatchStat) mGame.getmHomeTeam().getmTeamGameHistory().get(0);
        MtmMatchStat lMsAwayMatchStat = (MtmMatchStat) mGame.getmGuestTeam().getmTeamGameHistory().get(0);

        // 서브성공
        int lIntHomeServeScoringRate = lMsHomeMatchStat.getServeScoringRate();
        // Shown as a percentage, e.g. 45 gives "45%".
        String lStrHomeServeScoringRate = lIntHomeServeScoringRate + "%";

        int lIntAwayServeScoringRate = lMsAwayMatchStat.getServeScoringRate();
        String lStrAwayServeScoringRate = lIntAwayServeScoringRate + "%";

        int lIntHomeServeTotal = lMsHomeMatchStat.getServeScoringTotal();
        // Serve points over total points, e.g. 12 of 30 gives "12/30".
        String lStrHomeServeTotal = lIntHomeServeTotal + "/" + lMsHomeMatchStat.getmPgTotalScore();

        int lIntAwayServeTotal = lMsAwayMatchStat.getServeScoringTotal();
        String lStrAwayServeTotal = lIntAwayServeTotal + "/" + lMsAwayMatchStat.getmPgTotalScore();

        updateStatProgressBar(this, R.id.home_asist_stats, R.id.pb_home_asist_stats, lStrHomeServeScoringRate);
        updateStatProgressBar(this, R.id.home_rebound_stats, R.id.pb_home_rebound_stats, lStrHomeServeTotal);

        updateStatProgressBar(this, R.id.away_asist_stats, R.id.pb_away_asist_stats, lStrAwayServeScoringRate);
        updateStatProgressBar(this, R.id.away_rebound_stats, R.id.pb_away_rebound_stats, lStrAwayServeTotal);

        // Only the StatTableHome and StatTableGuest cards the base class added are rewritten; a
        // card it skipped leaves no view with that tag.
        View lViewStatTableHome = findViewWithTag("StatTableHome");

        if (lViewStatTableHome != null) {
            ((TextView) lViewStatTableHome.findViewById(R.id.tv_4)).setText(lStrHomeServeScoringRate);
            ((TextView) lViewStatTableHome.findViewById(R.id.tv_5)).setText(lStrHomeServeTotal);
        }

        View lViewStatTableGuest = findViewWithTag("StatTableGuest");

        if (lViewStatTableGuest != null) {
            ((TextView) lViewStatTableGuest.findViewById(R.id.tv_4)).setText(lStrAwayServeScoringRate);
            ((TextView) lViewStatTableGuest.findViewById(R.id.tv_5)).setText(lStrAwayServeTotal);
        }
    }
}
