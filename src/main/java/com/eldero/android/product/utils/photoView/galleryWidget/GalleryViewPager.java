package com.eldero.android.product.utils.photoView.galleryWidget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.eldero.android.product.utils.photoView.touchView.TouchImageView;

/**
 * A ViewPager that pages only when the current TouchImageView allows it: freely when
 * pagerCanScroll is true, or when swiping away from the edge the zoomed image has reached.
 */
public class GalleryViewPager extends ViewPager {
	public TouchImageView mCurrentView;
	/**
	 * Set on ACTION_DOWN. Deltas are measured from here, not from the previous move.
	 */
	PointF last;

	public GalleryViewPager(Context context) {
		super(context);
		this.mCurrentView = new TouchImageView(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mCurrentView = new TouchImageView(context);
	}

	/**
	 * Using the MotionEvent, calculate how much the user has moved their finger
	 * since the last ACTION_DOWN event. Returns null for all other events.
	 * The value at returned[0] is the x delta, and the value in returned[1]
	 * is the y delta.
	 *
	 * @param event
	 *            the MotionEvent
	 * @return the delta of x, y
	 */
	private float[] handleMotionEvent(MotionEvent event) {
		// See what motion we have
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// Only pointer 0 is tracked. Extra fingers arrive as ACTION_POINTER_DOWN and fall to
			// default.
			case MotionEvent.ACTION_DOWN:
				// Finger down. Save its location, for scroll distance in the
				// next event. `last` is kept as a class member for easy access.
				last = new PointF(event.getX(0), event.getY(0));
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				// Finger up, or moving along the screen. Just calculate how far
				// since the finger went down.
				PointF curr = new PointF(event.getX(0), event.getY(0));
				// A negative x means the finger has moved left since going down.
				return new float[] { curr.x - last.x, curr.y - last.y };

			default:
				break;
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_UP always reaches ViewPager so it can end a drag, even when the method then
		// returns false. Its result is discarded.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(event);
		}
		float[] returned = this.handleMotionEvent(event);
		// Can always scroll on either side if the image is bigger than the
		// screen.
		if (this.mCurrentView.pagerCanScroll()) {
			return super.onTouchEvent(event);
		}
		// Is the image zoomed and were finger moving from right to left?
		else if ((returned != null) && (this.mCurrentView.onRightSide)
				&& (returned[0] < 0)) {
			return super.onTouchEvent(event);
		}
		// Is the image zoomed and were finger moving from left to right?
		else if ((returned != null) && (this.mCurrentView.onLeftSide)
				&& (returned[0] > 0)) {
			return super.onTouchEvent(event);
		}
		// Edge case, if at any point we get a "null" event, but *are* on either
		// side,
		// it means the image isn't zoomed and we should scroll on any movement.
		else if ((returned == null)
				&& (this.mCurrentView.onLeftSide || this.mCurrentView.onRightSide)) {
			return super.onTouchEvent(event);
		}

		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(event);
		}
		// Is the image zoomed and were on the right side
		float[] returned = this.handleMotionEvent(event);
		if (this.mCurrentView.pagerCanScroll()) {
			return super.onInterceptTouchEvent(event);
		} else if ((returned != null) && (this.mCurrentView.onRightSide)
				&& (returned[0] < 0)) {
			return super.onInterceptTouchEvent(event);
		}
		// Is the image zoomed and were on left side?
		else if ((returned != null) && (this.mCurrentView.onLeftSide)
				&& (returned[0] > 0)) {
			return super.onInterceptTouchEvent(event);
		} else if ((returned == null)
				&& (this.mCurrentView.onLeftSide || this.mCurrentView.onRightSide)) {
			return super.onInterceptTouchEvent(event);
		}

		// Not intercepting leaves the gesture with the image view for panning or zooming.
		return false;
	}

}
