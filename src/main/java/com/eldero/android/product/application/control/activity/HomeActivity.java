/*
 * Home screen built on SlideMenuActivity, with ProductLeftFragment as the left menu; after setup
 * it starts a version check tagged "home".
 */
package com.eldero.android.product.application.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.product.application.control.fragment.ProductLeftFragment;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.base.versionUpdate.CheckVersion;

/**
 * 首页：侧滑框架（中间ProductHomeFragment，左侧ProductLeftFragment），进入时检查新版本
 */
public class HomeActivity extends SlideMenuActivity {

    /**
     * 进入首页并关闭当前页（闪屏）
     */
    public static void intent(Activity act) {
        // Finishes the caller after starting home, so Back from home does not return to it.
        act.startActivity(new Intent(act, HomeActivity.class));
        act.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the sliding-menu setup comes first.
        CheckVersion.getInstance().requestNewVersion("home", this, null);
    }

    @Override
    public Fragment initLeftFragment() {
        return new ProductLeftFragment();
    }
}
