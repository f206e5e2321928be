/*
 * Builds a list with one row per column, and each row shows the column's name, a nested list of
 * the info entries that belong to it and a link to that column's full listing. On every call
 * getView filters infolist by the column's resourceId and attaches a fresh InfoListAdapter and
 * click listeners. Because of this, a recycled row view never keeps the previous row's entries.
 * notifyChanged swaps both lists and redraws. The two lists are matched by resourceId, not by
 * position.
 */
package com.eldero.android.product.base.indexColumnWithInfoList.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.MyListView;

import java.util.ArrayList;

public class ColumnIndexListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The row count comes from this list only, so info entries whose resourceId matches no column
     * are never shown.
     */
    private ArrayList<ColumnEntity> columnlist = new ArrayList<>();
    private ArrayList<InfoListEntity> infolist = new ArrayList<>();

    public ColumnIndexListAdapter(Activity activity, ArrayList<ColumnEntity> columnlist, ArrayList<InfoListEntity> infolist) {
        this.activity = activity;
        this.columnlist = columnlist;
        this.infolist = infolist;
    }

    /**
     * Both lists are replaced by reference, so later changes the caller makes to them appear on
     * the next redraw.
     */
    public void notifyChanged(ArrayList<ColumnEntity> changecolumnlist, ArrayList<InfoListEntity> changeinfolist) {
        this.columnlist = changecolumnlist;
        this.infolist = changeinfolist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return columnlist.size();
    }

    @Override
    public Object getItem(int position) {
        return columnlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ColumnEntity columnEntity = columnlist.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.column_infolist_addview, null);
        }
        TextView tv = convertView.findViewById(R.id.class_title);
        TextView tv_classmore = convertView.findViewById(R.id.class_more);

        View line = convertView.findViewById(R.id.topline);
        // The separator above each row is hidden for the first row only, so the list starts
        // without a top line.
        if(position==0){
            line.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
        }
        String myid = columnEntity.getResourceId();
        tv.setText(columnEntity.getResourceName());

        // Scans every info entry for each row. With columns A and B and entries whose resourceIds
        // are A, B, A, row A gets the first and third entries.
        final ArrayList<InfoListEntity> moreEntities = new ArrayList<>();
        for (int i = 0; i < infolist.size(); i++) {
            if (infolist.get(i).getResourceId().equals(myid)) {
                moreEntities.add(infolist.get(i));
            }
        }
        MyListView apply_mylist_view = convertView.findViewById(R.id.apply_mylist_view);
        // A new adapter is built on each call instead of being reused, which is what lets a
        // recycled view show this row's own entries.
        InfoListAdapter infoListAdapter = new InfoListAdapter(moreEntities, activity);
        apply_mylist_view.setAdapter(infoListAdapter);
        apply_mylist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position indexes moreEntities directly, and the entry's own comment setting
                // is passed through. The detail screen is started from the host activity with
                // request code 3, so its result reaches that activity's onActivityResult.
                Intent intent = ListIntentMethod.intentActivity(activity, moreEntities.get(position), "", "", moreEntities.get(position).getIscomment());
                if (intent != null) {
                    activity.startActivityForResult(intent, 3);
                }
            }
        });

        tv_classmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" link opens WrapFragmentActivity in classify mode, passing this
                // column's entity and asking it to show its top bar.
                Intent intent = new Intent(activity, WrapFragmentActivity.class);
                intent.putExtra("from", "classify");
                intent.putExtra("classifyEntity", columnEntity);
                intent.putExtra("showtopbar", "show");
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
