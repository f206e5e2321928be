/*
 * Builds its three children in code: a back text view on the left, a single-line title centred in
 * the bar, and an image view aligned right. A tap on the back view calls the listener's backPress
 * with the string "back", and does nothing while no listener is set. showTopView fills all three
 * at once and can be called again to restyle the bar.
 */
package com.eldero.android.product.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Top title bar: a back control on the left (the given image, or the word 返回 when none is given)
 * whose tap calls backPress("back"), a centred title and an optional right image.
 */
public class ProductTitleBar extends RelativeLayout {

    public interface OnTopBackImgClickListener {
        void backPress(String value);
    }

    private final TextView back, title;
    private final ImageView rightImg;
    private OnTopBackImgClickListener listener;

    public ProductTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding scales with density: 12dp is 24px at density 2.0, applied on both sides of the
        // back view and the right image.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        back = new TextView(context);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(pad, 0, pad, 0);
        back.setOnClickListener(v -> {
            if (listener != null) {
                listener.backPress("back");
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextSize(18);
        title.setSingleLine();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);
        rightImg = new ImageView(context);
        rightImg.setPadding(pad, 0, pad, 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightImg, lp);
    }

    public void setOnTopBackImgClickListener(OnTopBackImgClickListener listener) {
        this.listener = listener;
    }

    /** Colours are color resources, images drawable resources (0 = default back word / no image). */
    public void showTopView(int bgColor, int backImg, String text, int textColor, int rightImgRes) {
        setBackgroundResource(bgColor);
        // A single colour serves both the back text and the title.
        int color = getResources().getColor(textColor);
        // With no back image the word shows and no drawable is set; with an image, the text is
        // emptied and only the image shows.
        back.setText(backImg == 0 ? "返回" : "");
        back.setTextColor(color);
        back.setCompoundDrawablesWithIntrinsicBounds(backImg, 0, 0, 0);
        title.setText(text);
        title.setTextColor(color);
        // A resource of 0 leaves the right image empty.
        rightImg.setImageResource(rightImgRes);
    }
}
