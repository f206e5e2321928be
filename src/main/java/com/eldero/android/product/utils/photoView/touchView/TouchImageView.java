/*
 * Handles pinch zoom and drag by editing one Matrix that is applied as the image matrix. fit
 * resets the matrix whenever the drawable or size changes, and the scale listener and drags change
 * it. fix runs after every change to keep the picture centered or edge-filling and to refresh the
 * two edge flags. zoom tracks the scale relative to the fitted state, from 1 to MAX_ZOOM.
 */
package com.eldero.android.product.utils.photoView.touchView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片。未放大时 pagerCanScroll() 为 true；放大后 onLeftSide / onRightSide
 * 表示图片的左/右边缘是否已到达控件边缘，供 GalleryViewPager 判断能否翻页。
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 3f;

    /**
     * Public flags read by the pager. Both stay true while the picture is no wider than the view.
     */
    public boolean onLeftSide = true;
    public boolean onRightSide = true;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    /**
     * Scale relative to the fitted image; a value of 1 means fitted.
     */
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new zoom to 1..3 and applies only the ratio. At zoom 2.5 a gesture
                // factor of 1.6 would give 4, which is clamped to 3, so the matrix scales by 1.2
                // around the finger focus.
                float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fix();
                return true;
            }
        });
    }

    public boolean pagerCanScroll() {
        return zoom == 1f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    /**
     * Refitting on a size change shows the whole image again at the new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first.
        scaleDetector.onTouchEvent(event);
        // Drags move the image only when zoomed in and not mid-pinch. At zoom 1 the movement is
        // ignored here.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && zoom > 1f) {
            matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
            fix();
        }
        // Updated on every event, including DOWN, so the first move measures from the touch-down
        // point.
        last.set(event.getX(), event.getY());
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** 图片居中完整显示 */
    private void fit() {
        Drawable d = getDrawable();
        // A width of 0 means the view is not laid out yet, and onSizeChanged calls fit again once
        // it is. The matrix check covers a call that arrives before this object's fields are
        // initialized.
        if (matrix == null || d == null || getWidth() == 0) {
            return;
        }
        // CENTER keeps the aspect ratio and centers the image. For example, a 1000x500 image in a
        // 500x500 view becomes 500x250 with 125 px above and below.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Resetting zoom here means a new drawable or size always starts unzoomed.
        zoom = 1f;
        fix();
    }

    /** 小于控件的方向居中，大于控件的方向不留空白，并更新边缘标志 */
    private void fix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the image bounds through the current matrix to find where the image is drawn.
        matrix.mapRect(r);
        float dx = shift(r.left, r.right, getWidth());
        matrix.postTranslate(dx, shift(r.top, r.bottom, getHeight()));
        // One pixel of tolerance keeps rounding from blocking paging at an edge.
        onLeftSide = r.left + dx >= -1;
        onRightSide = r.right + dx <= getWidth() + 1;
        setImageMatrix(matrix);
    }

    /**
     * Returns the offset along one axis. A picture no longer than size is centered: with size
     * 1000, span 100..600 gives 150, moving it to 250..750. A longer picture is pulled back so no
     * gap shows: span 50..1550 gives -50, and span -200..900 gives 100.
     */
    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - start - end) / 2;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
