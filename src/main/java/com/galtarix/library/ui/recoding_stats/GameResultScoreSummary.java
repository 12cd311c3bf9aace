/*
 * Fills a fixed grid of up to five score columns, each a header label above a home score and a
 * guest score. It inflates the score-summary layout into this LinearLayout and fills the text
 * views from three parallel string lists. The lists are stored by reference and returned as-is by
 * the getters.
 */
package com.galtarix.library.ui.recoding_stats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.galtarix.library.record_manager.LayoutIds;
import com.galtarix.library.record_manager.Quarter;
import com.galtarix.library.record_manager.RecordManagerResourceIds;

import java.util.ArrayList;

@Keep
public class GameResultScoreSummary extends LinearLayout {
    private ArrayList<String> m_HeadList; // 경기 구분
    private ArrayList<String> m_HomeScoreList; // 홈 팀
    private ArrayList<String> m_GuestScoreList; // 게스트 팀

    public GameResultScoreSummary(Context context, ArrayList<String> headList, ArrayList<String> homeScoreList, ArrayList<String> guestScoreList) {
        super(context);

        m_HeadList = headList;
        m_HomeScoreList = homeScoreList;
        m_GuestScoreList = guestScoreList;

        // Runs after the three fields are set, because initContentView reads them while filling
        // the views.
        inflateContentView(context);
    }

    private void inflateContentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // returned view is this layout itself.
        initContentView(inflater.inflate(LayoutIds.scoreSummary, this, true));
    }

    protected void initContentView(View view) {
        TextView[] m_HeadListTVList = new TextView[5];

        m_HeadListTVList[0] = (TextView) view.findViewById(RecordManagerResourceIds.headText1);
        m_HeadListTVList[1] = (TextView) view.findViewById(RecordManagerResourceIds.headText2);
        m_HeadListTVList[2] = (TextView) view.findViewById(RecordManagerResourceIds.headText3);
        m_HeadListTVList[3] = (TextView) view.findViewById(RecordManagerResourceIds.headText4);
        m_HeadListTVList[4] = (TextView) view.findViewById(RecordManagerResourceIds.headText5);

        TextView[] m_HomeScoreListTVList = new TextView[5];

        m_HomeScoreListTVList[0] = (TextView) view.findViewById(RecordManagerResourceIds.homeScoreText1);
        m_HomeScoreListTVList[1] = (TextView) view.findViewById(RecordManagerResourceIds.homeScoreText2);
        m_HomeScoreListTVList[2] = (TextView) view.findViewById(RecordManagerResourceIds.homeScoreText3);
        m_HomeScoreListTVList[3] = (TextView) view.findViewById(RecordManagerResourceIds.homeScoreText4);
        m_HomeScoreListTVList[4] = (TextView) view.findViewById(RecordManagerResourceIds.homeScoreText5);

        TextView[] m_GuestScoreListTVList = new TextView[5];

        m_GuestScoreListTVList[0] = (TextView) view.findViewById(RecordManagerResourceIds.guestScoreText1);
        m_GuestScoreListTVList[1] = (TextView) view.findViewById(RecordManagerResourceIds.guestScoreText2);
        m_GuestScoreListTVList[2] = (TextView) view.findViewById(RecordManagerResourceIds.guestScoreText3);
        m_GuestScoreListTVList[3] = (TextView) view.findViewById(RecordManagerResourceIds.guestScoreText4);
        m_GuestScoreListTVList[4] = (TextView) view.findViewById(RecordManagerResourceIds.guestScoreText5);

        // The header list's size sets the column count. It may be at most 5, or the array index
        // throws, and the home and guest lists need at least that many entries. Empty lists leave
        // every text view with its layout default.
        for (int i = 0; i < m_HeadList.size(); ++i) {
            TextView hTV = m_HeadListTVList[i];
            TextView hHomeScoreTV = m_HomeScoreListTVList[i];
            TextView hGuestScoreTV = m_GuestScoreListTVList[i];

            // The fifth column always shows the extra-quarter label, whatever the header list
            // holds there. With five headers, columns 0 to 3 show the list values and column 4
            // shows the extra label.
            if (i >= 4) {
                hTV.setText(Quarter.Extra_Quarter.quarter());
            } else {
                hTV.setText(m_HeadList.get(i));
            }

            hHomeScoreTV.setText(m_HomeScoreList.get(i));
            hGuestScoreTV.setText(m_GuestScoreList.get(i));
        }
    }


    public ArrayList<String> getGuestScoreList() {
        return m_GuestScoreList;
    }

    public ArrayList<String> getHeadList() {
        return m_HeadList;
    }

    public ArrayList<String> getHomeScoreList() {
        return m_HomeScoreList;
    }
}
