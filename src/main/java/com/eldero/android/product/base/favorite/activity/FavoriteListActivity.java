/*
 * Shows the locally stored favorites in a list and opens an item's detail screen when it is
 * tapped. initData creates a Handler, binds an adapter to arrayList and asks FavoriteBlf to load
 * the favorites on a background thread. The loaded list arrives as a message with what 123,
 * replaces arrayList and refreshes the view. A tap records the tapped row's data index in poi and
 * starts the detail screen for a result. When that result says the item is no longer collected,
 * the row at poi is removed, and the empty-state layout shows whenever the list has no rows.
 */
package com.eldero.android.product.base.favorite.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类名：我的收藏信息列表Activity
 * 功能：普通列表
 */
@ContentView(R.layout.infolist)
public class FavoriteListActivity extends BaseActivity implements ProductTitleBar.OnTopBackImgClickListener {

    @ViewInject(R.id.list)
    public SingleLayoutListView list;

    @ViewInject(R.id.collection_nodata_layout)
    private LinearLayout nodata_layout;

    //初始化Service
    protected FavoriteBlf infoListService;

    //接收收藏列表数据
    public Handler handler;

    //数据装配器
    protected InfoListAdapter adapter;

    //数据集合

    protected List<InfoListEntity> arrayList = new ArrayList<>();

    //标题栏
    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;

    /**
     * Data index of the last tapped row, read back in onActivityResult to know which row to drop;
     * it only holds a meaningful value after a tap.
     */
    protected int poi;//记录点击的position

    /**
     * When false, initWidget hides the title bar instead of showing it with the favorites title.
     */
    protected boolean isShowTop = true;

    @Override
    public void initWidget() {
        //关闭上下拉刷新和加载更多
        list.setCanLoadMore(false);
        // Paging stays off because getInfoList delivers every favorite in one message.
        list.setAutoLoadMore(false);
        list.setCanRefresh(false);
        list.setMoveToFirstItemAfterRefresh(false);
        list.setDoRefreshOnUIChanged(false);
        titlebar.setOnTopBackImgClickListener(this);
        if (isShowTop) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.app_theme_color, 0, "我的收藏", R.color.white, 0);
        } else {

            titlebar.setVisibility(View.GONE);
        }
        super.initWidget();
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void initData() {
        // The handler is built on the thread running initData, so messages posted from
        // FavoriteBlf's worker thread are handled on that thread's looper rather than on the
        // worker.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 接收消息时的处理
                if (msg.what == 123) {
                        // The received list replaces arrayList wholesale, and later removals in
                        // onActivityResult act on this same list object.
                        arrayList = (List<InfoListEntity>) msg.obj;
                        showView();
                }
                super.handleMessage(msg);
            }
        };
        adapter = new InfoListAdapter(arrayList, this);
        list.setAdapter(adapter);
        // The service keeps this handler and posts its results to it, so the handler must be
        // created before this line.
        infoListService = new FavoriteBlf(this, handler);
        showfirstView();
        super.initData();
    }

    @SuppressWarnings("unused")
    @Event(value = R.id.list, type = AdapterView.OnItemClickListener.class)
    private void listOnItenClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's position is treated as one past the data index: a tap at position 1 reads
        // arrayList index 0.
        poi = position - 1;
        Intent intent = ListIntentMethod.intentActivity(this, arrayList.get(poi), "", "", 0);
        if (intent != null) {
            // Request code 3 is not checked on return; onActivityResult reacts only to the result
            // code and extras.
            startActivityForResult(intent, 3);
        }
    }

    /**
     * 第一次展示页面
     */
    public void showfirstView() {
        infoListService.getInfoList();
    }

    /**
     * 展示收藏列表
     */
    protected void showView() {
        if (arrayList.size() > 0) {
            nodata_layout.setVisibility(View.GONE);
        }else{
            nodata_layout.setVisibility(View.VISIBLE);
        }
        adapter.notifyChanged(arrayList);//刷新
    }

    /**
     * 返回时关闭页面
     */
    @Override
    public void backPress(String content) {
            finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen that returns result code 33 or 44 together with the extra result
        // "readok" triggers an update; any other return leaves the list as it is.
        if ((resultCode == 33 || resultCode == 44) && null != data && "readok".equals(data.getStringExtra("result"))) {
            InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
            // If the returned entity is still collected the row stays; otherwise the row the user
            // opened is removed by the index saved in poi.
            if (!entity.isCollection()) {
                arrayList.remove(poi);
            }
            if (arrayList.size() > 0) {
                nodata_layout.setVisibility(View.GONE);
            }else{
                nodata_layout.setVisibility(View.VISIBLE);
            }
            // The list was edited in place, so a plain data-set notification is enough to redraw
            // it.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回按钮点击处理
     *
     */
    @Event(value = R.id.header_lefttopimg)
    private void backClick(View view) {
        onBackPressed();
    }
}
