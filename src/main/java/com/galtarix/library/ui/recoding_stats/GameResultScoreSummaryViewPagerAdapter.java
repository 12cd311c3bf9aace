/*
 * Supplies ScoreSummaryViewPagerAdapterBase with its page views by wrapping each group of header,
 * home and guest score lists in a GameResultScoreSummary.
 */
package com.galtarix.library.ui.recoding_stats;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.galtarix.library.ui.adapter.ScoreSummaryViewPagerAdapterBase;

import java.util.ArrayList;

@Keep
public class GameResultScoreSummaryViewPagerAdapter extends ScoreSummaryViewPagerAdapterBase {
    @Override
    protected View retrieveContentView(Context context, ArrayList<String> headList, ArrayList<String> homeScoreList, ArrayList<String> guestScoreList) {
        return  new GameResultScoreSummary(context, headList, homeScoreList, guestScoreList);
    }
}
