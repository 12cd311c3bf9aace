/*
 * Fills a five-column set summary in which column i shows the i-th header with the home and guest
 * scores at the same index. The view and the three lists come from the superclass, and the fifth
 * column uses the extra-score views.
 */
package app.summary.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtarix.library.ui.recoding_stats.GameResultScoreSummary;
import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;

public class FiveSetResultSummary extends GameResultScoreSummary {

    public FiveSetResultSummary(Context context, ArrayList<String> headList, ArrayList<String> homeScoreList, ArrayList<String> guestScoreList) {
        super(context, headList, homeScoreList, guestScoreList);
    }

    @Override
    protected void initContentView(View contentView) {
        TextView[] headViews = {
                (TextView) contentView.findViewById(R.id.set_head_1),
                (TextView) contentView.findViewById(R.id.set_head_2),
                (TextView) contentView.findViewById(R.id.set_head_3),
                (TextView) contentView.findViewById(R.id.set_head_4),
                (TextView) contentView.findViewById(R.id.set_head_5)
        };

        TextView[] homeScoreViews = {
                (TextView) contentView.findViewById(R.id.tv_home_1q_score),
                (TextView) contentView.findViewById(R.id.tv_home_2q_score),
                (TextView) contentView.findViewById(R.id.tv_home_3q_score),
                (TextView) contentView.findViewById(R.id.tv_home_4q_score),
                (TextView) contentView.findViewById(R.id.tv_home_extra_score),
        };

        TextView[] guestScoreViews = {
                (TextView) contentView.findViewById(R.id.tv_away_1q_score),
                (TextView) contentView.findViewById(R.id.tv_away_2q_score),
                (TextView) contentView.findViewById(R.id.tv_away_3q_score),
                (TextView) contentView.findViewById(R.id.tv_away_4q_score),
                (TextView) contentView.findViewById(R.id.tv_away_extra_score),
        };

        // The header list sets the column count, so both score lists must be at least as long.
        // With three headers, columns one to three are written and four and five keep their layout
        // text; a sixth header indexes past the five-element arrays and throws
        // ArrayIndexOutOfBoundsException, which is not caught here.
        for (int i = 0; i < getHeadList().size(); i++) {
            TextView headView = headViews[i];
            TextView homeScoreView = homeScoreViews[i];
            TextView guestScoreView = guestScoreViews[i];
            headView.setText(getHeadList().get(i));
            homeScoreView.setText(getHomeScoreList().get(i));
            guestScoreView.setText(getGuestScoreList().get(i));
        }
    }
}
