package com.eldero.android.product.base.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;

import java.util.ArrayList;

/**
 * 我的订阅列表，置顶的资源带“置顶”标记。
 */
public class SubscribeMyListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SubscribeEntity> list;

	public SubscribeMyListAdapter(Context context, ArrayList<SubscribeEntity> list) {
		this.context = context;
		this.list = list;
	}

	public void notifyChanged(ArrayList<SubscribeEntity> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_my_list_item, parent, false);
		}
		ImageView img = ViewHolder.get(convertView, R.id.subscribe_item_img);
		TextView name = ViewHolder.get(convertView, R.id.subscribe_item_name);
		TextView top = ViewHolder.get(convertView, R.id.subscribe_item_top);
		XImageUtils.loadNetImage(list.get(position).getCateimgUrl(), img);
		name.setText(list.get(position).getResourceName());
		top.setVisibility(list.get(position).getTopid() != 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
