package com.eldero.android.platform.thirdgit.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

import com.eldero.android.platform.widget.SingleLayoutListView;

/**
 * Base of the waterfall list: a pull-to-refresh / load-more list whose item taps are reported
 * through its own OnItemClickListener, positions counted after the header rows.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends SingleLayoutListView {

    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Package-private so WaterfallListView can fire it from its own item views. When it is null,
     * taps do nothing.
     */
    OnItemClickListener onItemClickListener;

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
