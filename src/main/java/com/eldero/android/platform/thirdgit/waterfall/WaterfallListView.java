/*
 * Wraps the given adapter in one that reports a single disabled list row whenever there is data.
 * That row holds two weighted vertical columns, which each getView call rebuilds, reusing a
 * column's old children as convert views in order. Data-set observers go to the wrapped adapter,
 * so its change notices refresh the row. Taps are caught on each item view rather than through the
 * list.
 */
package com.eldero.android.platform.thirdgit.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Two-column waterfall list: the items sit in one list row of two independent columns (item i in
 * column i % 2), between the refresh header and the load-more footer; a tapped item reports
 * position header rows + i.
 */
public class WaterfallListView extends PLA_AdapterView<ListAdapter> {

    private static final int COLUMNS = 2;

    public WaterfallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // No row when empty, so only the header and footer show; otherwise one row however
                // many items there are, for example 5 items give 1 row.
                return adapter.getCount() > 0 ? 1 : 0;
            }

            @Override
            public Object getItem(int position) {
                return adapter;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public boolean isEnabled(int position) {
                // The row is disabled for the list's own click handling; item taps come from
                // listeners set on the item views.
                return false;
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                // Forwarding lets the list watch the real adapter, so its notifyDataSetChanged
                // makes the list call getView again.
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is one of these rows, since this adapter has only one view type.
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(getContext());
                    for (int c = 0; c < COLUMNS; c++) {
                        LinearLayout column = new LinearLayout(getContext());
                        column.setOrientation(LinearLayout.VERTICAL);
                        // Width 0 with weight 1 splits the row evenly between the columns.
                        row.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                    }
                }
                for (int c = 0; c < COLUMNS; c++) {
                    LinearLayout column = (LinearLayout) row.getChildAt(c);
                    // Old children are saved before removal so they can be offered back to the
                    // adapter as convert views.
                    View[] old = new View[column.getChildCount()];
                    for (int k = 0; k < old.length; k++) {
                        old[k] = column.getChildAt(k);
                    }
                    column.removeAllViews();
                    // i steps by COLUMNS from c, and k counts places in the column; with 5 items,
                    // column 0 gets 0, 2 and 4 and column 1 gets 1 and 3, each item reusing the
                    // k-th old child.
                    for (int i = c, k = 0; i < adapter.getCount(); i += COLUMNS, k++) {
                        final int index = i;
                        View item = adapter.getView(i, k < old.length ? old[k] : null, column);
                        // Each bind sets a new listener capturing index; the header count is read
                        // at tap time, so with one header, item 3 reports position 4.
                        item.setOnClickListener(v -> {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(WaterfallListView.this, v,
                                        getHeaderViewsCount() + index, adapter.getItemId(index));
                            }
                        });
                        // Items fill the column width but keep their own height, which lets the
                        // two columns differ in length.
                        column.addView(item, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    }
                }
                return row;
            }
        });
    }
}
