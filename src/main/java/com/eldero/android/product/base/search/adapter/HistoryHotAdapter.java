/*
 * Shows search words as rows holding one text view each, bound to the entity's name. The list can
 * be replaced whole through notifyDataSetChanged(List), which swaps the reference and redraws.
 * Subclasses change only the layout field in their constructors.
 */
package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

/**
 * 热门搜索词宫格；点击由搜索页处理（填入搜索框）。
 */
public class HistoryHotAdapter extends BaseAdapter {

	protected List<HotsearchEntity> list;
	protected Activity activity;
	/**
	 * Subclasses overwrite this in their constructor; any layout used must contain the
	 * search_item_name view.
	 */
	protected int layout = R.layout.search_hot_item;

	public HistoryHotAdapter(List<HotsearchEntity> list, Activity activity, Handler handler) {
		this.list = list;
		this.activity = activity;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list appear on the next
	 * redraw; a null list makes getCount throw.
	 */
	public void notifyDataSetChanged(List<HotsearchEntity> list) {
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
			convertView = LayoutInflater.from(activity).inflate(layout, parent, false);
		}
		TextView name = ViewHolder.get(convertView, R.id.search_item_name);
		name.setText(list.get(position).getName());
		return convertView;
	}
}
