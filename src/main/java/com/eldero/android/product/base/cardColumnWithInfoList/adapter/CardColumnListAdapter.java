/*
 * Adapter for a list of column cards. Each row shows a column's name and time and embeds a nested
 * MyListView whose CardListAdapter holds only the info items whose resourceId equals the column's.
 * A tap on a nested item asks ListIntentMethod for an Intent and, if one is returned, starts it
 * for result with request code 3. notifyChanged swaps both lists together and redraws.
 */
package com.eldero.android.product.base.cardColumnWithInfoList.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.MyListView;

import java.util.ArrayList;

public class CardColumnListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ColumnEntity> columnlist = new ArrayList<>();
    /**
     * Holds the items for all columns at once; getView filters it per row by resourceId.
     */
    private ArrayList<InfoListEntity> cardinfolist = new ArrayList<>();

    public CardColumnListAdapter(Activity activity, ArrayList<ColumnEntity> columnlist, ArrayList<InfoListEntity> cardinfolist) {
        this.activity = activity;
        this.columnlist = columnlist;
        this.cardinfolist = cardinfolist;
    }

    /**
     * Stores the given list references as they are, so later changes to those lists show up on the
     * next redraw.
     */
    public void notifyChanged(ArrayList<ColumnEntity> changecolumnlist, ArrayList<InfoListEntity> changecardinfolist) {
        this.columnlist = changecolumnlist;
        this.cardinfolist = changecardinfolist;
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
        // A single row layout is used, matching getViewTypeCount.
        return 1;

    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnEntity columnEntity = columnlist.get(position);
        if (convertView == null) {
            // A recycled row is fully rebound below, including a new nested adapter, so no state
            // from its previous column survives.
            convertView = LayoutInflater.from(activity).inflate(R.layout.card_infolist_addview, null);
        }

        TextView tv_card_title = convertView.findViewById(R.id.card_title);
        TextView tv_card_time = convertView.findViewById(R.id.card_time);

        String myid = columnEntity.getResourceId();
        tv_card_title.setText(columnEntity.getResourceName());
        // Shown when the column has no time. A non-empty time must parse as a long, or parseLong
        // throws NumberFormatException.
        String times = "2016-4-16";
        if (!TextUtils.isEmpty(columnEntity.getTime())) {
            times = TimeUtils.formatDate1(Long.parseLong(columnEntity.getTime()));
        }
        tv_card_time.setText(times);

        final ArrayList<InfoListEntity> moreEntities = new ArrayList<>();
        // Keeps the items' original order. With columns A, B and items A1, B1, A2, row A gets [A1,
        // A2] and row B gets [B1].
        for (int i = 0; i < cardinfolist.size(); i++) {
            if (cardinfolist.get(i).getResourceId().equals(myid)) {
                moreEntities.add(cardinfolist.get(i));
            }
        }

        final MyListView card_myListView = convertView.findViewById(R.id.apply_mylist_view);
        CardListAdapter cardListAdapter = new CardListAdapter(moreEntities, activity);
        card_myListView.setAdapter(cardListAdapter);

        card_myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position here is within this row's filtered list, not within cardinfolist.
                Intent intent = ListIntentMethod.intentActivity(activity, moreEntities.get(position), "", "", 0);
                if(null!=intent) {
                    activity.startActivityForResult(intent, 3);
                }
            }
        });

        return convertView;


    }
}
