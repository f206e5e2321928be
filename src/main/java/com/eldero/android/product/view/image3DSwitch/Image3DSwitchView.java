package com.eldero.android.product.view.image3DSwitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 3D carousel of its child images, in a ring: the current child faces front in the middle at 3/5
 * of the width, its neighbours sit smaller and turned to each side behind it, the rest off-view.
 * A horizontal swipe (while scrolling is allowed) or scrollToNext() turns the ring by one.
 */
public class Image3DSwitchView extends ViewGroup {

    private final int touchSlop;
    private int current;
    private boolean canScroll = true;
    private float downX;

    public Image3DSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Needed for getChildDrawingOrder to be used.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void scrollToNext() {
        turn(1);
    }

    private void turn(int step) {
        int n = getChildCount();
        if (canScroll && n > 0) {
            // Wraps in both directions. For example, with n=5, current 0 and step -1 gives 4.
            current = ((current + step) % n + n) % n;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is exactly 3/5 of this view's width.
            child.measure(MeasureSpec.makeMeasureSpec(width * 3 / 5, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount(), width = r - l;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            // k: signed ring distance from the current child
            int k = ((i - current) % n + n) % n;
            // Maps the distance into -n/2..n/2. For example, with n=5 and current 0, child 4 gets
            // k=-1.
            if (k > n / 2) {
                k -= n;
            }
            // Each ring step moves 9/20 of the width. For example, at width 1000, k=0 sits at left
            // 200 and k=1 at left 650.
            int left = (width - child.getMeasuredWidth()) / 2 + k * width * 9 / 20;
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            // Turned 30° per step away from the centre; all non-current children are scaled to
            // 0.8.
            child.setRotationY(-30f * k);
            child.setScaleX(k == 0 ? 1f : 0.8f);
            child.setScaleY(k == 0 ? 1f : 0.8f);
        }
    }

    // Farthest children first, the current one last (on top).
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Rank 0 is drawn last. For n=5, the draw order gives k = -2, +2, -1, +1, 0.
        int rank = childCount - 1 - i, k = (rank + 1) / 2 * (rank % 2 == 1 ? 1 : -1);
        return ((current + k) % childCount + childCount) % childCount;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Takes over only horizontal moves beyond the touch slop, and only while scrolling is
        // allowed.
        return canScroll && ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) > touchSlop) {
            // A swipe to the left turns to the next child, to the right to the previous one.
            turn(ev.getX() < downX ? 1 : -1);
        }
        return true;
    }
}
