/*
 * Adds tap detection to a ViewPager. A GestureDetector, fed every event that passes through
 * onInterceptTouchEvent, turns a confirmed single tap into a callback carrying the index of the
 * current page. The same events still reach the pager's own intercept logic, so paging works as
 * before.
 */
package com.galtarix.library.ui.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports a single tap on a page, with the index of the current page.
 */
public class ClickableViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private GestureDetector mTapDetector;

    public ClickableViewPager(Context context) {
        super(context);
        setup(context);
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(getCurrentItem());
                }
                // onSingleTapConfirmed fires only after the double-tap timeout passes with no
                // second tap, so the callback comes slightly after the finger lifts.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector is fed from intercept, which runs before a child sees the event, so taps on
        // clickable page content are detected too. Returning the superclass result leaves the
        // swipe decision to ViewPager.
        mTapDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
