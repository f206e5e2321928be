package com.eldero.android.product.base.subscribe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;

import java.util.List;

/**
 * 订阅页右侧的资源列表，每行带订阅/取消订阅按钮（请求时按钮换成进度条，结束后刷新按钮状态）。
 */
public class SubscribeListAdapter extends BaseAdapter {

	private Context context;
	private List<SubscribeEntity> list;
	private String loginid;
	private SubscribeBlf subscribeService;

	@SuppressLint("HandlerLeak")
	public SubscribeListAdapter(Context context, List<SubscribeEntity> list, String loginid) {
		this.context = context;
		this.list = list;
		this.loginid = loginid;
		subscribeService = new SubscribeBlf(context, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				notifyDataSetChanged();
			}
		});
	}

	public void notifyChanged(List<SubscribeEntity> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_list_item, parent, false);
		}
		ImageView img = ViewHolder.get(convertView, R.id.subscribe_item_img);
		TextView name = ViewHolder.get(convertView, R.id.subscribe_item_name);
		final TextView btn = ViewHolder.get(convertView, R.id.subscribe_item_btn);
		final ProgressBar progress = ViewHolder.get(convertView, R.id.subscribe_item_progress);
		final SubscribeEntity entity = list.get(position);
		XImageUtils.loadNetImage(entity.getCateimgUrl(), img);
		name.setText(entity.getResourceName());
		final boolean subscribed = subscribeService.isSubscribed(entity.getResourceId());
		btn.setSelected(subscribed);
		btn.setText(subscribed ? "取消订阅" : "订阅");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				subscribeService.requestMyaddcates(entity.getResourceId(), loginid, subscribed ? 2 : 1, position, btn, progress);
			}
		});
		return convertView;
	}
}
