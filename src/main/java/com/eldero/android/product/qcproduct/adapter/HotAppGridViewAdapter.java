/*
 * Lays out hot-app tiles from the base column adapter as fixed squares, with the side length fixed
 * at construction.
 */
package com.eldero.android.product.qcproduct.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.eldero.android.product.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * 首页横向滑动的热门应用，每项为 itemWidth 见方。
 */
public class HotAppGridViewAdapter extends ColumnLevelAdapter {

	private int itemWidth;

	public HotAppGridViewAdapter(List<ColumnEntity> list, Activity activity, int itemWidth) {
		super(activity, list);
		this.itemWidth = itemWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Uses AbsListView.LayoutParams because the items sit in an AbsListView-based grid. Width
		// and height both take itemWidth, so 120 gives a 120 by 120 cell and 0 collapses the cell.
		view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
		return view;
	}
}
