/*
 * Adds nothing to ColumnMultiAdapter; the given columns show with the same list-row layout, icon
 * and name.
 */
package com.eldero.android.product.base.column.adapter;

import android.app.Activity;

import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * 频道编辑页中未订阅的栏目列表（点击加入订阅）。
 */
public class DyListAdapter extends ColumnMultiAdapter {

	public DyListAdapter(Activity activity, List<ColumnEntity> list) {
		super(activity, list);
	}
}
