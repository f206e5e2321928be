/*
 * Binds a list of column entities to a grid or list: each row is inflated from the layout held in
 * the layout field and shows the entity's icon, loaded from the network, and its name. Subclasses
 * swap only the layout field in their constructors, so any replacement layout must hold both view
 * ids.
 */
package com.eldero.android.product.base.column.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

/**
 * 栏目宫格：每项为栏目图标（cateimgurl）和栏目名。子类换用别的条目布局（同样的 id）。
 */
public class ColumnLevelAdapter extends BaseAdapter {

	protected Activity activity;
	protected List<? extends ColumnEntity> list;
	/**
	 * Read on every inflate, so a subclass must set it in its constructor, before the first row is
	 * drawn.
	 */
	protected int layout = R.layout.column_level_item;

	public ColumnLevelAdapter(Activity activity, List<? extends ColumnEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list simply shows no rows.
		return list.size();
	}

	@Override
	public ColumnEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so only the first visible rows pay for inflation; both
		// views are rebound below because a reused row still shows its old data.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(layout, parent, false);
		}
		ImageView img = ViewHolder.get(convertView, R.id.column_item_img);
		TextView name = ViewHolder.get(convertView, R.id.column_item_name);
		XImageUtils.loadNetImage(list.get(position).getCateimgUrl(), img);
		name.setText(list.get(position).getResourceName());
		return convertView;
	}
}
