/*
 * Shows column tabs over a ViewPager and reloads them for a channel id worked out from a city
 * name. Setup runs in onActivityCreated in a fixed order: read arguments, find views, build the
 * Handler, adapter and ColumnBlf service, then attach listeners. ColumnBlf requests report back
 * through the Handler, and a message with what 123 carries the new column list, which showView
 * copies into classifyList and pushes to the adapter. A city-change EventBus message works out the
 * channel id again and requests the columns again.
 */
package com.eldero.android.product.base.column.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.R;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.citychoose.mvp.EventBusMessageModel;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that shows a row of column tabs over a ViewPager for the selected city. It reloads the
 * tabs when an EventBusMessageModel arrives, while it is registered between onViewCreated and
 * onDestroyView.
 */
public class ColumnScrollFragmentWithSelect extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener {

    /**
     * Sent with every ColumnBlf request and set by changeZX to "30" or "34"; it stays null if the
     * fragment has no arguments.
     */
    private String channelId;
    private String title;
    private View view;
    private TabLayout tablayout;
    private LinearLayout loading;
    private TextView titletextview;
    private FragmentManager fragmentManager;
    private ProgressBar bar;
    private ViewPager pager;
    private ColumnScrollAdapter adapter;
    private ColumnBlf classifyService;// 栏目api
    private Handler handler;
    /**
     * This is the list object handed to the adapter; showView refills it in place instead of
     * replacing it.
     */
    private List<ColumnEntity> classifyList = new ArrayList<>();// 已订阅的classify
    /**
     * Replaced by the list carried in each what-123 message.
     */
    private List<ColumnEntity> refreshList = new ArrayList<>();
    /**
     * Set once a RESOURCE_INFO message arrives; after that, an empty column list hides the
     * progress bar.
     */
    private boolean requestSuccess;
    private int mSelectedTabIndex;

    public ColumnScrollFragmentWithSelect() {
        requestSuccess = false;
        mSelectedTabIndex = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because findViewById looks up every child view through it.
        view = inflater.inflate(R.layout.column_scroll_fragment, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so city-change events are only delivered
        // while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: findViewById needs the inflated view, initView uses the views it finds,
        // and setListener uses the title read here.
        prepareParams();
        findViewById();
        initView();
        setListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The next line overwrites this value; reading it only makes channelId non-null, which
            // changeZX needs before it can return "30".
            channelId = bundle.getString("channelId", "");
            // The literal is the fallback city when none has been saved.
            String cName = SPUtils.init().getString("cityNames", "历城区");
            channelId = changeZX(cName);
            title = bundle.getString("title");
        }
    }

    private void findViewById() {
        fragmentManager = getFragmentManager();
        pager = view.findViewById(R.id.pager);
        bar = view.findViewById(R.id.content_progressbarloading);
        tablayout = view.findViewById(R.id.ac_tab_layout);
        loading = view.findViewById(R.id.loading);
        titletextview = view.findViewById(R.id.top_title);
        titletextview.setVisibility(View.VISIBLE);
    }

    @SuppressLint("HandlerLeak")
    protected void initView() {

        // Created on the main thread in onActivityCreated, so handleMessage runs on the main
        // looper and may touch views.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // After RESOURCE_INFO the column info for the current channel is fetched again.
                if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    loading.setVisibility(View.GONE);
                    requestSuccess = true;
                    classifyService.getAllcolInfo(channelId);
                } else if (msg.what == 123) {
                    // msg.obj holds a List<ColumnEntity> for what 123.
                    refreshList = (List<ColumnEntity>) msg.obj;


                    // A non-empty list hides the whole loading overlay, while an empty one only
                    // hides the progress bar, and only after a RESOURCE_INFO has been seen.
                    if (refreshList.size() > 0) {
                        loading.setVisibility(View.GONE);
                    } else {
                        if (requestSuccess) {
                            bar.setVisibility(View.INVISIBLE);
                        }
                    }
                    showView();
                } else {
                    // Any other what value keeps the current tabs if there are any, otherwise it
                    // only hides the progress bar.
                    if (classifyList.size() > 0) {
                        loading.setVisibility(View.GONE);
                    } else {
                        bar.setVisibility(View.INVISIBLE);
                    }
                }
            }

            ;
        };
        adapter = new ColumnScrollAdapter(getChildFragmentManager(), classifyList, getActivity());
        pager.setOffscreenPageLimit(1);
        // The adapter is only set when the pager has none.
        if (pager.getAdapter() == null) {
            pager.setAdapter(adapter);
        }
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // 将TabLayout和ViewPager关联起来。
        tablayout.setupWithViewPager(pager);
        // The service is built after the handler because it reports through it, and showFirstView
        // needs it.
        classifyService = new ColumnBlf(getActivity(), handler);
        showFirstView();

    }


    private void setListener() {
        titletextview.setText(title);
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mSelectedTabIndex = tab.getPosition();
                pager.setCurrentItem(mSelectedTabIndex);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void showFirstView() {
        loading.setVisibility(View.VISIBLE);
        // Both requests answer through the handler, so the tabs fill in asynchronously.
        classifyService.getAllcolInfo(channelId);
        classifyService.requestAllcolUrl(channelId);
    }

    private void showView() {
        // Clearing and then adding keeps the same list object the adapter was built with.
        classifyList.clear();
        // More than three columns scroll and three or fewer are fixed; for example, 4 columns give
        // MODE_SCROLLABLE and 3 give MODE_FIXED.
        if (refreshList.size() > 3) {
            tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tablayout.setTabMode(TabLayout.MODE_FIXED);
        }
        classifyList.addAll(refreshList);
        adapter.notifyDataSetChanged();
        notifyTileAndFragmentChange();
    }

    @Override
    public void backPress(String text) {
        getActivity().finish();
    }

    private void notifyTileAndFragmentChange() {

        // Re-measures the tab row after the mode may have changed.
        tablayout.requestLayout();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventPosting(EventBusMessageModel eventBusMessageModel) {
        String cityName = eventBusMessageModel.getCityName();
        channelId = changeZX(cityName);
        loading.setVisibility(View.VISIBLE);
        classifyService.requestAllcolUrl(channelId);
    }
    /**
     * Returns "30" only when channelId is already non-null and the city equals the literal, and
     * "34" in every other case. From prepareParams, channelId is "" (non-null), so a saved
     * matching city gives "30".
     */
    public  String changeZX(String cityName) {
        if (channelId != null) {
            if ("市本级".equals(cityName)) {
                return "30";
            } else {
                return "34";
            }
        } else {
            return "34";
        }

    }
}
