package com.eldero.android.platform.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that shows a clear icon at its right end while it has focus and text; tapping the icon
 * empties the field.
 */
public class EditTextWithDelete extends EditText {

    private Drawable delete;

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        delete = getResources().getDrawable(android.R.drawable.ic_delete);
        // Bounds must be set here because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, uses the drawable's existing bounds.
        delete.setBounds(0, 0, delete.getIntrinsicWidth(), delete.getIntrinsicHeight());
    }

    // Also runs from the super constructor, before delete is set.
    private void showDelete() {
        Drawable[] d = getCompoundDrawables();
        // Left, top and bottom drawables are kept; only the right slot is toggled.
        setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? delete : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        showDelete();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showDelete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An up event right of the right padding edge, on the icon, clears the text. The event
        // still goes to super afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
