/*
 * Pager adapter over a caller-supplied fragment list. The page count is fixed at construction
 * rather than taken from the list size, so positions past the list's end make getItem throw.
 * restoreState is overridden with an empty body, so saved pager state is not restored.
 */
package app.ui;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    private int pageCount;
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, int pageCount, List<Fragment> list) {
        super(fm);
        this.pageCount = pageCount;
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
