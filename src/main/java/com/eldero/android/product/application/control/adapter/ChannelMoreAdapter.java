/*
 * Adapter for the channel grid: each cell shows the channel's first picture and its name. Views
 * are recycled, and child lookups are cached with ViewHolder.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;

import java.util.List;

/**
 * 首页“更多”弹窗中的频道宫格：频道图标和名称，点击由弹窗处理。
 */
public class ChannelMoreAdapter extends BaseAdapter {

	private List<IndexFrameEntity> list;
	private Activity activity;

	public ChannelMoreAdapter(List<IndexFrameEntity> list, Activity activity, Handler handler) {
		this.list = list;
		this.activity = activity;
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
		// The id is the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no recycled view; attachToRoot false leaves adding the
			// view to the grid.
			convertView = LayoutInflater.from(activity).inflate(R.layout.column_level_item, parent, false);
		}
		// ViewHolder keeps its cache in the item's tag, so that tag must not be set elsewhere.
		ImageView img = ViewHolder.get(convertView, R.id.column_item_img);
		TextView name = ViewHolder.get(convertView, R.id.column_item_name);
		// Every call rebinds, so a recycled cell shows the placeholder until the new image loads.
		XImageUtils.loadNetImage(list.get(position).getFirstPic(), img);
		name.setText(list.get(position).getName());
		return convertView;
	}
}
