/*
 * Grid adapter that shows each column's name. Past a fixed count of leading items it also shows a
 * delete icon, which appears only while the DynamicGridView is in edit mode. A tap on that icon is
 * passed to the registered listener as the item's position, and the caller does the removal.
 */
package com.eldero.android.product.base.column.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.dynamicgrid.BaseDynamicGridAdapter;
import com.eldero.android.product.view.dynamicgrid.DynamicGridView;

import java.util.List;

public class DyGridAdapter extends BaseDynamicGridAdapter {

	private onBackRemovePositionListener monBackRemovePositionListener;
	private DynamicGridView curDynamicGridView;
	public DyGridAdapter(Context context, List<ColumnEntity> objects, int columnCount, DynamicGridView dynamicGridView) {
		super(context, objects, columnCount);
		this.curDynamicGridView = dynamicGridView;
	}
	/**
	 * Callback for delete-icon taps; it must be set before any icon is tapped, because the click
	 * handler calls it without a null check.
	 */
	public interface onBackRemovePositionListener {
		void onBackRemovePosition(final int position);
	}

	public void setOnBackRemovePositionListener(onBackRemovePositionListener onBackRemovePositionListener) {
		this.monBackRemovePositionListener = onBackRemovePositionListener;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.sd_moreservice_grid_onlytitle_item, null);
			mViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
			mViewHolder.img_delete = convertView.findViewById(R.id.img_delete);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.tv_name.setText(getItem(position).getResourceName());
		// For example, with CANDELETECOLUMNNUM at 3, positions 0 to 2 never show the delete icon
		// and their name is disabled, while position 3 onward follows edit mode.
		if (position < BaseConfig.CANDELETECOLUMNNUM) {
			//前 CANDELETECOLUMNNUM 个不可删除
			mViewHolder.img_delete.setVisibility(View.GONE);
			mViewHolder.tv_name.setEnabled(false);
		}else {
			// Without a grid view, the icon keeps whatever visibility the recycled view last had.
			if (curDynamicGridView != null) {
				if (curDynamicGridView.isEditMode()) {
					mViewHolder.img_delete.setVisibility(View.VISIBLE);
				}else {
					mViewHolder.img_delete.setVisibility(View.GONE);
				}
			}
			mViewHolder.tv_name.setEnabled(true);
		}
		// Set on every bind so that a recycled view reports its current position, not the one it
		// was first created for.
		mViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				monBackRemovePositionListener.onBackRemovePosition(position);
			}
		});
		return convertView;
	}
	
	class ViewHolder {

		private TextView tv_name;
		private ImageView img_delete;

	}
}
