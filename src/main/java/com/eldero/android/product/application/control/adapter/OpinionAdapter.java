/*
 * Lists feedback entries, one row each with the submitter's login name, creation time and feedback
 * text. Rows are recycled through convertView and filled via ViewHolder.get. notifyDataChanged
 * replaces the list reference and redraws.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.application.model.entity.OpinionEntity;

import java.util.ArrayList;

public class OpinionAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<OpinionEntity> list = new ArrayList<>();

    public OpinionAdapter(Activity activity, ArrayList<OpinionEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    public void notifyDataChanged(ArrayList<OpinionEntity> arrlist) {
        this.list = arrlist;
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id; the id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.product_opinion_list_item, null);
        }
        TextView title_txt = ViewHolder.get(convertView, R.id.opinionlist_item_title);
        TextView time_txt = ViewHolder.get(convertView, R.id.opinionlist_item_time);
        TextView content_txt = ViewHolder.get(convertView, R.id.opinionlist_item_content);
        OpinionEntity mopinionbean = list.get(position);
        String title = mopinionbean.getVc_userloginname();
        // A null or empty login name shows the guest label 游客 instead.
        if (title == null || "".equals(title)) {
            title = "游客";
        }
        String time = mopinionbean.getVc_createtime();
        // A missing time shows blank. Otherwise the string is read as a long and formatted by
        // TimeUtils.formatDate2; a non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        if (time == null || "".equals(time)) {
            time = "";
        } else {
            time = TimeUtils.formatDate2(Long.parseLong(time));
        }
        title_txt.setText(title);
        time_txt.setText(time);
        // Two full-width spaces indent the feedback text as the first line of a paragraph.
        content_txt.setText("　　" + mopinionbean.getVc_feedback());
        return convertView;
    }
}
