/*
 * Fills a grid of square cells from ColumnEntity items, each showing a network image and a name,
 * and opens a counted web view when a cell is tapped. getView reuses convertView, sizes it with
 * the itemWidth computed in the constructor, and binds fields only when they are non-empty.
 * notifyDatachange swaps in a new list and redraws.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ScreenUtils;
import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

public class HomeremenAdapter extends BaseAdapter {
    private List<ColumnEntity> list;
    private Activity activity;
    private int itemWidth;

    public HomeremenAdapter(List<ColumnEntity> list, Activity activity,  int length) {

        this.list = list;
        this.activity = activity;
        // The whole quotient is truncated here. Screen width 1080 with length 4 gives (1080 - 2) /
        // 4 = 269.5, stored as 269.
        itemWidth = (int) ((ScreenUtils.getScreenWidth()-0.5*length)/length);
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
        return list.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.home_remen_layout, null);
        }
        RelativeLayout parent_itemLayout = convertView
                .findViewById(R.id.parent);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth,
                itemWidth);
        // AbsListView params make each grid cell a square itemWidth pixels on a side.
        convertView.setLayoutParams(layoutParams);
        ImageView item_imageview = ViewHolder.get(convertView,
                R.id.banshi_item_image);
        TextView item_textview = ViewHolder.get(convertView,
                R.id.banshi_item_text);

        // 图片的以及字体赋值
        if (!TextUtils.isEmpty(list.get(position).getCateimgUrl())){
            XImageUtils.loadNetImage(list.get(position).getCateimgUrl(),item_imageview);
        }
        if (!TextUtils.isEmpty(list.get(position).getResourceName())){
            item_textview.setText(list.get(position).getResourceName());
        }
        parent_itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read when the click happens, so after notifyDatachange a tap uses
                // the current list's entry at that index.
                if (!TextUtils.isEmpty(list.get(position).getResourceName())){
                    // “更多”项不跳转
                    if (!list.get(position).getResourceName().equals("更多")){
                        // Passes the item's getHudongUrl value and its name as the page address
                        // and title, with the two remaining arguments left empty.
                        WebviewCountActivity.intentActivity(activity, list.get(position).getHudongUrl(), list.get(position).getResourceName(), "", "");
                    }
                }
            }
        });
        return convertView;
    }

    public void notifyDatachange(List<ColumnEntity> arrlist) {
        this.list = arrlist;
        this.notifyDataSetChanged();
    }

}
