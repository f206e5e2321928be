/*
 * Draws a grey full ring and, over it, a blue arc whose sweep is the progress share of 360
 * degrees, starting at the top.
 */
package com.eldero.android.product.view.roundprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ring (0-100, drawn clockwise from the top) over a faint full ring; setProgress
 * may be called from any thread.
 */
public class RoundTasksCompletedView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundTasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate queues the redraw on the UI thread, so this setter can be called off it.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = paint.getStrokeWidth();
        // Insetting the oval by the stroke width keeps the stroke, which is centred on the oval's
        // edge, inside the view.
        oval.set(w, w, getWidth() - w, getHeight() - w);
        paint.setColor(0x66999999);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFF3A8EE6);
        // Example: progress 25 sweeps 90 degrees, from -90 (twelve o'clock) to 0 (three o'clock).
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
