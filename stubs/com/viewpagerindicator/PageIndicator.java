// Stand-in for the ViewPagerIndicator library's PageIndicator interface
// (com.viewpagerindicator.PageIndicator, JakeWharton/ViewPagerIndicator), which is not served to
// this build.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator {
    void setViewPager(ViewPager view);
}
