/*
 * A frame layout with the menu view beneath the content view, both driven by one fraction, open,
 * from 0 to 1. apply slides the content by open times (width minus behindOffset) and moves the
 * menu by the remaining fraction times behindScrollScale. dispatchDraw paints a shadow strip at
 * the content's edge. Horizontal flings and showMenu or showContent animate open. setMode flips
 * every direction for a right-side menu.
 */
package com.eldero.android.platform.thirdgit.slidingMenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单(behind)在下，内容(above)在上；打开时内容滑开，露出宽为 (宽度 - behindOffset) 的菜单。
 */
public class SlidingMenu extends FrameLayout {

    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;

    private View menu, content;
    private int behindOffset, shadowWidth, mode, touchModeAbove;
    /**
     * With the default 0.33 and 300 px of travel, a closed left menu sits 99 px off to the left
     * and slides in as the content opens.
     */
    private float behindScrollScale = 0.33f;
    /** 0 = 显示内容, 1 = 菜单完全打开 */
    private float open;
    private boolean slidingEnabled = true;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
            new int[]{0x55000000, 0});
    private final GestureDetector swipe;

    public SlidingMenu(Context context) {
        super(context);
        swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Flings with no start event, or ones more vertical than horizontal, are not
                // handled.
                if (e1 == null || Math.abs(vx) < Math.abs(vy)) {
                    return false;
                }
                // A fling toward the opening side opens the menu, rightward in left mode and
                // leftward in RIGHT mode; a fling the other way closes it.
                if ((vx > 0) != (mode == RIGHT)) {
                    // 边缘模式下只有从屏幕边缘开始的滑动才能打开菜单
                    float margin = 48 * getResources().getDisplayMetrics().density;
                    boolean atEdge = mode == RIGHT ? e1.getX() > getWidth() - margin : e1.getX() < margin;
                    // The edge rule applies only when fully closed, and touchModeAbove starts at
                    // 0, which is TOUCHMODE_MARGIN, so edge-only opening is the default.
                    if (open == 0 && touchModeAbove == TOUCHMODE_MARGIN && !atEdge) {
                        return false;
                    }
                    showMenu();
                } else {
                    showContent();
                }
                return true;
            }
        });
    }

    public void setMenu(View view) {
        menu = view;
        // Index 0 keeps the menu beneath the content in drawing order, whichever of the two is set
        // first.
        addView(view, 0);
        // Runs after addView, so the menu already has FrameLayout params whose margins can be set.
        layoutMenu();
        apply();
    }

    public void setContent(View view) {
        content = view;
        addView(view);
        apply();
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Turns the gradient so its dark end always touches the content, whichever side the strip
        // is drawn on.
        shadow.setOrientation(mode == RIGHT ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.RIGHT_LEFT);
        layoutMenu();
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        layoutMenu();
    }

    /** 左右双菜单模式下右侧菜单的留白；这里只有一个菜单，不起作用 */
    public void setSecondaryMenuOffsetRes(int resId) {
    }

    /** 菜单随内容滑动的比例，0 为菜单固定不动 */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        apply();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        // Only redraws, because dispatchDraw reads the width on each draw.
        invalidate();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        // True only once open is exactly 1, so it is false while the menu is still animating open.
        return open == 1;
    }

    public void showMenu() {
        animateTo(1);
    }

    public void showContent() {
        animateTo(0);
    }

    private void animateTo(float target) {
        // Starts from the current fraction, so a reversal mid-animation continues from where the
        // menu is.
        ValueAnimator animator = ValueAnimator.ofFloat(open, target);
        animator.addUpdateListener(a -> {
            open = (float) a.getAnimatedValue();
            apply();
        });
        animator.start();
    }

    private void layoutMenu() {
        if (menu != null) {
            LayoutParams lp = (LayoutParams) menu.getLayoutParams();
            // The margin sits on the side where the content stays visible, so the menu is
            // behindOffset narrower than the view.
            lp.leftMargin = mode == RIGHT ? behindOffset : 0;
            lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
            menu.setLayoutParams(lp);
        }
    }

    private void apply() {
        // Travel distance: with a 1080 px view and a 200 px offset, the content slides 880 px and
        // 200 px of it stays visible.
        float width = getWidth() - behindOffset;
        int dir = mode == RIGHT ? -1 : 1;
        if (content != null) {
            // dir is -1 in RIGHT mode, so the content slides left to uncover a right-side menu.
            content.setTranslationX(dir * open * width);
        }
        if (menu != null) {
            menu.setTranslationX(-dir * (1 - open) * width * behindScrollScale);
            // Hidden while fully closed, so the menu is not drawn behind the content.
            menu.setVisibility(open > 0 ? VISIBLE : INVISIBLE);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width is 0 before the first layout, so apply runs again here with the real size.
        apply();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (content != null && open > 0 && shadowWidth > 0) {
            // In left mode the strip ends at the content's left edge; in RIGHT mode it starts at
            // the content's right edge and extends shadowWidth beyond it.
            int edge = (int) content.getX() + (mode == RIGHT ? content.getWidth() + shadowWidth : 0);
            shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture from children only when the detector reports a fling it handled; until
        // then, events reach the children.
        return slidingEnabled && swipe.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slidingEnabled) {
            swipe.onTouchEvent(event);
        }
        // Returning true while enabled keeps later moves coming here, so the detector can see the
        // whole fling.
        return slidingEnabled;
    }
}
