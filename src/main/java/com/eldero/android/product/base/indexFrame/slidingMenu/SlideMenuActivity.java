/*
 * Hosts the app's main screen in a sliding-menu frame. The center container main_fram starts with
 * ProductHomeFragment, and the behind container menu_fram gets whatever initLeftFragment returns.
 * switchContent later swaps the center fragment and brings the content back into view. Swiping is
 * switched off in initView.
 */
package com.eldero.android.product.base.indexFrame.slidingMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.slidingMenu.SlidingMenu;
import com.eldero.android.platform.thirdgit.slidingMenu.app.SlidingFragmentActivity;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.fragment.ProductHomeFragment;

public class SlideMenuActivity extends SlidingFragmentActivity {
    protected Fragment myFragment;
    public SlidingMenu slidingMenu;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clearing the saved fragment state before super.onCreate stops the support
        // FragmentManager from restoring old fragments, so initView builds the fragments afresh.
        if(savedInstanceState != null){
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        // This must come before setContentView in initView, since a window feature cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Stores this activity in BaseActivity's static context field.
        BaseActivity.context = this;
        initView(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.slidingmenu_frame_center);
        setBehindContentView(R.layout.slidingmenu_frame_left);
        slidingMenu = getSlidingMenu();
        slidingMenu.setSlidingEnabled(false);//禁止左右滑动
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_left_offset_one);
        slidingMenu.setSecondaryMenuOffsetRes(R.dimen.slidingmenu_right_offset);
        slidingMenu.setBehindScrollScale(0);  //滑动过程中菜单保持固定
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);//边缘触摸模式
        slidingMenu.setMode(0);//左侧菜单
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_fram, initLeftFragment()).commit();
        myFragment = new ProductHomeFragment();
        if (myFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, myFragment).commit();
        }
    }

    /**
     * 左侧默认为空，根据子类的需求去复写实现
     */
    public Fragment initLeftFragment() {
        return null;
    }

    /**
     * 右侧默认为空，根据子类的需求去复写实现
     */
    public Fragment initRightFragment() {
        return null;
    }

    /**
     * 中间部分默认为SlideMainFragment，根据子类的需求去复写实现
     */
    public Fragment initCenterFragment() {
        return new SlideMainFragment();
    }

    public void switchContent(Fragment fragment) {
        getSlidingMenu().showContent();
        // Keeps myFragment pointing at the fragment now shown in main_fram.
        myFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, myFragment).commit();
    }
}
