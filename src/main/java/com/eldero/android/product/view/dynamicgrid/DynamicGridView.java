/*
 * Adds drag-to-reorder to a fully measured grid. A long press turns on edit mode if it is off,
 * remembers the pressed cell as the drag position, and stops the parent from intercepting, so a
 * scrolling page does not take the drag over. While a drag position is set, onTouchEvent handles
 * every event itself: each move onto another cell reorders the adapter and shifts the drag
 * position, and an up or cancel ends the drag and calls the drop listener. Edit mode outlasts the
 * drag; only stopEditMode() ends it.
 */
package com.eldero.android.product.view.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.eldero.android.platform.widget.MyGridView;

/**
 * GridView (with a BaseDynamicGridAdapter) with an edit mode: a long press enters edit mode and
 * picks the item up; moving the finger over another cell moves the item there, and lifting it
 * drops the item. All rows are measured (MyGridView), so the grid can sit in a scrolling page.
 */
public class DynamicGridView extends MyGridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnEditModeChangeListener {
        void onEditModeChanged(boolean inEditMode);
    }

    private OnDragListener dragListener;
    private OnDropListener dropListener;
    private OnEditModeChangeListener editModeChangeListener;
    private boolean editMode;
    /**
     * INVALID_POSITION means no drag is running; any other value is the dragged item's index in
     * the adapter's current order.
     */
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> {
            if (!editMode) {
                startEditMode();
            }
            dragPosition = position;
            getParent().requestDisallowInterceptTouchEvent(true);
            if (dragListener != null) {
                dragListener.onDragStarted(position);
            }
            return true;
        });
    }

    public void setOnDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setOnDropListener(OnDropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener editModeChangeListener) {
        this.editModeChangeListener = editModeChangeListener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void startEditMode() {
        setEditMode(true);
    }

    public void stopEditMode() {
        setEditMode(false);
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebuilds every visible row from the adapter, so the rows can reflect the new mode.
        invalidateViews();
        if (editModeChangeListener != null) {
            editModeChangeListener.onEditModeChanged(editMode);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Moves over gaps between cells or over the dragged cell itself change nothing.
            if (position != INVALID_POSITION && position != dragPosition) {
                ((BaseDynamicGridAdapter) getAdapter()).reorder(dragPosition, position);
                if (dragListener != null) {
                    dragListener.onDragPositionsChanged(dragPosition, position);
                }
                dragPosition = position;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragPosition = INVALID_POSITION;
            if (dropListener != null) {
                dropListener.onActionDrop();
            }
        }
        return true;
    }
}
