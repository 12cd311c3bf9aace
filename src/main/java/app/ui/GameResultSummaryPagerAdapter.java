/*
 * Supplies the content view for the library's game result score summary pager by wrapping the set
 * headers and the home and away scores in a FiveSetResultSummary.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.summary.views.FiveSetResultSummary;

import com.galtarix.library.ui.recoding_stats.GameResultScoreSummaryViewPagerAdapter;

import java.util.ArrayList;

public class GameResultSummaryPagerAdapter extends GameResultScoreSummaryViewPagerAdapter {

    @Override
    protected View retrieveContentView(Context context, ArrayList<String> setHeader, ArrayList<String> homeScores, ArrayList<String> awayScores) {
        return new FiveSetResultSummary(context, setHeader, homeScores, awayScores);
    }
}
