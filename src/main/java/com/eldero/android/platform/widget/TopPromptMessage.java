/*
 * A horizontal prompt bar built in code. A text view with weight 1 fills the width and can carry a
 * left icon, and an image view follows it on the right. showview refills everything from resource
 * ids each time it is called. A tap on the right image calls hide("hide") on the registered
 * listener and does nothing when none is set; the bar never hides itself.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Prompt bar above a list: optional left icon and a message, and an optional right icon whose
 * tap calls hide("hide") on the listener.
 */
public class TopPromptMessage extends LinearLayout {

    public interface OnRightImgClickListener {
        void hide(String value);
    }

    private final TextView text;
    private final ImageView rightImg;
    private OnRightImgClickListener listener;

    public TopPromptMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8dp in pixels, used for padding on every side and for the gap between the left icon and
        // the text.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setCompoundDrawablePadding(pad);
        // Width 0 with weight 1 gives the text all the space the right image leaves.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightImg = new ImageView(context);
        rightImg.setOnClickListener(v -> {
            if (listener != null) {
                listener.hide("hide");
            }
        });
        addView(rightImg);
    }

    public void setRightImgClickListener(OnRightImgClickListener listener) {
        this.listener = listener;
    }

    /** Colours are color resources, icons drawable resources (0 = none). */
    public void showview(int bgColor, int leftImg, String message, int textColor, int rightImgRes) {
        // bgColor is a resource id, not a colour value.
        setBackgroundResource(bgColor);
        // Sets only the left icon; 0 clears it.
        text.setCompoundDrawablesWithIntrinsicBounds(leftImg, 0, 0, 0);
        text.setText(message);
        // textColor must be a colour resource id; a raw ARGB value is not a valid id, and getColor
        // throws Resources.NotFoundException.
        text.setTextColor(getResources().getColor(textColor));
        // 0 clears the right image.
        rightImg.setImageResource(rightImgRes);
    }
}
