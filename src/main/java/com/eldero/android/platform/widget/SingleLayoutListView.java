/*
 * A ListView with a pull-to-refresh header and a load-more footer. The header is a TextView
 * wrapped in a LinearLayout and added as a non-selectable header; its height tracks the pull. The
 * footer is a fixed-height bar shown only while loading more is enabled. A downward drag from the
 * top, released past a 60dp threshold, calls refresh; an idle scroll with the last position
 * visible, or a footer tap, calls loadMore. The refreshing and loading flags block repeats until
 * the owner calls onRefreshComplete or onLoadMoreComplete. Every feature flag starts false, so
 * nothing happens until the setters enable it.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header (always header position 0) and a load-more footer:
 * pulling the top of the list down past the threshold refreshes; reaching the end of the list
 * (auto load) or tapping the footer loads more.
 */
public class SingleLayoutListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final TextView header, footer;
    /**
     * 60dp in pixels, e.g. 120px at density 2.0; used both as the footer height and as the pull
     * needed to refresh.
     */
    private final int threshold;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadListener;
    private boolean canRefresh, canLoadMore, autoLoadMore, moveToFirst, doRefreshOnUIChanged, loadFailed, refreshing, loading;
    /**
     * -1 means no pull is being tracked; otherwise it is the Y where the list was found at its top
     * during the current drag.
     */
    private float startY = -1;

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_NEVER);
        header = bar(0);
        // Adds the wrapper rather than the text, with no data and not selectable.
        addHeaderView((LinearLayout) header.getParent(), null, false);
        footer = bar(threshold);
        footer.setText("加载更多");
        footer.setVisibility(GONE);
        // Taps go through loadMore, so they are subject to the same guards as automatic loading.
        footer.setOnClickListener(v -> loadMore());
        addFooterView((LinearLayout) footer.getParent(), null, false);
        // This is the list's only scroll listener; a later setOnScrollListener call replaces it
        // and ends automatic loading.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // getCount includes header and footer, so the last position is the footer; e.g. 10
                // items give count 12, and loading fires when position 11 is visible.
                if (state == SCROLL_STATE_IDLE && autoLoadMore && getLastVisiblePosition() == getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    // The text sits in a wrapper so a height of 0 really hides it inside the list.
    private TextView bar(int height) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        // The wrapper is not stored; code reaches it later through getParent, and the text's
        // height inside it is what changes.
        new LinearLayout(getContext()).addView(text, LayoutParams.MATCH_PARENT, height);
        return text;
    }

    private void setHeader(int height, String text) {
        // A null text keeps the current label; requestLayout is needed for the new height to be
        // measured.
        header.getLayoutParams().height = height;
        if (text != null) {
            header.setText(text);
        }
        header.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // If the list can still scroll up, tracking is reset and the header collapsed,
                    // so a pull counts only once the list is back at its top.
                    if (canScrollVertically(-1)) {
                        if (startY >= 0) {
                            startY = -1;
                            setHeader(0, null);
                        }
                    } else if (startY < 0) {
                        startY = ev.getY();
                    } else {
                        // The header grows by half the finger distance, clamped at 0 when moving
                        // up; e.g. 300px below startY gives 150, which with threshold 120 shows
                        // the release label.
                        int pull = Math.max((int) (ev.getY() - startY) / 2, 0);
                        setHeader(pull, pull >= threshold ? "松开刷新" : "下拉刷新");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Decided from the header's last height; a shorter pull only collapses it.
                    if (header.getLayoutParams().height >= threshold) {
                        refresh();
                    } else if (startY >= 0) {
                        setHeader(0, null);
                    }
                    startY = -1;
                    break;
            }
        }
        // Events always reach ListView, so normal scrolling continues during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change of the list, including the first layout from 0 by 0.
        if (doRefreshOnUIChanged && canRefresh && !refreshing) {
            refresh();
        }
    }

    /**
     * Shows the header and notifies the listener, whereas goRefresh only shows the header.
     */
    private void refresh() {
        goRefresh();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** Shows the refreshing header; the caller runs the refresh itself. */
    public void goRefresh() {
        // Also blocks further pulls and loadMore until onRefreshComplete.
        refreshing = true;
        setHeader(threshold, "正在刷新...");
    }

    private void loadMore() {
        // Requires at least one row besides header and footer; e.g. count 2 with one header and
        // one footer loads nothing.
        if (canLoadMore && !loading && !refreshing && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            loading = true;
            footer.setText("正在加载...");
            if (loadListener != null) {
                loadListener.onLoadMore();
            }
        }
    }

    /**
     * Must be called after each refresh, or the list stays in the refreshing state.
     */
    public void onRefreshComplete() {
        refreshing = false;
        setHeader(0, null);
        if (moveToFirst) {
            // Position 0 is the header, so this returns to the top of the list.
            setSelection(0);
        }
    }

    public void onLoadMoreComplete() {
        loading = false;
        // The label follows whatever setLoadFailed last set; that flag is not reset here.
        footer.setText(loadFailed ? "加载失败，点击重试" : "加载更多");
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Only the text is hidden; automatic loading and taps also check canLoadMore.
        footer.setVisibility(canLoadMore ? VISIBLE : GONE);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirst) {
        this.moveToFirst = moveToFirst;
    }

    public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
        this.doRefreshOnUIChanged = doRefreshOnUIChanged;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }
}
