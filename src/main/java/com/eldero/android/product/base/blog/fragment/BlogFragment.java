/*
 * Shows a pull-to-refresh, load-more list of blog posts for one resource id. The list is filled
 * first from the local cache and then, when type is 1, from paged network requests. BlogBlf does
 * the fetching and reports back through a Handler built in initView, which is created on the main
 * thread. handleMessage stores each delivered list, and showView merges it into blogEntities, the
 * list the adapter displays. The flags set by onRefresh and onLoadMore decide whether a result
 * replaces that list or extends it. initView must run before showfirstView, since it creates the
 * service and handler that showfirstView relies on.
 */
package com.eldero.android.product.base.blog.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.blog.activity.BlogDetailActivity;
import com.eldero.android.product.base.blog.adapter.BlogAdapter;
import com.eldero.android.product.base.blog.model.BlogBlf;
import com.eldero.android.product.base.blog.model.BlogEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.microblog_home_fragment)
public class BlogFragment extends BaseSimpleFragment implements SingleLayoutListView.OnRefreshListener,
        SingleLayoutListView.OnLoadMoreListener, AdapterView.OnItemClickListener, View.OnClickListener,
        ProductTitleBar.OnTopBackImgClickListener {

    @ViewInject(R.id.micro_listview)
    private SingleLayoutListView andLoadMoreListView;
    @ViewInject(R.id.microblog_nodata)
    private LinearLayout nodataLinear;
    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;

    private BlogAdapter microBlogAdapter;

    /**
     * Backs the adapter; showView clears or extends this same instance, so the adapter sees the
     * change after notifyDataSetChanged.
     */
    private List<BlogEntity> blogEntities = new ArrayList<BlogEntity>();
    /**
     * Holds the latest batch delivered through the handler until showView merges it into
     * blogEntities.
     */
    private List<BlogEntity> refreshBlogEntities = new ArrayList<BlogEntity>();

    private Handler handler;
    private String resourceid = "";
    private BlogBlf microBlogService;
    protected boolean isShowTop = true;
    private int type = 1; // type为1时请求新浪微博数据
    private String title;
    /**
     * One-based page number sent with each network request: reset to 1 on refresh, raised on
     * load-more, and lowered again when that load fails.
     */
    private int nowpage = 1;
    /**
     * isRefresh and isMorefresh are set as a pair, so at most one is true after onRefresh or
     * onLoadMore; isRefresh starts true so the first results replace the list.
     */
    private boolean isRefresh = true;
    private boolean isMorefresh = false;
    /**
     * Stays false until a message with code 111 arrives, so cache-only results never toggle the
     * no-data view.
     */
    private boolean requestSuccess = false;

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        andLoadMoreListView.setCanLoadMore(true);
        andLoadMoreListView.setAutoLoadMore(true);
        andLoadMoreListView.setCanRefresh(true);
        andLoadMoreListView.setMoveToFirstItemAfterRefresh(true);
        andLoadMoreListView.setDoRefreshOnUIChanged(false);
        // The title bar is shown only when this fragment is not nested inside another fragment.
        isShowTop = getParentFragment() == null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        //默认加载接口
        showfirstView();
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        prepareParams();

        // 获取handler消息
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 111 is handled as a network success, 123 as the cached list posted by
                // getMicroBlogList, and any other code as a failure.
                if (msg.what == 111) {
                    requestSuccess = true;
                    if (isRefresh) {
                        andLoadMoreListView.onRefreshComplete();
                    } else if (isMorefresh) {
                        andLoadMoreListView.setLoadFailed(false);
                        andLoadMoreListView.onLoadMoreComplete();
                    }
                    refreshBlogEntities = (ArrayList<BlogEntity>) msg.obj;
                    showView();
                } else if (msg.what == 123) {
                    refreshBlogEntities = (List<BlogEntity>) msg.obj;
                    showView();
                } else {
                    if (isRefresh) {
                        andLoadMoreListView.onRefreshComplete();
                    } else if (isMorefresh) {
                        andLoadMoreListView.setLoadFailed(true);
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page: if page 2 fails, nowpage drops to 1 and the next attempt
                        // requests 2 again.
                        nowpage--;
                        andLoadMoreListView.onLoadMoreComplete();
                    }
                    if (blogEntities.size() > 0) {
                        nodataLinear.setVisibility(View.GONE);
                    } else {
                        nodataLinear.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The handler must exist before the service is built, because BlogBlf keeps this reference
        // for every later message.
        microBlogService = new BlogBlf(getActivity(), handler);
        microBlogAdapter = new BlogAdapter(getActivity(), blogEntities);
        andLoadMoreListView.setAdapter(microBlogAdapter);
        andLoadMoreListView.setOnRefreshListener(this);
        andLoadMoreListView.setOnLoadListener(this);
        andLoadMoreListView.setOnItemClickListener(this);
        titlebar.setOnTopBackImgClickListener(this);

        if (isShowTop) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
    }

    //获取传递过来的参数值
    @SuppressLint("ResourceAsColor")
    public void prepareParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceid = bundle.getString("resourceid");
            title = bundle.getString("title");
            type = bundle.getInt("type", 1);
        }
    }

    /**
     * 默认加载该页面的接口，先执行查询数据库操作，再进行网络请求
     */
    public void showfirstView() {
        // Shows the refresh indicator; while isRefresh stays true, each batch that arrives, cached
        // or fetched, replaces the list rather than extending it.
        andLoadMoreListView.goRefresh();
        nowpage = 1;
        microBlogService.getMicroBlogList(resourceid);
        if (type == 1) {
            requestDataSina();
        }

    }

    //返回按钮的监听事件
    @Override
    public void backPress(String value) {
        getActivity().finish();
    }

    private void showView() {
        if (isRefresh) {
            blogEntities.clear();
        }
        blogEntities.addAll(refreshBlogEntities);
        if (requestSuccess) {
            if (blogEntities.size() > 0) {
                nodataLinear.setVisibility(View.GONE);
            } else {
                nodataLinear.setVisibility(View.VISIBLE);
            }
        }

        microBlogAdapter.notifyDataSetChanged();
    }

    private void requestDataSina() {
        microBlogService.requestMicroBlogSina(resourceid, nowpage);
    }

    @Override
    public void onRefresh() {
        // Acts only when the list is scrolled to its top; otherwise the page number and flags stay
        // as they were.
        if (andLoadMoreListView.getFirstVisiblePosition() == 0) {
            nowpage = 1;
            isRefresh = true;
            isMorefresh = false;
            if (type == 1) {
                requestDataSina();
            }
        }

    }

    @Override
    public void onLoadMore() {
        nowpage++;
        isRefresh = false;
        isMorefresh = true;
        if (type == 1) {
            requestDataSina();
        }

    }

    @Override
    public void onClick(android.view.View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        Intent intent = new Intent(getActivity(), BlogDetailActivity.class);
        // Adapter positions run one ahead of blogEntities, so position 1 opens element 0; the
        // entity travels as a Serializable Intent extra.
        intent.putExtra("microBlogEntity", blogEntities.get(position - 1));
        startActivity(intent);
    }


}
