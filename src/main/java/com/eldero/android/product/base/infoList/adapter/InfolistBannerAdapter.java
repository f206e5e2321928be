/*
 * Supplies the pages of an image banner ViewPager from a list of InfoListEntity items, wrapping
 * positions so that more than one item can be swiped past without end. The constructor calls
 * preparedata, which reads the save-data flag from the "config_info" preferences; notifyChanged
 * swaps the list and refreshes. Each page is an ImageView that instantiateItem creates, adds to
 * the container and returns as its own key, and that destroyItem later removes.
 */
package com.eldero.android.product.base.infoList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.R;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

/*
 * 支持滚动的图片Adtapter
 */
public class InfolistBannerAdapter extends PagerAdapter {
    private Activity activity;

    private List<InfoListEntity> list = new ArrayList<>();// 要滑动的图片集合

    public InfolistBannerAdapter(Activity activity, List<InfoListEntity> list) {
        this.activity = activity;
        this.list = list;
        preparedata();
    }

    public void preparedata() {
        sharedPreferences = activity.getApplicationContext().getSharedPreferences("config_info", Context.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    public void notifyChanged(List<InfoListEntity> changelist) {
        list = changelist;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // With two or more items the count is Integer.MAX_VALUE, so paging never reaches an end; a
        // single item gives one page and an empty list gives none.
        return list.size() > 1 ? Integer.MAX_VALUE : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    private SharedPreferences sharedPreferences;
    private Boolean issaveflowopen;

    /**
     * 载入图片进去，用当前的position 除以 图片数组长度取余数是关键
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Maps the virtual position onto the real list: with 3 items, position 7 shows item 7 % 3
        // = 1.
        final InfoListEntity bannerEntity = list.get(position % list.size());
        ImageView view = (ImageView) LayoutInflater.from(activity).inflate(R.layout.infolist_item_imageview, null);
        String imageUrl = bannerEntity.getImageurl();
        String oneImageurl = "";
        //使用大图
        if (issaveflowopen) {
            oneImageurl = "";
        } else {
            // Only the first comma-separated URL is used, and its "_middle" part is replaced with
            // "_big" to load the larger variant.
            if (imageUrl.contains(",")) {
                oneImageurl = imageUrl.split(",")[0].replaceAll("_middle", "_big");
            } else {
                oneImageurl = imageUrl.replaceAll("_middle", "_big");
            }
        }
        view.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
        XImageUtils.loadNetImage(oneImageurl, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that DoubleClickUtils reports as a double click are ignored, and a null
                // intent from ListIntentMethod starts nothing.
                if (!DoubleClickUtils.isDoubleClick()) {


                    Intent intent = ListIntentMethod.intentActivity(activity, bannerEntity, "", "", list.get(position % list.size()).getIscomment());
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                }
            }
        });
        container.addView(view);
        return view;
    }

}
