/*
 * Adapter for the info items under one card column, choosing one of three row layouts per item.
 * The first item, if it has an image, gets a large top layout; later items with an image get a
 * left-picture layout; any item without an image gets a text-only layout. Each layout binds the
 * title, a time formatted from its numeric string and, except the top layout, the source. Where a
 * picture is shown, only the part of the image URL before the first comma is loaded. The
 * constructor reads screen metrics and a saved "config_info" preference once.
 */
package com.eldero.android.product.base.cardColumnWithInfoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

/**
 * 一个卡片栏目下的列表adapter
 */
public class CardListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * View type values must run from 0 to getViewTypeCount() - 1, as ListView requires.
     */
    private final int listtypetop = 0;
    private final int listtypeleftpic = 1;// 左图右文
    private final int listtypeleftnopic = 2;// 纯文字
    private ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
    /**
     * The screen size and density fields are filled once by computeViewSize in the constructor.
     */
    int windowHeight;
    int windowWidth;
    double density;
    private SharedPreferences sharedPreferences;
    /**
     * Read once at construction, so a later change to the setting is only seen by a new adapter.
     */
    private Boolean issaveflowopen;

    /**
     * 资源列表的资讯适配器
     */
    public CardListAdapter(ArrayList<InfoListEntity> list, Activity activity) {
        this.activity = activity;
        this.list = list;
        computeViewSize();
        sharedPreferences = activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    public void notifyChanged(ArrayList<InfoListEntity> changelist) {
        this.list = changelist;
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
    public int getItemViewType(int position) {
        // Examples: position 0 with an image URL gives listtypetop, position 0 without one gives
        // listtypeleftnopic, and position 3 with one gives listtypeleftpic.
        String imageUrl = list.get(position).getImageurl();
        if (position == 0) {
            if (TextUtils.isEmpty(imageUrl)) {
                return listtypeleftnopic;
            } else {
                return listtypetop;
            }
        } else {
            if (TextUtils.isEmpty(imageUrl)) {
                return listtypeleftnopic;
            } else {
                return listtypeleftpic;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three type constants above.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoListEntity cardinfoentity = list.get(position);
        String imageUrl = cardinfoentity.getImageurl();
        String time = cardinfoentity.getTime();
        String title = cardinfoentity.getInfotitle();
        String source = cardinfoentity.getSource();
        switch (getItemViewType(position)) {

            case listtypetop:
                // ListView only hands back a recycled view of the same type, so a non-null
                // convertView already has this layout.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.cardcolumn_infolist_item_one, null);
                }
                ImageView center_imageView = ViewHolder.get(convertView, R.id.card_item_image);
                TextView center_titletxt = ViewHolder.get(convertView, R.id.card_item_title);
                TextView center_timetxt = ViewHolder.get(convertView, R.id.card_item_time);
                RelativeLayout card_bottom_r1 = ViewHolder.get(convertView, R.id.card_bottom_r1);
                // Sets the bottom bar's background alpha to 200 out of 255 so the image shows
                // through it.
                card_bottom_r1.getBackground().setAlpha(200);
                String imageurl;
                // The time string must hold a long; a non-empty, non-numeric value throws
                // NumberFormatException.
                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatDate1(Long.parseLong(time));
                }
                // imageUrl is non-empty here because this type is only chosen for a non-empty URL.
                // For example, "a.jpg,b.jpg" loads "a.jpg".
                if (imageUrl.indexOf(",") != -1) {
                    String[] imageArr = imageUrl.split(",");
                    imageurl = imageArr[0];
                } else {
                    imageurl = imageUrl;
                }

                center_titletxt.setText(title);
                center_timetxt.setText(time);
                // The placeholder is set before the network load so a recycled row does not keep
                // showing the previous item's picture.
                center_imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
                XImageUtils.loadNetImage(imageurl,center_imageView);
                break;

            case listtypeleftpic:
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.cardcolumn_infolist_item_leftpic, null);
                }
                ImageView leftpic_imageView = ViewHolder.get(convertView, R.id.card_infolist_item_image);
                TextView leftpic_titletxt = ViewHolder.get(convertView, R.id.card_infolist_item_title);
                TextView leftpic_timetxt = ViewHolder.get(convertView, R.id.card_infolist_item_time);
                TextView center_sourcetxt = ViewHolder.get(convertView, R.id.card_infolist_item_source);
                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatDate1(Long.parseLong(time));
                }
                String leftpicurl;
                // Same first-before-comma rule as the top layout; the URL is non-empty for this
                // type too.
                if (imageUrl.indexOf(",") != -1) {
                    String[] imageArr = imageUrl.split(",");
                    leftpicurl = imageArr[0];
                } else {
                    leftpicurl = imageUrl;
                }

                leftpic_titletxt.setText(title);
                leftpic_timetxt.setText(time);
                center_sourcetxt.setText(source);
                leftpic_imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
                XImageUtils.loadNetImage(leftpicurl,leftpic_imageView);
                break;

            case listtypeleftnopic:
                if (convertView == null) {
                    // The text-only layout has no image view to reset, so no picture work is done.
                    convertView = LayoutInflater.from(activity).inflate(R.layout.cardcolumn_infolist_item_nopic, null);
                }
                TextView nopic_titletxt = ViewHolder.get(convertView, R.id.card_infolist_item_title);
                TextView nopic_timetxt = ViewHolder.get(convertView, R.id.card_infolist_item_time);
                TextView nopic_sourcetxt = ViewHolder.get(convertView, R.id.card_infolist_item_source);

                if (time != null && !"".equals(time)) {
                    time = TimeUtils.formatDate1(Long.parseLong(time));
                }

                nopic_titletxt.setText(title);
                nopic_timetxt.setText(time);
                nopic_sourcetxt.setText(source);

                break;

        }
        return convertView;
    }

    /**
     * @功能描述 ：计算屏幕密度和尺寸.
     */
    private void computeViewSize() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDPI = dm.densityDpi;
        // Density is a scale relative to 160 dpi; for example, 480 dpi gives 3.0.
        density = densityDPI / 160d;
        windowHeight = dm.heightPixels;
        windowWidth = dm.widthPixels;
    }

}
