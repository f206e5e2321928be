/*
 * Supplies a ViewPager with one full-page image per URL, loading each through XImageUtils.
 * instantiateItem builds a page and adds it to the container, and destroyItem removes it. Both use
 * the page View itself as the key object, which is why isViewFromObject compares by identity. Only
 * the last page gets a click handler, which opens the home screen and closes the guide.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.config.BaseConfig;

/**
 * 帮助引导页
 */
public class HelpGuidAdapter extends PagerAdapter {

    private String[] imgList;
    private Context mContext;

    public HelpGuidAdapter(Context mContext, String[] imgList) {
        this.mContext = mContext;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        // One page per image URL; an empty array gives a pager with no pages.
        return imgList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.product_guid_item, null);
        ImageView img = view.findViewById(R.id.guid1_img);

        XImageUtils.loadNetImage(imgList[position],img);
        // 如果最后一页，点击进入首页
        if (position == imgList.length - 1) {
            view.setOnClickListener(v -> {
                Intent intent = new Intent();
                // The component uses this app's package name with BaseConfig.HOME_PACKAGE_URL as
                // the class name. The cast on the following lines needs mContext to be an
                // Activity.
                intent.setComponent(new ComponentName(mContext.getPackageName(), BaseConfig.HOME_PACKAGE_URL));
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            });
        }
        container.addView(view);
        return view;
    }
}
