/*
 * Binds a list of ColumnEntity items to a list or grid, one cell per entry showing a network image
 * and a resource name. Cells are recycled through convertView and looked up via ViewHolder.get.
 * The whole list can be swapped with notifyDatachange, which replaces the reference and triggers a
 * redraw.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ScreenUtils;
import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.List;

public class HomebanshiAdapter extends BaseAdapter {
    private List<ColumnEntity> list;
    private Activity activity;
    private int itemWidth;

    public HomebanshiAdapter(List<ColumnEntity> list, Activity activity,
                             int length) {
        this.list = list;
        this.activity = activity;
        // The cast applies to the width minus half a pixel per column, before the integer
        // division. For a 1080-pixel screen and length 4: (int)(1080 - 2) = 1078, then 1078 / 4 =
        // 269.
        itemWidth = (int) (ScreenUtils.getScreenWidth()-0.5*length)/length;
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
        // Uses the entity's own id, so ids follow the data rather than the row position.
        return list.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.home_banshi_layout, null);
        }
        RelativeLayout parent_itemLayout = convertView
                .findViewById(R.id.parent);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth,
                itemWidth);
        ImageView item_imageview = ViewHolder.get(convertView,
                R.id.banshi_item_image);
        TextView item_textview = ViewHolder.get(convertView,
                R.id.banshi_item_text);

        // 图片的以及字体赋值
        XImageUtils.loadNetImage(list.get(position).getCateimgUrl(),item_imageview);
        // The image and title are bound for every position, also on a recycled view.
        item_textview.setText(list.get(position).getResourceName());

        parent_itemLayout.setOnClickListener(v->{
        });
        return convertView;
    }

    /**
     * Replaces the list reference rather than copying it, so the adapter reads from arrlist itself
     * on every later redraw.
     */
    public void notifyDatachange(List<ColumnEntity> arrlist) {
        this.list = arrlist;
        this.notifyDataSetChanged();
    }

}
