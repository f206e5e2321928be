package com.eldero.android.product.view.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter base of DynamicGridView: keeps its own copy of the columns, which the grid reorders
 * while an item is dragged.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ColumnEntity> items = new ArrayList<>();

    // The grid takes its column count from its layout; columnCount is not needed here.
    public BaseDynamicGridAdapter(Context context, List<ColumnEntity> items, int columnCount) {
        this.context = context;
        // Copies the elements, so later changes to the passed list do not show here, and
        // reordering does not touch it.
        this.items.addAll(items);
    }

    public Context getContext() {
        return context;
    }

    public List<ColumnEntity> getItems() {
        // The live list, not a copy. Changes made through it need notifyDataSetChanged.
        return items;
    }

    public void add(List<ColumnEntity> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void add(int position, ColumnEntity item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    void reorder(int from, int to) {
        // Remove, then insert at the target. For example, [A,B,C,D] with reorder(0,2) becomes
        // [B,C,A,D].
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ColumnEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it is moved.
        return position;
    }
}
