/*
 * Fills each page of the inherited score-summary pager with a ScoreSummary view built from the
 * given titles and home and guest score lists.
 */
package com.galtarix.mtm_score_board.ui.adapter;

import android.content.Context;
import android.view.View;

import com.galtarix.library.ui.adapter.ScoreSummaryViewPagerAdapterBase;
import com.galtarix.mtm_score_board.ui.layout.ScoreSummary;

import java.util.ArrayList;

public class GameReportScoreSummaryViewPagerAdapter extends ScoreSummaryViewPagerAdapterBase {

    @Override
    protected View retrieveContentView(Context context, ArrayList<String> titles, ArrayList<String> homeScores, ArrayList<String> guestScores) {
        return new ScoreSummary(context, titles, homeScores, guestScores);
    }
}
