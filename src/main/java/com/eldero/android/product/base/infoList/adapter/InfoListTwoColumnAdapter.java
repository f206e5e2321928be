/*
 * Shows a flat list of InfoListEntity items as a two-column list by grouping neighbouring entries
 * into rows, so each adapter position draws a pair. The constructor reads the save-data flag from
 * the "config_info" preferences and builds the rows with getNewList; notifyChanged rebuilds them
 * and refreshes the view. getView sizes both images and fills the left cell. It then shows or
 * hides the right cell depending on the row size, and makes each cell's click start the intent
 * from ListIntentMethod.intentActivity, passing the iscomment value given at construction.
 */
package com.eldero.android.product.base.infoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.eldero.android.R;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

public class InfoListTwoColumnAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Rows built by getNewList: each inner list holds two entries in source order, except for a
     * last row with one entry when the source count is odd.
     */
    private List<ArrayList<InfoListEntity>> newlist = new ArrayList<>();// 最新列表图片和标题集合
    /**
     * Passed unchanged to ListIntentMethod.intentActivity for both cells of every row.
     */
    private int iscomment = 1;

    public InfoListTwoColumnAdapter(List<InfoListEntity> internetlist, Activity activity, int iscomment) {
        this.activity = activity;
        this.iscomment = iscomment;
        // The save-data flag is read only once here, so a later change to the preference is not
        // seen by this adapter instance.
        sharedPreferences = activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
        getNewList(internetlist);
    }

    public void getNewList(List<InfoListEntity> internetlist) {
        // 2列列表显示的数据进行处理
        List<ArrayList<InfoListEntity>> listall = new ArrayList<>();
        // Pairs item 2i with item 2i+1; an empty input counts as even, gives zero rows and so a
        // count of zero.
        if (internetlist.size() % 2 == 0) {// 数据为偶数时候
            int ColumnNum = internetlist.size() / 2;
            for (int i = 0; i < ColumnNum; i++) {
                ArrayList<InfoListEntity> list = new ArrayList<>();
                list.add(internetlist.get(i * 2));
                list.add(internetlist.get(i * 2 + 1));
                listall.add(list);
            }
        } else {// 数据为奇数时候
            // Odd count, e.g. 5 items: 5/2+1 = 3 rows, built as [0,1], [2,3] and a final row
            // holding only item 4.
            int ColumnNum = internetlist.size() / 2 + 1;
            for (int i = 0; i < ColumnNum; i++) {
                ArrayList<InfoListEntity> list = new ArrayList<>();
                if (i == ColumnNum - 1) {
                    list.add(internetlist.get(i * 2));
                } else {
                    list.add(internetlist.get(i * 2));
                    list.add(internetlist.get(i * 2 + 1));
                }
                listall.add(list);
            }
        }
        // Replaces the whole row list rather than appending, so callers must pass the full item
        // list each time.
        newlist = listall;
    }

    public void notifyChanged(List<InfoListEntity> changelist) {
        getNewList(changelist);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row list of one or two entities, not a single entity.
        return newlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private SharedPreferences sharedPreferences;
    private Boolean issaveflowopen;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ArrayList<InfoListEntity> list = newlist.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_twopic, null);
        }
        LinearLayout leftLinear = ViewHolder.get(convertView, R.id.left_linear);
        LinearLayout rightLinear = ViewHolder.get(convertView, R.id.right_linear);
        ImageView leftImg = ViewHolder.get(convertView, R.id.left_imageView);
        ImageView rightImg = ViewHolder.get(convertView, R.id.right_imageView);
        TextView leftTv = ViewHolder.get(convertView, R.id.left_tv);
        TextView rightTv = ViewHolder.get(convertView, R.id.right_tv);
        // Each image takes half the screen width after 40dp of margins, at a 3:2 ratio; on a
        // 1080px screen at density 3 that is (1080 - 120) / 2 = 480 wide and 480 * 2 / 3 = 320
        // high.
        int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40)) / 2;
        int height = width * 2 / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        leftImg.setLayoutParams(layoutParams);
        rightImg.setLayoutParams(layoutParams);
        final InfoListEntity leftEntity = list.get(0);
        String leftTitle = leftEntity.getInfotitle();
        String leftImgurl = splitImgUrl(leftEntity.getImageurl());
        leftTv.setText(leftTitle);
        loadImage(leftImg, leftImgurl);
        // A recycled view may come from a two-item row, so the right cell is hidden or shown
        // explicitly on every bind.
        if (list.size() == 1) {
            rightLinear.setVisibility(View.GONE);
        } else if (list.size() == 2) {
            rightLinear.setVisibility(View.VISIBLE);
            final InfoListEntity rightEntity = list.get(1);
            String rightTitle = rightEntity.getInfotitle();
            String rightImgurl = splitImgUrl(rightEntity.getImageurl());
            rightTv.setText(rightTitle);
            loadImage(rightImg, rightImgurl);
            // Listeners are set again on each bind so that a recycled view opens the entity of its
            // current row.
            rightLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ListIntentMethod.intentActivity(activity, rightEntity, "", "", iscomment);
                    activity.startActivity(intent);
                }
            });
        }
        leftLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = ListIntentMethod.intentActivity(activity, leftEntity, "", "", iscomment);
                activity.startActivity(intent);

            }
        });
        return convertView;
    }

    // 多张图片以逗号分隔时只取第一张
    private String splitImgUrl(String imageUrls) {
        // Null or empty input gives an empty string; for "a,b" only "a" is returned.
        String imageUrl = "";
        if (imageUrls != null && !"".equals(imageUrls)) {
            if (imageUrls.contains(",")) {
                imageUrl = imageUrls.split(",")[0];
            } else {
                imageUrl = imageUrls;
            }
        }
        return imageUrl;
    }

    // 省流量模式开启时只显示默认图
    private void loadImage(ImageView imgage, String imageUrl) {
        // The default image is set first so a recycled view shows it instead of the previous row's
        // picture until the load replaces it; with save-data on, an empty URL is passed instead of
        // the real one.
        imgage.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
        XImageUtils.loadNetImage(issaveflowopen ? "" : imageUrl, imgage);
    }
}
