package app.scoreboard.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.scoreboard.history.PlayerStatsHistory;

import com.galtarix.mtm_score_board.R;

import org.json.JSONObject;

/**
 * Detail view that also fills percentage and points bars and rewrites columns 4 and 5 of both stat
 * cards.
 */
public class RecordingStatsExtendedView extends RecordingStatsDetailView {

    @Override
    protected void ModelToUI() {
        // Must run first, because the parent adds the tagged stat cards that are looked up below.
        super.ModelToUI();
        // Each team's first history entry must be a PlayerStatsHistory. An empty history has no
        // entry and no stat card, so the percentage and points figures are left out.
        if (mGame.getmHomeTeam().getmTeamGameHistory().isEmpty() || mGame.getmGuestTeam().getmTeamGameHistory().isEmpty()) {
            return;
        }
        PlayerStatsHistory pg = (PlayerStatsHistory) mGame.getmHomeTeam().getmTeamGameHistory().get(0);
        PlayerStatsHistory gpg = (PlayerStatsHistory) mGame.getmGuestTeam().getmTeamGameHistory().get(0);

        int asistHome = pg.getPercentage();
        int asistGuest = gpg.getPercentage();

        String asistHomeString = asistHome + "%";
        String asisGuestString = asistGuest + "%";

        int reboundHome = pg.getPoints();
        int reboundGuest = gpg.getPoints();

        // "/" form puts the bar at points over the team's total score, e.g. 12 of 60.
        String reBoundHomeString = reboundHome + "/" + pg.getmPgTotalScore();
        String reBoundGuestString = reboundGuest + "/" + gpg.getmPgTotalScore();

        // "%" strings put the bar at the value out of 100.
        setProgressStat(this, R.id.home_asist_stats, R.id.pb_home_asist_stats, asistHomeString);
        setProgressStat(this, R.id.home_rebound_stats, R.id.pb_home_rebound_stats, reBoundHomeString);

        setProgressStat(this, R.id.away_asist_stats, R.id.pb_away_asist_stats, asisGuestString);
        setProgressStat(this, R.id.away_rebound_stats, R.id.pb_away_rebound_stats, reBoundGuestString);

        // Only cards the parent added are rewritten. A card skipped for a null entry or an
        // option error leaves no view with this tag.
        View home = findViewWithTag("StatTableHome");
        if (home != null) {
            TextView homeView = home.findViewById(R.id.tv_4);
            homeView.setText(asistHomeString);
            homeView = home.findViewById(R.id.tv_5);
            homeView.setText(reBoundHomeString);
        }

        View guest = findViewWithTag("StatTableGuest");
        if (guest != null) {
            TextView guestView = guest.findViewById(R.id.tv_4);
            guestView.setText(asisGuestString);
            guestView = guest.findViewById(R.id.tv_5);
            guestView.setText(reBoundGuestString);
        }
    }

    /**
     * Passes null for the deprecated args, which the parent only stores.
     */
    public RecordingStatsExtendedView(Context context, JSONObject statOptionCardData) {
        super(context, statOptionCardData, null);
    }
}
