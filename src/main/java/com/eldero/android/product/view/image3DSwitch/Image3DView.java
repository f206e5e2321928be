package com.eldero.android.product.view.image3DSwitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image slot of Image3DSwitchView, which places, scales and turns it in 3D around its vertical
 * axis by its distance from the centre slot.
 */
public class Image3DView extends ImageView {

    public Image3DView(Context context, AttributeSet attrs) {
        // XML inflation needs this (Context, AttributeSet) constructor.
        super(context, attrs);
    }
}
