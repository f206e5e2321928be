/*
 * Compound view that inflates a layout into itself to show an image, a main text, an optional
 * second text and an optional arrow. Every constructor stores the context and then calls
 * findandinit, so the child views exist before showview, hideview or textClickListener are used.
 */
package com.eldero.android.product.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;

public class DefaultImageText extends RelativeLayout {
    private Context context;
    public DefaultImageText(Context context) {
        super(context);
        this.context = context;
        findandinit();
    }

    public DefaultImageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findandinit();
    }

    public DefaultImageText( Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        findandinit();
    }

    private View view;

    private LinearLayout defaultLayout;
    private ImageView defaultimage;
    private TextView defaultText1;
    private TextView defaultText2;
    private ImageView defaultarrow;

    public void findandinit(){
        // With attachToRoot true, the layout becomes a child of this view and inflate returns
        // this, so the lookups below search the whole inflated tree.
        view  = LayoutInflater.from(context).inflate(R.layout.default_view, this, true);
        defaultLayout = view.findViewById(R.id.default_layout);
        defaultimage = view.findViewById(R.id.default_img);
        defaultText1 = view.findViewById(R.id.default_text1);
        defaultText2 = view.findViewById(R.id.default_text2);
        defaultarrow = view.findViewById(R.id.default_arrow);
    }

    public void showview (int imageid ,String text1 ,String text2,boolean isarrow ){
            defaultLayout.setVisibility(VISIBLE);
            // The resource is set as the background, not as the image content.
            defaultimage.setBackgroundResource(imageid);
            defaultText1.setText(text1);
            // A null or empty text2 hides the second line with GONE so it takes no space; the
            // other branch only sets the text and leaves visibility as it is.
            if ("".equals(text2) || text2 == null) {
                defaultText2.setVisibility(GONE);
            }else {
                defaultText2.setText(text2);
            }

            if (isarrow){
                defaultarrow.setVisibility(VISIBLE);
            }else {
                defaultarrow.setVisibility(GONE);
            }
    }

    /**
     * Only the inner layout collapses; this view keeps its own visibility, and its contents stay
     * set for the next showview.
     */
    public void hideview(){
        defaultLayout.setVisibility(GONE);
    }

    /**
     * The click opens the activity named by className and places the whole bundle as one extra
     * under extraName, not as separate extras.
     */
    public void textClickListener(final Context context, final String className, final String extraName, final Bundle bundle){
        // Each call replaces the previous listener, and the context passed in starts the activity,
        // not the stored field.
        defaultText2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName(context, className);
                    intent.putExtra(extraName, bundle);
                    context.startActivity(intent);
                }
            });
    }
}
