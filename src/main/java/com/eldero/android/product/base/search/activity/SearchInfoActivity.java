/*
 * Sets the frame layout and adds one SearchInfoFragment to the main_fram container, but only on a
 * fresh start.
 */
package com.eldero.android.product.base.search.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.R;
import com.eldero.android.product.base.search.fragment.SearchInfoFragment;

/**
 * 搜索页，承载SearchInfoFragment，Intent中的bundle作为其参数
 */
public class SearchInfoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidingmenu_frame_center);
        // A recreated activity gets its page back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = new SearchInfoFragment();
        // If the caller sent no extra named bundle, getBundleExtra returns null and the fragment
        // gets no arguments.
        fragment.setArguments(getIntent().getBundleExtra("bundle"));
        getSupportFragmentManager().beginTransaction().add(R.id.main_fram, fragment).commit();
    }
}
