/*
 * A ViewPager that advances one page through a Runnable that reposts itself on the view.
 * startAutoScroll arms it and stopAutoScroll cancels it. While auto scroll is on, every touch
 * event cancels the pending step, and lifting or cancelling the touch re-arms it for a full
 * interval. At the last page it jumps to page 0 without animation only in mode 1; in any other
 * mode it stays put but keeps rescheduling.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns to the next page every interval ms while auto scroll is on, pausing while
 * touched. With slide border mode 1 (cycle) the last page is followed by the first.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay in milliseconds between steps.
     */
    private long interval = 4000;
    /**
     * 1 cycles back to the first page; any other value stops at the last page.
     */
    private int slideBorderMode;
    private boolean autoScroll;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or a single page nothing moves, but the runnable still reposts
            // itself below.
            if (adapter != null && adapter.getCount() > 1) {
                int item = getCurrentItem() + 1;
                if (item < adapter.getCount()) {
                    setCurrentItem(item);
                } else if (slideBorderMode == 1) {
                    setCurrentItem(0, false);
                }
            }
            // Reschedules itself, so the loop runs until removeCallbacks; a new interval applies
            // from the next posting.
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated starts from stacking two loops.
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            // Every event, including MOVE, removes the step, so only the posting on UP or CANCEL
            // survives; e.g. with 4000 and a lift at time t, the next page turns at t+4000.
            removeCallbacks(next);
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                postDelayed(next, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
