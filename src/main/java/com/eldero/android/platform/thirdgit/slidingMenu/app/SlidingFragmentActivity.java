/*
 * Wraps the activity's content in a SlidingMenu created in onCreate. setContentView places the
 * inflated layout in the menu as content and installs the menu as the real content view.
 * setBehindContentView adds the menu layout. Both need onCreate to have run, since slidingMenu is
 * null before that.
 */
package com.eldero.android.platform.thirdgit.slidingMenu.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.platform.thirdgit.slidingMenu.SlidingMenu;

/**
 * 带侧滑菜单的FragmentActivity：setContentView 的布局放在菜单上方，setBehindContentView 的布局是菜单。
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with slidingMenu as parent but not attached, so the layout gets FrameLayout
        // params that setContent then keeps.
        slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
        super.setContentView(slidingMenu);
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }

    /** 菜单打开时返回键先收起菜单 */
    @Override
    public void onBackPressed() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }
}
