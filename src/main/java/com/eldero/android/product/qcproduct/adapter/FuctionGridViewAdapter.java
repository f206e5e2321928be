/*
 * Renders the personal-centre function tiles through the base column adapter and puts a count
 * badge on each tile. Three notifyChange overloads swap in new counts, a new tile list or a fixed
 * cell size. Each overload triggers a full redraw, so getView always reads the current stateNum,
 * list and size together.
 */
package com.eldero.android.product.qcproduct.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.qcproduct.model.FunctionStateNumEntity;

import java.util.List;

/**
 * 个人中心的四个常用功能，图标角上显示未读数（我的咨询/投诉/办件、我的消息）。
 */
public class FuctionGridViewAdapter extends ColumnLevelAdapter {

	/**
	 * Counts shown in the badges. getView dereferences this object for any matched tile, so it
	 * must be non-null whenever such a tile is on screen.
	 */
	private FunctionStateNumEntity stateNum;
	/**
	 * Stays zero until notifyChange(int, int) runs. While it is zero, getView keeps the layout
	 * params the base view already has.
	 */
	private int itemWidth;
	private int itemHeight;

	public FuctionGridViewAdapter(List<ColumnEntity> list, FunctionStateNumEntity stateNum, Activity activity) {
		super(activity, list);
		this.stateNum = stateNum;
		// Replaces the layout field the base class uses, so this line has to run after super.
		layout = R.layout.function_grid_item;
	}

	public void notifyChange(FunctionStateNumEntity stateNum) {
		this.stateNum = stateNum;
		notifyDataSetChanged();
	}

	public void notifyChange(List<ColumnEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void notifyChange(int itemWidth, int itemHeight) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (itemWidth > 0) {
			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		}
		ColumnEntity entity = list.get(position);
		String num = "";
		// Consultation, complaint and case tiles are matched on othertheme, and the message tile
		// is matched on theme. Any other tile keeps num as the empty string.
		if ("我的咨询".equals(entity.getOthertheme())) {
			num = stateNum.getZxcount();
		} else if ("我的投诉".equals(entity.getOthertheme())) {
			num = stateNum.getTscount();
		} else if ("我的办件".equals(entity.getOthertheme())) {
			num = stateNum.getBjcount();
		} else if ("我的消息".equals(entity.getTheme())) {
			num = stateNum.getPushcount();
		}
		TextView numTxt = ViewHolder.get(view, R.id.function_item_num);
		numTxt.setText(num);
		// Text and visibility are set on every call so a recycled view never keeps an earlier
		// tile's badge. An empty count or "0" hides the badge, while "3" shows it.
		numTxt.setVisibility(TextUtils.isEmpty(num) || "0".equals(num) ? View.GONE : View.VISIBLE);
		return view;
	}
}
