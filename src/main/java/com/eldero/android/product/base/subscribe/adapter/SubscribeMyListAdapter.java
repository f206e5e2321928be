/*
 * Shows the user's subscribed resources as column rows and adds a top marker to each pinned one.
 * The list is replaced whole through notifyChanged.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;

import java.util.ArrayList;

/**
 * 我的订阅列表（栏目图标和名称），置顶的资源带“置顶”标记。
 */
public class SubscribeMyListAdapter extends ColumnLevelAdapter {

	public SubscribeMyListAdapter(Activity activity, ArrayList<SubscribeEntity> list) {
		super(activity, list);
		layout = R.layout.subscribe_my_list_item;
	}

	public void notifyChanged(ArrayList<SubscribeEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		View top = ViewHolder.get(convertView, R.id.subscribe_item_top);
		// The cast is needed because the inherited list is typed as ColumnEntity, while both entry
		// points accept only SubscribeEntity lists. Any non-zero topid shows the marker: topid 3
		// and topid 1 both show it, and 0 hides it.
		top.setVisibility(((SubscribeEntity) list.get(position)).getTopid() != 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
