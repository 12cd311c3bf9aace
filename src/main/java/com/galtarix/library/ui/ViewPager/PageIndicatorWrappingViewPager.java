/*
 * Adds to a wrap-content-height ViewPager a PageIndicator that is bound with the adapter and, if
 * asked, hidden when there is at most one page. A DataSetObserver re-checks the page count on each
 * data change. An adapter-change listener moves that observer to whichever adapter the pager
 * holds. setAdapterWithIndicator is the entry point: it binds the adapter first and then attaches
 * the indicator.
 */
package com.galtarix.library.ui.ViewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galtarix.library.ui.WrapContentHeightViewPager;

import com.viewpagerindicator.PageIndicator;

public class PageIndicatorWrappingViewPager extends WrapContentHeightViewPager {
    private PageIndicator indicator;
    private boolean hideIndicatorIfOnlyOnePage = true;
    /**
     * Guards the one-time registration in bindAdapter, so repeated binds never stack listeners or
     * observers.
     */
    private boolean adapterChangeListenerAdded;

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (hideIndicatorIfOnlyOnePage) {
                updateIndicatorVisibility();
            }
        }
    };

    public PageIndicatorWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateIndicatorVisibility() {

        // A count of 0 or 1 gives GONE and 2 or more gives VISIBLE. It needs a non-null adapter,
        // and the indicator must be a View for the cast to hold.
        if (getAdapter().getCount() > 1) {
            ((View) indicator).setVisibility(View.VISIBLE);
        } else {
            ((View) indicator).setVisibility(View.GONE);
        }
    }

    private void bindAdapter(PagerAdapter adapter) {
        setAdapter(adapter);
        // On later calls only setAdapter runs, and the adapter-change listener moves the observer
        // from the old adapter to the new one.
        if (adapterChangeListenerAdded) {
            return;
        }
        adapterChangeListenerAdded = true;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // setAdapter above runs before this listener exists, so the observer for that first
        // adapter is registered directly. Later adapters get it moved here. The listener is
        // added only once.
        addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                if (oldAdapter != null) {
                    oldAdapter.unregisterDataSetObserver(dataSetObserver);
                }
                if (newAdapter != null) {
                    newAdapter.registerDataSetObserver(dataSetObserver);
                }
            }
        });
    }

    /**
     * The adapter is bound before the indicator is attached, so the indicator already finds it on
     * this pager. Visibility is checked at once so the starting page count is reflected without
     * waiting for a data change.
     */
    public void setAdapterWithIndicator(PagerAdapter adapter, PageIndicator indicator,
                                        boolean hideIndicatorIfOnlyOnePage) {
        bindAdapter(adapter);
        this.indicator = indicator;
        indicator.setViewPager(this);
        this.hideIndicatorIfOnlyOnePage = hideIndicatorIfOnlyOnePage;
        if (hideIndicatorIfOnlyOnePage) {
            updateIndicatorVisibility();
        }
    }

    /**
     * Only affects later data-change callbacks; an indicator that is already hidden stays hidden
     * until the count is re-checked.
     */
    public void setHideIndicatorIfOnlyOnePage(boolean newVal) {
        hideIndicatorIfOnlyOnePage = newVal;
    }
}
