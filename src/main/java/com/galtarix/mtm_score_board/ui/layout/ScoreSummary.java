/*
 * A LinearLayout that shows up to four period columns, each with a heading, a home score and a
 * guest score. The constructor stores the three lists and then inflates layout_set_summary into
 * this view. Inflation fills the text views from those lists straight away, so the lists must be
 * set before inflating. Heads beyond four are caught and logged instead of shown.
 */
package com.galtarix.mtm_score_board.ui.layout;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;

public class ScoreSummary extends LinearLayout {
    private static final String TAG = ScoreSummary.class.getSimpleName();

    private ArrayList<String> m_HeadList;
    private ArrayList<String> m_HomeScoreList;
    private ArrayList<String> m_GuestScoreList;

    public ScoreSummary(Context context, ArrayList<String> headList, ArrayList<String> homeScoreList,
                        ArrayList<String> guestScoreList) {
        super(context);

        // The lists are kept by reference, not copied. Because the views are filled only once,
        // during construction, later changes to these lists do not appear on screen.
        m_HeadList = headList;
        m_HomeScoreList = homeScoreList;
        m_GuestScoreList = guestScoreList;

        inflateContentView(context);
    }

    private void inflateContentView(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated children are added to this view, and the returned
        // root is this view itself, so the lookups below search its new children.
        View rootView = inflater.inflate(R.layout.layout_set_summary, this, true);

        initContentView(rootView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initContentView(View rootView) {
        TextView heads[] = {(TextView) rootView.findViewById(R.id.dialog_quarter_report_quarter1_title),
                            (TextView) rootView.findViewById(R.id.dialog_quarter_report_quarter2_title),
                            (TextView) rootView.findViewById(R.id.dialog_quarter_report_quarter3_title),
                            (TextView) rootView.findViewById(R.id.dialog_quarter_report_quarter4_title)};
        TextView teamAScore[] = {(TextView) rootView.findViewById(R.id.txt_left_1q_score),
                                 (TextView) rootView.findViewById(R.id.txt_left_2q_score),
                                 (TextView) rootView.findViewById(R.id.txt_left_3q_score),
                                 (TextView) rootView.findViewById(R.id.txt_left_4q_score)};
        TextView teamBScore[] = {(TextView) rootView.findViewById(R.id.txt_right_1q_score),
                                 (TextView) rootView.findViewById(R.id.txt_right_2q_score),
                                 (TextView) rootView.findViewById(R.id.txt_right_3q_score),
                                 (TextView) rootView.findViewById(R.id.txt_right_4q_score)};

        // With five heads, columns 0 to 3 are filled and then heads[4] throws
        // ArrayIndexOutOfBoundsException. The exception is caught and logged, so the first four
        // columns still show.
        try {
            // The home and guest lists need at least as many entries as the head list.
            for (int i = 0; i < m_HeadList.size(); i++) {
                TextView head = heads[i];
                TextView team_a_score = teamAScore[i];
                TextView team_b_score = teamBScore[i];

                head.setText(m_HeadList.get(i));
                team_a_score.setText(m_HomeScoreList.get(i));
                team_b_score.setText(m_GuestScoreList.get(i));
            }
        } catch(ArrayIndexOutOfBoundsException e) {
            Log.d(TAG, e.getLocalizedMessage());
            Log.d(TAG, "More than 4 heads, current= " + m_HeadList.size());
        }
    }
}
