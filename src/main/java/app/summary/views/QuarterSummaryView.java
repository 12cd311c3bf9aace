/*
 * Inflates a four-quarter score summary into this LinearLayout and writes each header and the home
 * and guest scores at the same index into matching columns. The constructor stores the three lists
 * and only then builds the layout, since binding reads them.
 */
package app.summary.views;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;

public class QuarterSummaryView extends LinearLayout {
    private static final String TAG = QuarterSummaryView.class.getSimpleName();
    private ArrayList<String> headList;
    private ArrayList<String> homeScoreList;
    private ArrayList<String> guestScoreList;

    public QuarterSummaryView(Context context, ArrayList<String> headList, ArrayList<String> homeScoreList, ArrayList<String> guestScoreList) {
        super(context);
        // Kept as passed, not copied; the views are written only once during construction, so
        // later changes to these lists do not show.
        this.headList = headList;
        this.homeScoreList = homeScoreList;
        this.guestScoreList = guestScoreList;
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout becomes a child of this view, and the returned view is
        // this one, so the lookups below search its own hierarchy.
        View view = inflater.inflate(R.layout.layout_set_summary, this, true);
        bindQuarterViews(view);
    }

    private void bindQuarterViews(View view) {
        TextView quarterHeads[] = {(TextView) view.findViewById(R.id.dialog_quarter_report_quarter1_title),
                (TextView) view.findViewById(R.id.dialog_quarter_report_quarter2_title),
                (TextView) view.findViewById(R.id.dialog_quarter_report_quarter3_title),
                (TextView) view.findViewById(R.id.dialog_quarter_report_quarter4_title)
        };

        TextView homeScoreViews[] = {(TextView) view.findViewById(R.id.txt_left_1q_score),
                (TextView) view.findViewById(R.id.txt_left_2q_score),
                (TextView) view.findViewById(R.id.txt_left_3q_score),
                (TextView) view.findViewById(R.id.txt_left_4q_score)
        };

        TextView guestScoreViews[] = {(TextView) view.findViewById(R.id.txt_right_1q_score),
                (TextView) view.findViewById(R.id.txt_right_2q_score),
                (TextView) view.findViewById(R.id.txt_right_3q_score),
                (TextView) view.findViewById(R.id.txt_right_4q_score)
        };
        try {


            // Each pass fills one column, and a fifth header overruns the four-element arrays.
            // With five headers, columns one to four are written, i = 4 throws, and the catch logs
            // "More than 4 heads, current= 5" without rethrowing, so the view still appears with
            // four quarters.
            for(int i=0;i<headList.size();i++) {
                TextView quarterHeadView = quarterHeads[i];
                TextView homeScoreView = homeScoreViews[i];
                TextView guestScoreView = guestScoreViews[i];

                quarterHeadView.setText(headList.get(i));
                homeScoreView.setText(homeScoreList.get(i));
                guestScoreView.setText(guestScoreList.get(i));
            }
        }catch (ArrayIndexOutOfBoundsException e) {
            Log.d(TAG,e.getLocalizedMessage());
            Log.d(TAG,"More than 4 heads, current= "+headList.size());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
