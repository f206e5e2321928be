/*
 * Shows a pull-to-refresh, load-more list of info entries whose header holds a banner carousel
 * with a title and page indicator bars. On activity creation it reads its arguments, configures
 * the views, builds a Handler that InfoListBlf reports results to, and requests both the banner
 * and the list. The Message code picks the branch: banner display, list display, a delayed prompt
 * hide, or failure handling. The refresh and more flags, set before each request, decide whether
 * returned items replace or extend arrayList. A bound NetworkStateService toggles a no-network
 * prompt, and a "readok" result from a detail screen swaps the updated entry back into the list.
 */
package com.eldero.android.product.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements the top prompt's close callback through hide and the title bar's back callback
 * through backPress.
 */
@ContentView(R.layout.infolist)
@SuppressLint({"NewApi", "HandlerLeak"})
public class InfoListBannerFragment extends BaseSimpleFragment implements TopPromptMessage.OnRightImgClickListener, ProductTitleBar.OnTopBackImgClickListener {

    // Fields filled by xUtils view injection; findViewById below only configures them and does not
    // look them up.
    @ViewInject(R.id.list)
    private SingleLayoutListView list;
    @ViewInject(R.id.list_nodata_layout)
    private LinearLayout nodataRl;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.list_search)
    private View searchView;
    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;

    // Backs the list adapter; a refresh replaces the reference, so the adapter is handed the
    // current list through notifyChanged.
    protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
    // Replaced by showBannerView and read by the indicator and title code, which reduce pager
    // positions modulo its size.
    protected List<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
    protected InfoListBlf infoListService;
    protected InfoListAdapter listsAdapter;
    protected InfolistBannerAdapter bannerAdapter;
    // Mode flags set together before each request and read when the response arrives; refresh
    // replaces the list and more appends to it.
    protected boolean refresh = true;
    protected boolean more = false;
    protected boolean isfirstrefresh = false;
    // Paging cursor for the next list request, filled from the last loaded entry only in load-more
    // mode.
    protected String topId = "";
    protected String orderId = "";
    protected String time = "";
    // Request type sent to InfoListBlf: 1 for refresh, 2 for load more.
    protected int type = 1;
    // List index of the last tapped entry, kept so a returned detail result can replace that same
    // entry.
    protected int poi;
    // Raw ViewPager position, which can far exceed the banner count; users take it modulo
    // bannerList.size().
    protected int viewpagerPoi = 0;

    protected String resid = "";
    protected String bannerid = "";
    protected String title;
    private String showtopbar;

    protected View headView;
    protected AutoScrollViewPager bannerViewpager;
    protected TextView bannerTitle;
    protected RelativeLayout bannerRl;
    // 底部的电
    protected LinearLayout dianLinear;

    protected RelativeLayout item_relative1;
    public Handler handler;
    private NetworkStateService networkStateService;
    // Set by requestData; the failure branch only updates the empty view once a list request has
    // been made.
    private boolean isrequesting = false;
    // Set by the first successful list response; showView only decides on the empty view after
    // that.
    private boolean requestSuccess = false;
    private int issearch = 0;//是否顯示搜素欄

    // Defaults to 1 and is passed on to ListIntentMethod when an entry is opened.
    private int iscomment = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first because findViewById needs showtopbar and title, and initView
        // must create the handler and infoListService before showfirstView requests data.
        prepareParams();
        findViewById();
        initView();
        showfirstView();
        initNetService();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every pending message, including the delayed prompt hide and any results queued
        // but not yet handled.
        handler.removeCallbacksAndMessages(null);
        // Banner auto-scroll is paused and resumed only when BaseConfig.ISAUTO enables it.
        if (BaseConfig.ISAUTO) {
            bannerViewpager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseConfig.ISAUTO) {
            bannerViewpager.startAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (BaseConfig.ISAUTO) {
            bannerViewpager.stopAutoScroll();
        }
        // Audio played by list items is stopped when the fragment is no longer visible.
        listsAdapter.stopAudio();
    }

    private void findViewById() {
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(true);
        list.setMoveToFirstItemAfterRefresh(false);
        list.setDoRefreshOnUIChanged(false);
        if (issearch == 1) {
            searchView.setVisibility(View.VISIBLE);
        }
        // The header is added here, before initView attaches the adapter.
        prepareHeadView();
        list.addHeaderView(headView);
        listtopmessage.setRightImgClickListener(this);
        titlebar.setOnTopBackImgClickListener(this);
        // The title bar is shown only when the "showtopbar" argument is exactly "show"; an absent
        // argument hides it.
        if ("show".equals(showtopbar)) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
    }

    // 准備头部视图
    private void prepareHeadView() {
        // Inflated without a parent, so the banner's size is set by hand below.
        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.infolist_item_viewpager, null);
        bannerViewpager = headView
                .findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = headView.findViewById(R.id.infolist_banner_text);
        bannerRl = headView.findViewById(R.id.infolist_banner_rl);
        item_relative1 = headView.findViewById(R.id.item_relative1);
        // Alpha 100 of 255 leaves this background about 39% opaque.
        item_relative1.getBackground().setAlpha(100);
        dianLinear = headView
                .findViewById(R.id.dian);

        int windowWidth = ScreenUtils.getScreenWidth();
        // Keeps the banner at 16:9 of the screen width; a 1080 px wide screen gives 1080*9/16 =
        // 607 px, integer division dropping the .5.
        int bigheight = windowWidth * 9 / 16;
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
                windowWidth, bigheight);
        bannerRl.setLayoutParams(bigParams);

        // 给viewpager注册事件
        bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
        bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerViewpager
                .setSlideBorderMode(1);
    }

    @SuppressLint("HandlerLeak")
    public void initView() {
        // 适配数据
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == InfoListBlf.BANNER_LIST) {
                    // This local shadows the bannerList field; the field is only updated inside
                    // showBannerView.
                    ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg
                            .getData().getSerializable("infolist");
                    // Empty or missing banner results leave the current banner untouched, which
                    // also keeps showBannerView from indexing an empty list.
                    if (bannerList != null && bannerList.size() > 0) {
                        showBannerView(bannerList);
                    }
                } else if (msg.what == InfoListBlf.INFO_LIST) {
                    requestSuccess = true;
                    // The completion call must match the gesture that started the request, so the
                    // same flags chosen at request time are read here.
                    if (more) {
                        list.setLoadFailed(false);
                        list.onLoadMoreComplete();
                    } else {
                        list.onRefreshComplete();
                    }
                    Bundle bundle = msg.getData();
                    String infonewnum = bundle.getString("infonewnum");
                    String infoisnull = bundle.getString("infoisnull");
                    ArrayList<InfoListEntity> moreList = (ArrayList<InfoListEntity>) bundle
                            .getSerializable("infolist");

                    // The update prompt needs a non-empty count other than "0", an "infoisnull" of
                    // "0" and refresh mode; a count of "5" shows that 5 entries were updated.
                    if (!TextUtils.isEmpty(infonewnum)
                            && !("0".equals(infonewnum))
                            && ("0".equals(infoisnull)) && refresh) {
                        listtopmessage.setVisibility(View.VISIBLE);
                        listtopmessage.showview(
                                R.color.prompt_text_color1,
                                0,
                                "有" + infonewnum + "条数据更新",
                                R.color.prompt_text_color2, 0);
                        // The Timer fires on its own thread, so it posts code 666 to the handler
                        // rather than touching the view; the prompt hides after 2000 ms.
                        Timer showtimer = new Timer();
                        showtimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 666;
                                message.obj = "hideview";
                                handler.sendMessage(message);

                            }
                        }, 2000);
                    }
                    showView(moreList);
                } else if (msg.what == 123) {
                    List<InfoListEntity> moreList = (List<InfoListEntity>) msg.obj;
                    showView(moreList);
                } else if (msg.what == 456) {
                    List<InfoListEntity> bannerList = (List<InfoListEntity>) msg.obj;
                    if (bannerList != null && bannerList.size() > 0) {
                        showBannerView(bannerList);
                    }
                } else if (msg.what == 666) {
                    listtopmessage.setVisibility(View.GONE);
                } else {
                    // Failure path: a failed load-more marks the footer as failed so it can be
                    // retried, while a failed refresh just ends the refresh.
                    if (more) {
                        list.setLoadFailed(true);
                        list.onLoadMoreComplete();
                    } else {
                        list.onRefreshComplete();
                    }
                    // The empty view is only shown or hidden once requestData has been called.
                    if (isrequesting) {
                        if ((arrayList.size() <= 0) && (bannerList.size() <= 0)) {
                            nodataRl.setVisibility(View.VISIBLE);
                        } else {
                            nodataRl.setVisibility(View.GONE);
                        }
                    }
                }
                super.handleMessage(msg);
            }
        };
        // InfoListBlf gets the handler, which is how all of its results reach this fragment.
        infoListService = new InfoListBlf(getActivity(), handler);
        listsAdapter = new InfoListAdapter(arrayList, getActivity());
        list.setAdapter(listsAdapter);

        list.setOnItemClickListener(infolistitemcClickListener);
        // Pull-to-refresh reloads both the banner and the first list page in refresh mode.
        list.setOnRefreshListener(() -> {
            isfirstrefresh = false;
            refresh = true;
            more = false;
            requestBannerData();
            requestData();
        });
        // Load-more fetches only the next list page; the banner is left as it is.
        list.setOnLoadListener(() -> {
            more = true;
            refresh = false;
            requestData();
        });
        // Opens search with type 8 and a nested bundle carrying backType 2, only while the
        // fragment is attached.
        searchView.setOnClickListener(v -> {
            if (getActivity() != null && isAdded()) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchInfoActivity.class);
                intent.putExtra("type", 8);
                Bundle bundle = new Bundle();
                bundle.putInt("backType", 2);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
    }

    public void showfirstView() {
        // Refresh mode is set first so any lists delivered by the calls below replace arrayList
        // instead of extending it.
        isfirstrefresh = true;
        refresh = true;
        more = false;
        infoListService.getBannerInfoList(bannerid);
        infoListService.getInfoList(resid);
        requestBannerData();
        requestData();
    }

    @Override
    public void hide(String flag) {
        // Only the "hide" flag closes the prompt.
        if ("hide".equals(flag)) {
            listtopmessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void backPress(String flag) {
        getActivity().finish();
    }

    public void initNetService() {
        // The prompt is set from the current state immediately; later changes arrive through the
        // service listener.
        if (!NetworkUtils.isConnected()) {
            listtopmessage.setVisibility(View.VISIBLE);
            listtopmessage.showview(R.color.prompt_bg_color2,
                    R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置",
                    R.color.prompt_text_color2, R.drawable.prompt_chahao);
        } else {
            listtopmessage.setVisibility(View.GONE);
        }
        Intent intent = new Intent(getActivity(), NetworkStateService.class);
        if (conn != null) {
            getActivity().bindService(intent, conn, Service.BIND_AUTO_CREATE);
        }
    }

    /**
     * 网络状态监听
     */
    private ServiceConnection conn = new ServiceConnection() {
        /** 获取服务对象时的操作 */
        public void onServiceConnected(ComponentName name, IBinder service) {

            // 初始化
            networkStateService = ((NetworkStateService.MsgBinder) service)
                    .getService();
            // Once bound, connectivity changes hide the prompt or show the no-network message.
            if (networkStateService != null) {
                networkStateService.setGetConnectStateListener(new NetworkStateService.GetConnectStateListener() {
                    @Override
                    public void GetState(boolean isConneted) {

                        if (isConneted) {
                            listtopmessage.setVisibility(View.GONE);
                        } else {
                            listtopmessage.setVisibility(View.VISIBLE);
                            listtopmessage.showview(R.color.prompt_bg_color2,
                                    R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置",
                                    R.color.prompt_text_color2, R.drawable.prompt_chahao);
                        }

                    }
                });
            }
        }

        /** 无法获取到服务对象时的操作 */
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    // Clears the cursor on each call; refresh sends type 1 with an empty cursor, while load-more
    // sends type 2 with the last entry's ids, for example topId 37 and orderId 120 become "37" and
    // "120". An empty list leaves the cursor empty, and with neither flag set the previous type is
    // reused. The last argument false marks a list request.
    public void requestData() {
        isrequesting = true;
        topId = "";
        orderId = "";
        time = "";
        if (refresh) {
            type = 1;
        } else if (more) {
            if (arrayList.size() > 0) {
                topId = arrayList.get(arrayList.size() - 1).getTopId() + "";
                orderId = arrayList.get(arrayList.size() - 1).getOrderId() + "";
            }
            type = 2;
        }
        infoListService.requestInfoList(resid, topId, orderId, time, type, false);
    }

    // Sends the current type with an empty cursor and true to mark a banner request; it clears the
    // same cursor fields, which requestData recomputes on its own call.
    public void requestBannerData() {
        topId = "";
        orderId = "";
        time = "";
        infoListService.requestInfoList(bannerid, topId, orderId, time, type, true);
    }

    /**
     * 显示列表数据
     */
    protected void showView(List<InfoListEntity> moreList) {
        // Refresh swaps in the returned list; load-more appends and shows a "no more content"
        // toast when the page is empty.
        if (refresh) {
            arrayList = moreList;
        } else if (more) {
            arrayList.addAll(moreList);
            if (more && moreList.size() == 0) {
                ToastUtils.showShort("没有更多内容了！");
            }
        }
        // The empty view appears only when both the list and the banner are empty.
        if (requestSuccess) {
            if ((arrayList.size() <= 0) && (bannerList.size() <= 0)) {
                nodataRl.setVisibility(View.VISIBLE);
            } else {
                nodataRl.setVisibility(View.GONE);
            }
        }
        listsAdapter.notifyChanged(arrayList);
    }

    // 显示banner图
    protected void showBannerView(List<InfoListEntity> morebannerList) {
        if (BaseConfig.ISAUTO) {
            bannerViewpager.startAutoScroll();// 开始自动播放
        }
        bannerList = morebannerList;
        // A new adapter is built on each banner update instead of refreshing the old one.
        bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
        bannerViewpager.setAdapter(bannerAdapter);
        if (bannerList.size() > 1) {
            // With several banners the pager starts far from zero so it can be swiped back a long
            // way; 4 banners start at item 2000, and 2000 % 4 = 0 points at the first banner.
            bannerViewpager.setCurrentItem(bannerList.size() * 500);
        }
        // Reset to 0, which matches the start item above because it is a multiple of the banner
        // count.
        viewpagerPoi = 0;
        bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
        pagerselectdian();
    }

    // Rebuilds one indicator bar per banner, each 8 dp wide and 2 dp high with a 4 dp gap; the bar
    // at viewpagerPoi % size gets the selected background, so position 2001 with 4 banners
    // highlights bar 1.
    public void pagerselectdian() {
        // 控件选中状态情况
        dianLinear.removeAllViews();
        TextView[] textViews = new TextView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            // Bars are skipped while the fragment has no activity, since a context is needed to
            // create them.
            if (getActivity() != null) {
                int size = DensityUtils.dp2px(2.0F);
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        size * 4, size);
                layout.setMargins(0, 0, size * 2, 0); // 控制每个原点间的距离
                textView.setLayoutParams(layout); // 重新设置控制点的尺寸
                textViews[i] = textView;
                if (i == (viewpagerPoi % bannerList.size())) {
                    textViews[i]
                            .setBackgroundResource(R.drawable.infolist_banner_select);
                } else {
                    textViews[i]
                            .setBackgroundResource(R.drawable.infolist_banner_normal);
                }
                dianLinear.addView(textViews[i]);
            }
        }
    }

    // viewpager的监听事件
    public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            // The raw position is stored and reduced modulo the banner count for both the
            // indicators and the title.
            viewpagerPoi = position;
            pagerselectdian();
            // 切换显示的哪些内容
            bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size())
                    .getInfotitle());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @SuppressLint("ResourceAsColor")
    public void prepareParams() {
        // Without arguments every field keeps its default: empty ids, iscomment 1 and a hidden
        // title bar.
        Bundle bundle = getArguments();
        if (bundle != null) {
            resid = bundle.getString("resourceid", "");
            title = bundle.getString("title", "");
            bannerid = bundle.getString("bannerid", "");
            showtopbar = bundle.getString("showtopbar");
            iscomment = bundle.getInt("iscomment", 1);
        }
    }

    protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Two header rows come before the data rows, so position 2 maps to entry 0; taps on
            // the headers give a negative index and are ignored.
            poi = position - 2;
            if (poi >= 0) {
                Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "", iscomment);
                if (intent != null) {
                    // When nested, the detail screen is started through the parent fragment with
                    // request code 3, so the result reaches the parent's onActivityResult, which
                    // is why getResultData is public.
                    if (getParentFragment() != null) {
                        getParentFragment().startActivityForResult(intent, 3);
                    } else {
                        startActivityForResult(intent, 3);
                    }
                }
            }
        }
    };

    /**
     * 获取返回结果列表里的数据
     */
    public void getResultData(Intent data) {
        InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
        // Only an entry marked read is reported to infoListService and put back in place at poi,
        // so the row shows its new state.
        if (entity.isRead()) {
            infoListService.isRead(entity.getInfoId());
            if (poi >= 0) {
                arrayList.remove(poi);
                arrayList.add(poi, entity);
                listsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds only after the service connection delivered the service.
        if (networkStateService != null) {
            getActivity().unbindService(conn);        // 取消绑定
        }
        listsAdapter.stopAudio();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 33 and 44 are both accepted, with a "result" extra of "readok"; the request
        // code is not checked.
        if ((resultCode == 33 || resultCode == 44) && data != null) {
            if ("readok".equals(data.getStringExtra("result"))) {
                getResultData(data);
            }
        }
    }

}
