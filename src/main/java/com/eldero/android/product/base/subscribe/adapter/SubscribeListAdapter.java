/*
 * Extends the column row with a subscribe toggle. Each bind asks SubscribeBlf's local table
 * whether the resource is subscribed and sets the button's text and selected state to match. A tap
 * hides the button, shows the progress bar and sends the add or cancel request. When that request
 * finishes, SubscribeBlf restores the views and messages the handler created here, which redraws
 * the list so the button shows the updated local state.
 */
package com.eldero.android.product.base.subscribe.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;

import java.util.List;

/**
 * 订阅页右侧的资源列表（栏目图标和名称），每行带订阅/取消订阅按钮（请求时按钮换成进度条，结束后刷新按钮状态）。
 */
public class SubscribeListAdapter extends ColumnLevelAdapter {

	private String loginid;
	private SubscribeBlf subscribeService;

	@SuppressLint("HandlerLeak")
	public SubscribeListAdapter(Activity activity, List<SubscribeEntity> list, String loginid) {
		super(activity, list);
		layout = R.layout.subscribe_list_item;
		this.loginid = loginid;
		// Every message from SubscribeBlf triggers a full redraw, and the redraw reads
		// subscription state again for each visible row.
		subscribeService = new SubscribeBlf(activity, new Handler() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		final TextView btn = ViewHolder.get(convertView, R.id.subscribe_item_btn);
		final ProgressBar progress = ViewHolder.get(convertView, R.id.subscribe_item_progress);
		final String resourceId = list.get(position).getResourceId();
		// Read from the local subscribemy table on each bind, so the state is only as fresh as the
		// last request that wrote it.
		final boolean subscribed = subscribeService.isSubscribed(resourceId);
		btn.setSelected(subscribed);
		btn.setText(subscribed ? "取消订阅" : "订阅");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				// Sends type 2 (cancel) when the row was subscribed at bind time and type 1 (add)
				// otherwise; position reaches the handler as arg1.
				subscribeService.requestMyaddcates(resourceId, loginid, subscribed ? 2 : 1, position, btn, progress);
			}
		});
		return convertView;
	}
}
