/*
 * Fills each page of the inherited game-result score-summary pager with an
 * MtmGameResultScoreSummary view built from the given titles and home and guest score lists.
 */
package com.galtarix.mtm_score_board.ui.adapter;

import android.content.Context;
import android.view.View;

import com.galtarix.library.ui.recoding_stats.GameResultScoreSummaryViewPagerAdapter;
import com.galtarix.mtm_score_board.ui.layout.MtmGameResultScoreSummary;

import java.util.ArrayList;

public class MtmGameResultScoreSummaryViewPageAdapter extends GameResultScoreSummaryViewPagerAdapter {

    @Override
    protected View retrieveContentView(Context context, ArrayList<String> titles, ArrayList<String> homeScores, ArrayList<String> guestScores) {
        return new MtmGameResultScoreSummary(context, titles, homeScores, guestScores);
    }
}
