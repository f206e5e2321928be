/*
 * Uses the same text-only rows as HistoryHotAdapter, inflated from the history item layout, which
 * must hold the same name view id.
 */
package com.eldero.android.product.base.search.adapter;

import android.app.Activity;
import android.os.Handler;

import com.eldero.android.R;
import com.eldero.android.product.base.search.entity.HotsearchEntity;

import java.util.List;

/**
 * 搜索历史列表（搜索页只传入最近 5 条）。
 */
public class Serch_history_listAdapter extends HistoryHotAdapter {

	public Serch_history_listAdapter(Activity activity, Handler handler, List<HotsearchEntity> list) {
		super(list, activity, handler);
		layout = R.layout.search_history_item;
	}
}
