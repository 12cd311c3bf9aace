/*
 * Abstract PagerAdapter that splits the home score list into pages of m_ScoresPerPage entries, 4
 * by default. For each page, PagerHelper gives the start and end indices.
 * RecordManagerHelper.prepareScoreSummaryValues then fills three parallel string lists, which the
 * subclass turns into a View through retrieveContentView. The page count comes from the home list
 * alone; the guest list is only passed along. The setters replace fields without notifying, so the
 * caller must call notifyDataSetChanged before the pager sees changes.
 */
package com.galtarix.library.ui.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.viewpager.widget.PagerAdapter;

import com.galtarix.library.record_manager.RecordManagerHelper;
import com.galtarix.library.ui.ViewPager.PagerHelper;

import java.util.ArrayList;

public abstract class ScoreSummaryViewPagerAdapterBase extends PagerAdapter {
    private ArrayList<Integer> m_HomeScoreList;
    private ArrayList<Integer> m_GuestScoreList;
    private int m_ArrangedSetNumber;
    private String m_ExtraTimeUnit;
    private String m_SetUnit;
    private int m_ScoresPerPage = 4;

    @Keep
    public ScoreSummaryViewPagerAdapterBase(ArrayList<Integer> homeScoreList,
                                            ArrayList<Integer> guestScoreList,
                                            int arrangedSetNumber, String setUnit, String extraTimeUnit) {
        m_HomeScoreList = homeScoreList;
        m_GuestScoreList = guestScoreList;
        m_ArrangedSetNumber = arrangedSetNumber;
        m_SetUnit = setUnit;
        m_ExtraTimeUnit = extraTimeUnit;
    }

    @Keep
    public ScoreSummaryViewPagerAdapterBase() {
        // With empty lists, set number 0 and empty units, getCount still reports 1 page, and that
        // page gets the indices (0, -1).
        this(new ArrayList<>(), new ArrayList<>(), 0, "", "");
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // position is the zero-based page index. Example: 6 scores at 4 per page gives page 1 the
        // indices 4 to 5.
        Pair<Integer, Integer> pair = PagerHelper.calculateStartEndPos(m_HomeScoreList.size(), position, m_ScoresPerPage);
        int start = pair.first;
        int end = pair.second;
        ArrayList<String> headList = new ArrayList<>();
        ArrayList<String> homeScores = new ArrayList<>();
        ArrayList<String> guestScores = new ArrayList<>();
        // The helper fills headList, homeScores and guestScores in place. Note the argument order:
        // extra-time unit before set unit, the reverse of the constructor.
        RecordManagerHelper.prepareScoreSummaryValues(start, end, headList, homeScores, guestScores,
                m_ArrangedSetNumber, m_ExtraTimeUnit, m_SetUnit, m_HomeScoreList, m_GuestScoreList);

        Context context = collection.getContext();
        View view = retrieveContentView(context, headList, homeScores, guestScores);
        // The page View is both added to the container and returned as the page key.
        // isViewFromObject matches by identity and destroyItem removes that same View.
        collection.addView(view);
        return view;
    }

    /**
     * Builds one page from the three parallel lists. It must return a View with no parent, because
     * instantiateItem adds it to the container.
     */
    protected abstract View retrieveContentView(Context context, ArrayList<String> headList, ArrayList<String> homeScores, ArrayList<String> guestScores);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return PagerHelper.calculatePageCount(m_HomeScoreList.size(), m_ScoresPerPage);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((View) o);
    }

    /**
     * Like the other setters, this only replaces the field; pages already built keep their old
     * content until the pager rebuilds them.
     */
    public void setArrangedSetNumber(int arrangedSetNumber) {
        m_ArrangedSetNumber = arrangedSetNumber;
    }

    public void setExtraTimeUnit(String extraTimeUnit) {
        m_ExtraTimeUnit = extraTimeUnit;
    }

    public void setGuestScoreList(ArrayList<Integer> guestScoreList) {
        m_GuestScoreList = guestScoreList;
    }

    public void setHomeScoreList(ArrayList<Integer> homeScoreList) {
        m_HomeScoreList = homeScoreList;
    }

    public void setScoresPerPage(int scoresPerPage) {
        m_ScoresPerPage = scoresPerPage;
    }

    public void setSetUnit(String setUnit) {
        m_SetUnit = setUnit;
    }
}
