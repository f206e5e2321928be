/*
 * Reuses ColumnLevelAdapter unchanged with the default grid item layout; only the constructor's
 * argument order differs, with the list first and the activity second.
 */
package com.eldero.android.product.base.light.adapter;

import android.app.Activity;

import com.eldero.android.product.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * 生活页分类块中的轻应用宫格（栏目图标和名称）。
 */
public class LightApplyMoreAdapter extends ColumnLevelAdapter {

	public LightApplyMoreAdapter(List<ColumnEntity> list, Activity activity) {
		super(activity, list);
	}
}
