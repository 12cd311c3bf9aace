package app.ui;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n_2;
import androidx.fragment.app.w_2;

import java.util.List;

public class FragmentListPagerAdapter extends w_2 {
    private int pageCount;
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(n_2 fm, int pageCount, List<Fragment> list) {
        super(fm);
        this.pageCount = pageCount;
        this.fragments = list;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count is the value passed in, not the list size, so it must not exceed
        // fragments.size().
        return pageCount;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
