/*
 * Shows a per-set score summary. newInstance packs the set titles and the home and guest scores
 * into the fragment's arguments as string lists. onCreateView reads them back and writes each
 * index into one of four title, home-score and guest-score text views in the summary layout.
 * Scores travel as display strings, so no formatting happens here.
 */
package com.galtarix.mtm_score_board.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;

public class ScoreSummaryFragment extends Fragment
{
    /**
     * Bundle keys; only the head, home and guest keys are written or read in this class.
     */
    private static final String HEAD_LIST_KEY       = "headList";
    public static final String GUEST_SCORE_LIST_KEY = "guestScoreList";
    public static final String HOME_SCORE_LIST_KEY  = "homeScoreList";
    public static final String SET_UNIT_KEY         = "setUnit";
    public static final String EXTRA_TIME_UNIT_KEY  = "extraTimeUnit";
    public static final String ARRANGE_SET_KEY      = "arrangedSet";

    private ArrayList<Integer> m_GuestScoreList;
    private ArrayList<Integer> m_HomeScoreList;
    private String m_SetUnit;
    private String m_ExtraTimeUnit;
    private int    m_ArrangedSet;

    /**
     * The lists are stored as given under their keys, and onCreateView reads nothing else, so the
     * fragment must be built through this method.
     */
    public static ScoreSummaryFragment newInstance(ArrayList<String> headList, ArrayList<String> homeScoreList, ArrayList<String> guestScoreList)
    {
        ScoreSummaryFragment fragment = new ScoreSummaryFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(HEAD_LIST_KEY, headList);
        args.putStringArrayList(HOME_SCORE_LIST_KEY, homeScoreList);
        args.putStringArrayList(GUEST_SCORE_LIST_KEY, guestScoreList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getArguments() returns null when newInstance was skipped, so these reads would throw.
        ArrayList<String> headList = getArguments().getStringArrayList(HEAD_LIST_KEY);
        ArrayList<String> homeScoreList = getArguments().getStringArrayList(HOME_SCORE_LIST_KEY);
        ArrayList<String> guestScoreList = getArguments().getStringArrayList(GUEST_SCORE_LIST_KEY);

        View rootView = inflater.inflate(R.layout.layout_set_summary, container, false);

        // Index i of each of the three four-slot arrays belongs to the same set slot.
        TextView[] txt_SetTitle = new TextView[] {
                (TextView) rootView.findViewById(R.id.dialog_quarter_report_quarter1_title),
                (TextView) rootView.findViewById(R.id.dialog_quarter_report_quarter2_title),
                (TextView) rootView.findViewById(R.id.dialog_quarter_report_quarter3_title),
                (TextView) rootView.findViewById(R.id.dialog_quarter_report_quarter4_title)
        };

        TextView[] txt_HomeScore = new TextView[] {
                (TextView) rootView.findViewById(R.id.txt_left_1q_score),
                (TextView) rootView.findViewById(R.id.txt_left_2q_score),
                (TextView) rootView.findViewById(R.id.txt_left_3q_score),
                (TextView) rootView.findViewById(R.id.txt_left_4q_score)
        };

        TextView[] txt_GuestScore = new TextView[] {
                (TextView) rootView.findViewById(R.id.txt_right_1q_score),
                (TextView) rootView.findViewById(R.id.txt_right_2q_score),
                (TextView) rootView.findViewById(R.id.txt_right_3q_score),
                (TextView) rootView.findViewById(R.id.txt_right_4q_score)
        };

        // headList drives the loop, so it must hold at most four entries and both score lists at
        // least as many, or indexing throws. With two heads, slots 0 and 1 are filled and slots 2
        // and 3 keep the layout's own text.
        for (int i = 0; i < headList.size(); i++)
        {
            TextView tvTitle = txt_SetTitle[i];
            TextView tvHome = txt_HomeScore[i];
            TextView tvGuest = txt_GuestScore[i];

            tvTitle.setText(headList.get(i));
            tvHome.setText(homeScoreList.get(i));
            tvGuest.setText(guestScoreList.get(i));
        }

        return rootView;
    }
}
