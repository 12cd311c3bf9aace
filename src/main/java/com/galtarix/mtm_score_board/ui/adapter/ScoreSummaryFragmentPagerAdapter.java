/*
 * Splits two parallel per-set score lists into pages, each showing up to m_ScoresPerPage
 * consecutive sets. getCount works out the number of pages from the home list's size. getItem
 * takes the same index range from both lists and builds a ScoreSummaryFragment from the set titles
 * and score strings. The guest list must be at least as long as the home list, because getItem
 * only bounds its indices by the home list. The setters replace the lists and units in place.
 */
package com.galtarix.mtm_score_board.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galtarix.mtm_score_board.ui.fragment.ScoreSummaryFragment;

import java.util.ArrayList;

public class ScoreSummaryFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Drives both the slicing in getItem and the division in getCount, so it must stay positive; a
     * value of zero makes getCount divide by zero.
     */
    private int m_ScoresPerPage = 4;

    private ArrayList<Integer> m_HomeScoreList;
    private ArrayList<Integer> m_GuestScoreList;
    private int m_ArragnedSetNumber;
    private String m_SetUnit;
    private String m_ExtraTimeUnit;

    public ScoreSummaryFragmentPagerAdapter(FragmentManager fm, ArrayList<Integer> homeScoreList, ArrayList<Integer> guestScoreList, int arrangedSetNumber, String setUnit, String extraTimeUnit) {
        super(fm);
        m_HomeScoreList = homeScoreList;
        m_GuestScoreList = guestScoreList;
        m_ArragnedSetNumber = arrangedSetNumber;
        m_SetUnit = setUnit;
        m_ExtraTimeUnit = extraTimeUnit;
    }

    public ScoreSummaryFragmentPagerAdapter(FragmentManager fragmentManager) {
        this(fragmentManager, new ArrayList<Integer>(), new ArrayList<Integer>(), 0, "", "");
    }

    @Override
    public Fragment getItem(int position)
    {
        // With 4 per page, position 1 gives indices 4..7; if the home list holds 6 scores, the
        // clamp below lowers the end to 5, so the page shows sets 5 and 6.
        int startIndex = position * m_ScoresPerPage;
        int endIndex = position * m_ScoresPerPage + m_ScoresPerPage - 1;

        if (endIndex + 1 > m_HomeScoreList.size()) {
            endIndex = m_HomeScoreList.size() - 1;
        }

        ArrayList<String> set_title = new ArrayList<>();
        ArrayList<String> home_score = new ArrayList<>();
        ArrayList<String> guest_score = new ArrayList<>();

        for (int index = startIndex; index <= endIndex; index++) {
            int setNumber = index + 1;
            String setTitleString = "";

            String homeScoreInSet = String.valueOf(m_HomeScoreList.get(index));
            String guestScoreInSet = String.valueOf(m_GuestScoreList.get(index));

            // Titles are 1-based, so index 2 becomes "3" followed by m_SetUnit.
            setTitleString += setNumber;
            setTitleString += m_SetUnit;

            set_title.add(setTitleString);
            home_score.add(homeScoreInSet);
            guest_score.add(guestScoreInSet);
        }

        Fragment fragment = ScoreSummaryFragment.newInstance(set_title, home_score, guest_score);
        return fragment;
    }

    @Override
    public int getCount() {
        // Rounds up and never returns less than 1: 0 scores give 1 page, whose getItem loop runs
        // from 0 to -1 and builds empty lists; 9 scores give 2 remainder 1, so 3 pages.
        int quotient = m_HomeScoreList.size() / m_ScoresPerPage;
        int remainder = m_HomeScoreList.size() % m_ScoresPerPage;

        if (quotient == 0) {
            return 1;
        }

        return remainder > 0? quotient+1 : quotient ;
    }

    public void setHomeScoreList(ArrayList<Integer> homeScoreList) {
        this.m_HomeScoreList = homeScoreList;
    }

    public void setGuestScoreList(ArrayList<Integer> guestScoreList) {
        this.m_GuestScoreList = guestScoreList;
    }

    public void setArrangedSetNumber(int arrangedSetNumber) {
        this.m_ArragnedSetNumber = arrangedSetNumber;
    }

    public void setSetUnit(String setUnit) {
        this.m_SetUnit = setUnit;
    }

    public void setExtraTimeUnit(String extraTimeUnit) {
        this.m_ExtraTimeUnit = extraTimeUnit;
    }

    public void setScoresPerPage(int scoresPerPage) {
        this.m_ScoresPerPage = scoresPerPage;
    }
}
