/*
 * Shows a view in its own window through the WindowManager and removes it after a delay. Call
 * setView and setDuration before show. setAnimation returns this for chaining and must also come
 * before show, because the layout params are read when the view is added.
 */
package com.eldero.android.product.base.praise;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * 点赞提示：加在当前窗口上的自定义Toast，可设窗口动画，duration毫秒后移除
 */
public class PariseToastView {

    private WindowManager windowManager;
    private WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View view;
    private int duration;

    public PariseToastView(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // Neither focusable nor touchable, so the toast never takes key or touch input away from
        // the window below it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public PariseToastView setAnimation(int styleId) {
        params.windowAnimations = styleId;
        return this;
    }

    public void show() {
        // Throws if no view was set; duration is in milliseconds, so 2000 removes the toast about
        // two seconds later.
        windowManager.addView(view, params);
        view.postDelayed(() -> {
            // Skips removal when the view is no longer attached to a window, so removing it a
            // second time is avoided.
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
        }, duration);
    }
}
