/*
 * Fills a results table of up to five columns, four numbered periods plus an extra one, each with
 * a heading, a home score and a guest score taken from the lists held by the superclass. The
 * overridden initContentView looks up the fifteen text views by ID and copies the list entry at
 * each index into the column with the same index.
 */
package com.galtarix.mtm_score_board.ui.layout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtarix.library.ui.recoding_stats.GameResultScoreSummary;
import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;

public class MtmGameResultScoreSummary extends GameResultScoreSummary {
    public MtmGameResultScoreSummary (Context context, ArrayList<String> headList, ArrayList<String> homeScoreList,
                                      ArrayList<String> guestScoreList) {
        super(context, headList, homeScoreList, guestScoreList);
    }

    @Override
    protected void initContentView(View rootView) {
        // Index i of heads, teamAScore and teamBScore is the same column, so the three arrays must
        // keep the same order.
        TextView heads[]       = {(TextView) rootView.findViewById(R.id.set_head_1),
                (TextView) rootView.findViewById(R.id.set_head_2),
                (TextView) rootView.findViewById(R.id.set_head_3),
                (TextView) rootView.findViewById(R.id.set_head_4),
                (TextView) rootView.findViewById(R.id.set_head_5)};
        TextView teamAScore[] = {(TextView) rootView.findViewById(R.id.tv_home_1q_score),
                (TextView) rootView.findViewById(R.id.tv_home_2q_score),
                (TextView) rootView.findViewById(R.id.tv_home_3q_score),
                (TextView) rootView.findViewById(R.id.tv_home_4q_score),
                (TextView) rootView.findViewById(R.id.tv_home_extra_score)};
        TextView teamBScore[] = {(TextView) rootView.findViewById(R.id.tv_away_1q_score),
                (TextView) rootView.findViewById(R.id.tv_away_2q_score),
                (TextView) rootView.findViewById(R.id.tv_away_3q_score),
                (TextView) rootView.findViewById(R.id.tv_away_4q_score),
                (TextView) rootView.findViewById(R.id.tv_away_extra_score)};

        // The column count follows the head list. With three heads only columns 0 to 2 are set and
        // the rest keep their layout text. More than five heads overruns the arrays, and each
        // score list needs at least as many entries as there are heads.
        for (int i = 0; i < getHeadList().size(); i++) {
            TextView head = heads[i];
            TextView team_a_score = teamAScore[i];
            TextView team_b_score = teamBScore[i];

            head.setText(getHeadList().get(i));
            team_a_score.setText(getHomeScoreList().get(i));
            team_b_score.setText(getGuestScoreList().get(i));
        }
    }
}
