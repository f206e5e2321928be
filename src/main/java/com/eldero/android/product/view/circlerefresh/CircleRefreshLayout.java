/*
 * Wraps one content child and turns a downward pull at the content's top into a refresh gesture.
 * The intercept step records where the finger went down and takes over once the finger has moved
 * down past the touch slop while the child cannot scroll up any further. onTouchEvent then moves
 * the child by half the pull, capped, and dispatchDraw paints a circle in the gap. Releasing at
 * the cap sets the refreshing flag and calls refreshing(); finishRefreshing() clears the flag,
 * slides the content back and calls completeRefresh(). While refreshing, touches are neither
 * intercepted nor handled.
 */
package com.eldero.android.product.view.circlerefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container for one content child: pulling the content down from its top moves
 * it by half the distance over a growing circle; released at the full height it stays there and
 * calls refreshing() until finishRefreshing().
 */
public class CircleRefreshLayout extends FrameLayout {

    public interface OnCircleRefreshListener {
        void completeRefresh();

        void refreshing();
    }

    private final int maxOffset, touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCircleRefreshListener listener;
    private boolean mIsRefreshing;
    private float downY, offset;

    public CircleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cap is 80dp in pixels; on a 2.0-density screen that is 160px, so the finger must
        // travel 320px to reach it.
        maxOffset = (int) (80 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(0xFF3A8EE6);
    }

    public void setOnRefreshListener(OnCircleRefreshListener listener) {
        this.listener = listener;
    }

    public boolean ismIsRefreshing() {
        return mIsRefreshing;
    }

    public void finishRefreshing() {
        mIsRefreshing = false;
        setOffset(0);
        if (listener != null) {
            listener.completeRefresh();
        }
    }

    private void setOffset(float y) {
        offset = y;
        // Only the first child moves, and it is also the child checked for upward scrollability.
        getChildAt(0).setTranslationY(y);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // ACTION_DOWN is never intercepted, so the child still gets taps; downY from here is the
        // origin for the offsets computed later in onTouchEvent.
        return ev.getAction() == MotionEvent.ACTION_MOVE && !mIsRefreshing && ev.getY() - downY > touchSlop
                && getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIsRefreshing || getChildCount() == 0) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example: a finger 200px below downY gives an offset of 100px; moving above downY
                // clamps to 0.
                setOffset(Math.min(Math.max(ev.getY() - downY, 0) / 2, maxOffset));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release at the full cap starts refreshing, and the offset then stays put;
                // any shorter pull snaps back to 0.
                if (offset >= maxOffset) {
                    mIsRefreshing = true;
                    if (listener != null) {
                        listener.refreshing();
                    }
                } else {
                    setOffset(0);
                }
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset > 0) {
            // The circle grows with the pull: at an offset of 160px its centre is 80px down and
            // its radius 40px, so it stays inside the gap above the content.
            canvas.drawCircle(getWidth() / 2f, offset / 2, offset / 4, paint);
        }
    }
}
