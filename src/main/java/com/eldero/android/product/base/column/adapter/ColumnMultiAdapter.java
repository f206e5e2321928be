/*
 * Same binding as ColumnLevelAdapter, with a list-row layout instead of the grid item; only the
 * layout field differs.
 */
package com.eldero.android.product.base.column.adapter;

import android.app.Activity;

import com.eldero.android.R;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * 栏目列表：每行为栏目图标和栏目名。
 */
public class ColumnMultiAdapter extends ColumnLevelAdapter {

	public ColumnMultiAdapter(Activity activity, List<ColumnEntity> list) {
		super(activity, list);
		layout = R.layout.column_multi_item;
	}
}
