/*
 * Guide screen that injects its own layout and pager, since it extends plain Activity, and pages
 * through three asset images with HelpGuidAdapter.
 */
package com.eldero.android.product.application.control.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.eldero.android.R;
import com.eldero.android.product.application.control.adapter.HelpGuidAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 帮助引导页（新版本首次启动），最后一页点击进入首页
 */
@ContentView(R.layout.product_help_guid)
public class HelpGuidActivity extends Activity {

    /**
     * The array order is the page order.
     */
    private static final String[] GUID_IMGS = {"assets://guid1.png", "assets://guid2.png", "assets://guid3.png"};

    @ViewInject(R.id.guid_viewpager)
    private ViewPager guid_viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the pager is used, since it fills guid_viewpager.
        x.view().inject(this);
        guid_viewpager.setAdapter(new HelpGuidAdapter(this, GUID_IMGS));
    }
}
