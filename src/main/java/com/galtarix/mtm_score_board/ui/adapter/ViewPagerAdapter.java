/*
 * Serves a caller-built list of fragments to a pager, with the page count given separately by
 * numOfTabs. numOfTabs must not exceed the list size, or getItem throws IndexOutOfBoundsException
 * for the last positions. Because restoreState is overridden, getItem always returns the list's
 * own instances.
 */
package com.galtarix.mtm_score_board.ui.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> m_FragmentList;
    private int _numOfTabs;
    public ViewPagerAdapter(FragmentManager fm, int numOfTabs, List<Fragment> fragmentList) {
        super(fm);
        this._numOfTabs = numOfTabs;
        this.m_FragmentList = fragmentList;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Saved fragment state is not restored.
    }

    @Override
    public Fragment getItem(int position) {
        return m_FragmentList.get(position);
    }

    @Override
    public int getCount() {
        return _numOfTabs;
    }
}
