/*
 * Shows the user's message list with pull-to-refresh and load-more, and marks an item read when
 * its detail screen reports back. onActivityCreated wires things in a fixed order: initView
 * creates the Handler, the adapter over arrayList and the MessageBlf that posts to that Handler,
 * then showfirstView starts the first load. Each response arrives in handleMessage, is stored in
 * moreList and merged into arrayList by showView. The refresh and more flags, set before each
 * request, decide whether the merge replaces or appends and which list callback is finished. The
 * title bar is shown only when the fragment has no parent fragment.
 */
package com.eldero.android.product.base.message.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.message.model.MessageBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * App-信息列表
 *
 */
@SuppressLint("NewApi")
public class MessageFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener {
    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;
    @ViewInject(R.id.list)
    private SingleLayoutListView list;
    @ViewInject(R.id.message_nodata_layout)
    private LinearLayout nodata_layout;
    protected InfoListAdapter listsAdapter;
    public Handler handler;
    protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();// 当前栏目信息
    protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();// 更多栏目信息
    protected MessageBlf infoListService;
    /**
     * Index into arrayList of the last clicked item; onActivityResult replaces the entry at this
     * index, so it assumes no other item was clicked in between.
     */
    protected int poi;
    /**
     * Stays false until the first INFO_LIST message, so showView toggles the no-data view only
     * after a real list response.
     */
    private boolean requestSuccess = false;
    protected boolean refresh = true;
    protected boolean more = false;
    protected String time = "";//信息的最后一个发布信息最小时间
    /**
     * 1 for a refresh and 2 for a load-more, set in requestData.
     */
    protected int type = 1;// 获取列表的类型
    /**
     * Raised before a load-more and lowered again when that load fails, so a retry asks for the
     * same page; it is reset to 1 on every refresh.
     */
    protected int nowpage = 1;// 接口所需的当前页码

    protected boolean isShowTop = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.infolist, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isShowTop is true only when this fragment is hosted directly by an activity;
        // findViewById reads it to hide the title bar otherwise.
        if (getParentFragment() == null) {
            isShowTop = true;
        } else {
            isShowTop = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The steps that follow need the views injected before findViewById and initView run.
        super.onActivityCreated(savedInstanceState);
        prepareParams();
        findViewById();
        // initView must run before showfirstView, which calls the infoListService created in
        // initView.
        initView();
        showfirstView();
    }

    /**
     * 可能会有一些其他参数需要传递进来
     */
    public void prepareParams() {

    }

    private void findViewById() {
        // Load-more starts enabled; showView turns it off once a response brings fewer than
        // BaseConfig.LIST_COUNT items.
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(true);
        list.setMoveToFirstItemAfterRefresh(false);
        list.setDoRefreshOnUIChanged(false);
        titlebar.setOnTopBackImgClickListener(this);
        if (isShowTop) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.app_theme_color, R.drawable.shareleft, "我的消息", R.color.white, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
    }

    /**
     * 数据展示
     */
    @SuppressLint("HandlerLeak")
    public void initView() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // On success the refresh flag tells a pull-to-refresh from a load-more request,
                // which decides which list callback is finished.
                if (msg.what == MessageBlf.INFO_LIST) {
                    if (refresh)
                        list.onRefreshComplete();
                    else {
                        list.setLoadFailed(false);
                        list.onLoadMoreComplete();
                    }
                    requestSuccess = true;
                    moreList = (ArrayList<InfoListEntity>) msg.obj;
                    showView();
                } else if (msg.what == 123) {
                    moreList = (ArrayList<InfoListEntity>) msg.obj;
                    showView();
                } else {
                    // Any other what, including BaseConfig.REQUEST_FAIL, counts as a failure: the
                    // current rows stay, and the no-data view depends only on whether arrayList is
                    // empty.
                    if (refresh)
                        list.onRefreshComplete();
                    else {
                        list.setLoadFailed(true);
                        list.onLoadMoreComplete();
                        // Undoes the increment made in onLoadMore; e.g. a failed load of page 3
                        // puts nowpage back to 2.
                        nowpage--;
                    }
                    if (arrayList.size() > 0) {
                        nodata_layout.setVisibility(View.GONE);
                    } else {
                        nodata_layout.setVisibility(View.VISIBLE);
                    }
                }
                super.handleMessage(msg);
            }
        };
        listsAdapter = new InfoListAdapter(arrayList, getActivity());
        list.setAdapter(listsAdapter);
        // Created after the Handler because MessageBlf is given that Handler to post its results
        // to.
        infoListService = new MessageBlf(getActivity(), handler);

        list.setOnItemClickListener(infolistitemcClickListener);
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = true;
                more = false;
                nowpage = 1;
                requestData();
            }
        });

        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                more = true;
                refresh = false;
                nowpage++;
                requestData();
            }
        });
    }

    /**
     * 再次请求栏目与数据，更新页面
     */
    public void showfirstView() {
        refresh = true;
        more = false;
        nowpage = 1;
        infoListService.getInfoList();
        requestData();
    }

    /**
     * 请求列表
     */
    public void requestData() {

        // Reset on each call: a refresh sends an empty time with type 1; a load-more sends the
        // sendtime of the last row in arrayList with type 2, or an empty time if the list is
        // empty.
        time = "";
        if (refresh) {// 从服务器下拉刷新数据
            type = 1;
        } else if (more) {
            if (arrayList.size() > 0) {
                time = arrayList.get(arrayList.size() - 1).getSendtime();
            }
            type = 2;
        }
        infoListService.requestInfoList(time, type);
    }

    /**
     * 展示view
     */
    protected void showView() {

        // A refresh replaces the rows; a load-more appends the new page after them.
        if (refresh)
            arrayList.clear();
        arrayList.addAll(moreList);
        if (requestSuccess) {
            if (arrayList.size() > 0) {
                nodata_layout.setVisibility(View.GONE);
            } else {
                nodata_layout.setVisibility(View.VISIBLE);
            }
        }

        // A full page of at least BaseConfig.LIST_COUNT items leaves load-more on; a shorter one
        // is taken as the end of the list and turns it off until the next response.
        if (moreList != null
                && moreList.size() >= BaseConfig.LIST_COUNT) {
            list.setCanLoadMore(true);
            list.setAutoLoadMore(true);
        } else {
            list.setCanLoadMore(false);
            list.setAutoLoadMore(false);
        }
        listsAdapter.notifyDataSetChanged();
    }


    @Override
    public void backPress(String value) {
        // Tapping the title bar's back icon finishes the host activity, even when this fragment is
        // nested.
        getActivity().finish();
    }

    /**
     * 列表项点击，打开详情
     */
    protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The position is shifted down by one before indexing arrayList: a click at position 1
            // opens arrayList.get(0).
            poi = position - 1;
            Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "", 0);
            if (intent != null) {
                // When nested, the parent fragment starts the detail screen, so the result is
                // delivered to the parent's onActivityResult rather than this fragment's.
                if (getParentFragment() != null) {
                    getParentFragment().startActivityForResult(intent, 3);
                } else {
                    startActivityForResult(intent, 3);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; only result codes 33 or 44 that carry data are handled.
        if ((resultCode == 33 || resultCode == 44)
                && data != null) {
            if ("readok".equals(data.getStringExtra("result"))) {// 已经阅读完毕
                InfoListEntity listEntity = (InfoListEntity) data.getSerializableExtra("listEntity");
                // Marks the item read through MessageBlf and puts the returned entity in place of
                // the row at poi; removing then adding at the same index keeps the list's size and
                // order.
                if (listEntity.isRead()) {
                    infoListService.isRead(listEntity.getInfoId());// 修改状态
                    arrayList.remove(poi);
                    arrayList.add(poi, listEntity);
                    listsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
