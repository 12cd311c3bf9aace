/*
 * Supplies the content view for the library's score summary pager by wrapping the set headers and
 * the home and away scores in a QuarterSummaryView.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.summary.views.QuarterSummaryView;

import com.galtarix.library.ui.adapter.ScoreSummaryViewPagerAdapterBase;

import java.util.ArrayList;

public class ScoreSummaryPagerAdapter extends ScoreSummaryViewPagerAdapterBase {

    @Override
    protected View retrieveContentView(Context context, ArrayList<String> setHeader, ArrayList<String> homeScores, ArrayList<String> awayScores) {
        return new QuarterSummaryView(context, setHeader, homeScores, awayScores);
    }

}
