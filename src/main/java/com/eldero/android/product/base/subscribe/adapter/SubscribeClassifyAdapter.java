/*
 * Shows subscription categories as text rows and marks the selected one by its background colour.
 * The selected index lives in a static field of SubscribeListActivity, not in the adapter. After
 * changing that field, call notifyDataSetChanged or notifyChanged so the highlight moves.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.subscribe.activity.SubscribeListActivity;
import com.eldero.android.product.base.subscribe.model.SubscribeClassifyEntity;

import java.util.List;

/**
 * 订阅页左侧分类列表，当前分类（SubscribeListActivity.selectitem_position）底色为白。
 */
public class SubscribeClassifyAdapter extends BaseAdapter {

	private Context context;
	private List<SubscribeClassifyEntity> list;

	public SubscribeClassifyAdapter(Context context, List<SubscribeClassifyEntity> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the list by reference and redraws; pass a non-null list, since getCount reads its
	 * size.
	 */
	public void notifyChanged(List<SubscribeClassifyEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_classify_item, parent, false);
		}
		TextView name = ViewHolder.get(convertView, R.id.subscribe_classify_name);
		name.setText(list.get(position).getClassname());
		// Both colours are set on every bind because rows are recycled; otherwise a reused row
		// that was once selected would stay white. Example: with selection 2, row 2 is white and
		// rows 0, 1 and 3 are transparent.
		name.setBackgroundColor(position == SubscribeListActivity.selectitem_position ? Color.WHITE : Color.TRANSPARENT);
		return convertView;
	}
}
