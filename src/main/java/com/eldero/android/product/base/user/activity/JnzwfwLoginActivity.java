/*
 * Hosts two login tabs, each a LoginFragment, in a ViewPager driven by a TabLayout, and closes
 * with RESULT_OK from the top back button. onCreate inflates the layout, looks up and wires the
 * views in findView, then attaches the pager adapter in initView.
 */
package com.eldero.android.product.base.user.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenghj.android.utilslibrary.InputMethodUtils;
import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.fragment.LoginFragment;

public class JnzwfwLoginActivity extends BaseActivity {
    private TabLayout tablayout;
    private ViewPager viewpager;
    private RelativeLayout top_back_rl;
    private ImageView top_arrow_back_img;
    private LoginFragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jnzwfw_activity_moreservice);
        findView();
        initView();
    }

    private void initView() {
        adapter = new LoginFragmentPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // Tab titles come from the adapter's getPageTitle, and MODE_FIXED spreads the two tabs
        // across the bar width.
        tablayout.setupWithViewPager(viewpager);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void findView() {

        tablayout = findViewById(R.id.ac_tab_layout);
        viewpager = findViewById(R.id.ac_tab_vp);
        top_arrow_back_img = findViewById(R.id.top_arrow_back_img);
        top_back_rl = findViewById(R.id.top_back_rl);

        top_arrow_back_img.setVisibility(View.VISIBLE);
        top_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen; RESULT_OK is returned whichever tab was used.
                InputMethodUtils.hideSoftInput(JnzwfwLoginActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private class LoginFragmentPagerAdapter extends FragmentPagerAdapter {

        public LoginFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // The page position becomes the fragment's tabpos, 0 for the first tab and 1 for the
            // second, which LoginFragment maps to user type 1 or 2. FragmentPagerAdapter calls
            // this only when it keeps no fragment for that position.
            return LoginFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the gmyh title and any other position gets the fryh title.
            if (position == 0) {
                return getResources().getString(R.string.gmyh);
            } else {
                return getResources().getString(R.string.fryh);
            }
        }
    }
}
