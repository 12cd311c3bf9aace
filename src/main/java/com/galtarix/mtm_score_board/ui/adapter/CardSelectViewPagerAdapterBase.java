/*
 * Pages a JSON array of cards into groups of m_ItemsPerPage, 6 by default. For each page,
 * PagerHelper yields the start and end item positions, and the subclass's retrieveContentView
 * builds the page view from them. The page count also comes from PagerHelper. The returned view
 * doubles as the page's key object, which isViewFromObject and destroyItem rely on. The item-click
 * listener is only stored here for subclasses to use.
 */
package com.galtarix.mtm_score_board.ui.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.galtarix.library.ui.ViewPager.PagerHelper;

import org.json.JSONArray;

public abstract class CardSelectViewPagerAdapterBase extends PagerAdapter {

    private int m_ItemsPerPage = 6;
    private JSONArray m_CardInfoArray;
    private ViewPagerOnItemClickListener m_OnItemClickListener;

    public CardSelectViewPagerAdapterBase(JSONArray cardInfoArray) {
        m_CardInfoArray = cardInfoArray;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        Pair<Integer, Integer> startEndItemPos = PagerHelper.calculateStartEndPos(m_CardInfoArray.length(),
                position, m_ItemsPerPage);

        final int startItemPos = startEndItemPos.first;
        final int endItemPos = startEndItemPos.second;

        // pageNum is 1-based: pager position 0 is passed as page 1.
        View view = retrieveContentView(container.getContext(), m_CardInfoArray, position + 1,
                startItemPos, endItemPos);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return PagerHelper.calculatePageCount(m_CardInfoArray.length(), m_ItemsPerPage);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    /**
     * A change made after the pager has read getCount takes effect only once the adapter is
     * notified of a data change.
     */
    public void setItemCountPerPage(int itemCount) {
        m_ItemsPerPage = itemCount;
    }

    public ViewPagerOnItemClickListener getOnItemClickListener() {
        return m_OnItemClickListener;
    }

    public void setOnItemClickListener(ViewPagerOnItemClickListener listener) {
        m_OnItemClickListener = listener;
    }

    protected abstract View retrieveContentView(Context context, JSONArray cardInfoArray, int pageNum,
                                                int startItemPos, int endItemPos);

    public interface ViewPagerOnItemClickListener {

        void onItemClick(int pageNum, int itemPosition, Object item);
    }
}
