/*
 * Backs a staggered two-column grid of InfoListEntity items, where each cell shows a title and at
 * most one image whose height follows the loaded picture's aspect ratio. The constructor reads the
 * save-data flag from the "config_info" preferences, and notifyChanged swaps the backing list and
 * refreshes. getView picks the first comma-separated image URL and hides the image when none
 * applies. It resizes the ImageView only once XImageUtils reports a loaded drawable.
 */
package com.eldero.android.product.base.infoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 瀑布流Adapter
 */
public class InfolistStaggeredAdapter extends BaseAdapter {

    private Activity activity;
    private List<InfoListEntity> internetlist;// 图片和标题集合
    private SharedPreferences sharedPreferences;
    private Boolean issaveflowopen;

    public InfolistStaggeredAdapter(List<InfoListEntity> internetlist, Activity activity) {
        this.activity = activity;
        this.internetlist = internetlist;
        // Read once per adapter; with the flag on, no image is loaded and every cell shows only
        // its title.
        sharedPreferences = activity.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    public void notifyChanged(List<InfoListEntity> changelist) {
        // Keeps the passed list itself as the backing list.
        internetlist = changelist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {
        return internetlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoListEntity information = internetlist.get(position);
        String title = information.getInfotitle();
        String imageUrls = information.getImageurl();
        String imageUrl = "";
        // Null, empty or save-data cases leave imageUrl empty; for "a,b" only "a" is kept.
        if (issaveflowopen) {
            imageUrl = "";
        } else {
            if (imageUrls != null && !"".equals(imageUrls)) {
                if (imageUrls.contains(",")) {
                    imageUrl = imageUrls.split(",")[0];
                } else {
                    imageUrl = imageUrls;
                }
            }
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_staggered_item, null);
        }
        final ImageView imageView = ViewHolder.get(convertView, R.id.news_pic);
        TextView titleTv = ViewHolder.get(convertView, R.id.news_title);
        titleTv.setText(title);
        // An empty URL hides the image so the cell collapses to its title. Visibility is set in
        // both branches because a recycled cell may have been hidden for an earlier item.
        if (!"".equals(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            XImageUtils.loadNetImage(imageUrl, imageView, new Callback.ProgressCallback<Drawable>() {
                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                }

                @Override
                public void onSuccess(Drawable result) {
                    //图片加载后按其宽高比例重新设置宽和高
                    int width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) / 2;
                    // The height keeps the drawable's proportions against a column width of half
                    // the screen minus 30dp. For example, a 1080px screen at density 3 gives a
                    // width of 495, and a 400x300 drawable then gives 495 * 900 / 1200 = 371.
                    int height = (width * DensityUtils.dp2px(result.getIntrinsicHeight())) / DensityUtils.dp2px(result.getIntrinsicWidth());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    imageView.setLayoutParams(layoutParams);
                }

                // Errors and cancellations are ignored, so the ImageView keeps whatever layout
                // params it already had.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
