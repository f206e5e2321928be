package com.eldero.android.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scroll-reporting ScrollView whose content follows the finger by half the distance when dragged
 * past the top or bottom edge, and springs back on release.
 */
public class KickBackScrollView extends MyShowBarScrollView {

    private float lastY = -1;

    public KickBackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The built-in edge glow is off; the translated content shows the edge instead.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (child != null) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // -1 means no previous point since the last release.
                if (lastY >= 0) {
                    float t = child.getTranslationY() + (ev.getY() - lastY) / 2;
                    // Keeps the offset only past an edge: positive at the top, negative at the
                    // bottom. Otherwise it resets to 0.
                    child.setTranslationY(t > 0 && !canScrollVertically(-1) || t < 0 && !canScrollVertically(1) ? t : 0);
                }
                lastY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                lastY = -1;
                // Springs back on release or cancel.
                child.animate().translationY(0);
            }
        }
        return super.onTouchEvent(ev);
    }
}
