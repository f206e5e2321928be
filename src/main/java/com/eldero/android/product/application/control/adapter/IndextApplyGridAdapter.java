/*
 * Grid adapter that takes all its behaviour from ColumnLevelAdapter; the constructor only reorders
 * the arguments to (activity, list).
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;

import com.eldero.android.product.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * 首页分类块中的应用宫格（栏目图标和名称）。
 */
public class IndextApplyGridAdapter extends ColumnLevelAdapter {

	public IndextApplyGridAdapter(List<ColumnEntity> list, Activity activity) {
		super(activity, list);
	}
}
