/*
 * Builds a home list screen for the category id and title given in the arguments: a 16:9 banner
 * pager added as a header, an auto-scrolling hot-news pager, and one grid view per extra column.
 * One Handler receives the results for ColumnBlf, InfoListBlf and HotNewsListBlf and dispatches on
 * msg.what: 0 re-reads the columns, BANNER_LIST fills the banner, and INFO_LIST fills the news
 * pager. Column entry 0 supplies the banner id and entry 1 supplies the news id, so showNowView
 * must run before the two list requests. Both pagers start and stop auto-scroll with the lifecycle
 * only while BaseConfig.ISAUTO is set. A scan button and a search button launch other activities.
 */
package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.eldero.android.R;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.adapter.NewsAdapter;
import com.eldero.android.product.application.model.view.IndexAddView;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.HotNewsListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.utils.other.OtherUtils;
import com.eldero.android.product.view.widget.ProductTitleBar;
import com.eldero.android.widget.qrcode.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.homefragmentlayout1)
@SuppressLint("NewApi")
public class HomeListFragment extends BaseSimpleFragment implements
        ProductTitleBar.OnTopBackImgClickListener {
    private Handler handler;
    /** 主题activity下的子栏目分类 */
    private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();

    private ColumnBlf classifyService;
    private InfoListBlf infoListBlf;
    private HotNewsListBlf hotNewsListBlf;
    private NewsAdapter newsAdapter;

    @ViewInject(R.id.saomiao)
    private ImageView saomiao;

    @ViewInject(R.id.search)
    private RelativeLayout search;

    /** 主题id头条新闻中的tabid */
    private String cateId;
    private String bannerId;
    private String newsid;
    private String title;
    protected View headViewBanner;

    protected int type = 1;
    protected AutoScrollViewPager bannerViewpager;
    protected LinearLayout dianLinear;
    protected RelativeLayout bannerRl;
    protected TextView bannerTitle;
    protected InfolistBannerAdapter bannerAdapter;
    protected RelativeLayout item_relative1;

    protected int poi;
    /**
     * This is the raw pager position of the banner, which can be far past the item count; every
     * use reduces it with % bannerList.size() to get the item index.
     */
    protected int viewpagerPoi = 0;

    protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();

    protected List<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
    private List<InfoListEntity> redian = new ArrayList<InfoListEntity>();
    private IndexAddView myaddView;

    @ViewInject(R.id.banner)
    private LinearLayout banner;
    @ViewInject(R.id.add_grad_view)
    private LinearLayout add_grad_view;
    @ViewInject(R.id.scrollview_new)
    private AutoScrollViewPager scrollview_new;

    @Override
    public void onResume() {
        super.onResume();
        // bannerViewpager is created during onActivityCreated, so it exists before onResume runs;
        // both pagers are also started when their data arrives.
        if (BaseConfig.ISAUTO) {
            bannerViewpager.startAutoScroll();
            scrollview_new.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both pagers while the fragment is not visible; onDestroy repeats the same stop.
        if (BaseConfig.ISAUTO) {
            bannerViewpager.stopAutoScroll();
            scrollview_new.stopAutoScroll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BaseConfig.ISAUTO) {
            bannerViewpager.stopAutoScroll();
            scrollview_new.stopAutoScroll();
        }
    }

    @Override
    public void backPress(String content) {
        // The passed content is ignored; a title-bar back press closes the whole host activity.
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseConfig.CanCliclk = false;
        // Order matters: prepareParams sets cateId, findViewById builds the banner header and
        // needs the xUtils-injected views, initView creates the handler and the services that
        // requestData calls, and requestData reads cateId.
        prepareParams();
        findViewById();
        initView();
        requestData();
    }


    public void prepareParams() {
        Bundle bundle = getArguments();
        // The fragment needs an arguments Bundle: a missing Bundle makes this line throw, and a
        // missing key leaves the field null.
        cateId = bundle.getString("cateId");
        title = bundle.getString("title");
    }

    private void findViewById() {
        myaddView = new IndexAddView(getActivity());
        saomiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Request code 1 is not checked in onActivityResult, which acts on any returned
                // intent.
                startActivityForResult(intent, 1);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that come too soon after the previous one; the next check skips the
                // launch when the fragment is detached.
                if (DoubleClickUtils.isDoubleClick()) {
                    return;
                }
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchInfoActivity.class);
                intent.putExtra("type", 8);
                Bundle bundle = new Bundle();
                bundle.putInt("backType", 2);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        prepareHeadView();
        // The header holding bannerViewpager is added to the injected banner container once, here,
        // before any data arrives.
        banner.addView(headViewBanner);
        scrollview_new.setInterval(BaseConfig.BANNER_INTERVAL);
        scrollview_new.setSlideBorderMode(1);

    }

    @SuppressLint("HandlerLeak")
    public void initView() {
        // The handler is built with the default constructor on the main thread inside
        // onActivityCreated, so handleMessage runs on the UI thread and may update views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    showNowView();
                } else if (msg.what == InfoListBlf.BANNER_LIST) {
                    Bundle bundle = msg.getData();
                    // The "infolist" entry is cast to an ArrayList of InfoListEntity, so any other
                    // type throws ClassCastException; rendering happens only for a non-empty list.
                    bannerList = (ArrayList<InfoListEntity>) bundle
                            .getSerializable("infolist");
                    if (bannerList != null && bannerList.size() > 0) {
                        showBannerView(bannerList);
                    }
                } else if (msg.what == HotNewsListBlf.INFO_LIST) {
                    Bundle bundle = msg.getData();
                    redian = (ArrayList<InfoListEntity>) bundle
                            .getSerializable("infolist");
                    if (redian != null && redian.size() > 0) {
                        showjinriredian(redian);
                    }
                }
            }
        };

        // All three services share this one handler, so their results are told apart only by
        // msg.what: 0, InfoListBlf.BANNER_LIST and HotNewsListBlf.INFO_LIST.
        classifyService = new ColumnBlf(this.getActivity(), handler);
        infoListBlf = new InfoListBlf(this.getActivity(), handler);
        hotNewsListBlf = new HotNewsListBlf(this.getActivity(), handler);
    }

    public void requestData() {
        // This runs first so that bannerId and newsid come from whatever columns getColInfo
        // already holds; on a first run with no columns, both ids are still null when the two list
        // requests go out.
        showNowView();
        classifyService.requestColUrl(cateId);
        infoListBlf.requestInfoList(this.bannerId, "", "", "", 1, true);
        hotNewsListBlf.requestInfoList(this.newsid, "", "", "", 1, false);
    }

    private void showNowView() {
        // showNowView is called from requestData and again on each what-0 message; the later call
        // refreshes bannerId, newsid and the grids but sends no new list request.
        classifyList = classifyService.getColInfo(cateId, cateId);
        if (classifyList != null && classifyList.size() > 0) {
            bannerId = classifyList.get(0).getResourceId();
        }
        if (classifyList != null && classifyList.size() > 1) {
            newsid = classifyList.get(1).getResourceId();// 新闻ID
        }
        add_grad_view.removeAllViews();// 清除栏目数据
        // Example: five entries take bannerId from entry 0 and newsid from entry 1, add grid views
        // for entries 2, 3 and 4, and set ISONECLASSIFYCOLUMN to false; a single entry sets the
        // flag to true and adds no grids.
        if (classifyList.size() > 1) {
            AddView.ISONECLASSIFYCOLUMN = false;
        } else {
            AddView.ISONECLASSIFYCOLUMN = true;
        }
        for (int i = 2; i < classifyList.size(); i++) {// 添加栏
            ColumnEntity entity = classifyList.get(i);
            add_grad_view.addView(myaddView.LifeAddGradView(entity));
        }
    }

    private void prepareHeadView() {
        headViewBanner = LayoutInflater.from(getActivity()).inflate(
                R.layout.infolist_item_viewpager, null);
        bannerViewpager = headViewBanner
                .findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = headViewBanner
                .findViewById(R.id.infolist_banner_text);
        bannerRl = headViewBanner
                .findViewById(R.id.infolist_banner_rl);
        item_relative1 = headViewBanner
                .findViewById(R.id.item_relative1);
        // An alpha of 100 on the 0–255 scale leaves this background about 39 percent opaque.
        item_relative1.getBackground().setAlpha(100);
        dianLinear = headViewBanner.findViewById(R.id.dian);// 点的布局
        //获取宽高
        int windowWidth = ScreenUtils.getScreenWidth();
        // The height is 9/16 of the screen width with integer division; for example, a 1080 px
        // width gives 9720 / 16 = 607 px.
        int bigheight = windowWidth * 9 / 16;
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(windowWidth, bigheight);
        bannerRl.setLayoutParams(bigParams);// 为RelativeLayout设置参数
        // viewpagerChangeListener is a field initialized when the fragment is constructed, so it
        // already exists when this runs.
        bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
        bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerViewpager.setSlideBorderMode(1);// 防止超过一页时 BORDER_NONE无法无限在滑动
    }

    /**
     * 日点新闻
     */
    private void showjinriredian(List<InfoListEntity> list) {
        if (BaseConfig.ISAUTO) {
            scrollview_new.startAutoScroll();
        }
        newsAdapter = new NewsAdapter(list, getActivity());
        scrollview_new.setAdapter(newsAdapter);
        if (list.size() > 1) {
            scrollview_new.setCurrentItem(list.size() * 500);
        }
        scrollview_new.setCurrentItem(0);
    }

    protected void showBannerView(List<InfoListEntity> morebannerList) {
        if (BaseConfig.ISAUTO) {
            bannerViewpager.startAutoScroll();
        }
        bannerList = morebannerList;
        bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
        bannerViewpager.setAdapter(bannerAdapter);
        // Only with two or more items does the pager jump to size * 500, which is a multiple of
        // the size, so position % size is still 0; for example, 4 banners give position 2000.
        if (bannerList.size() > 1) {
            bannerViewpager.setCurrentItem(bannerList.size() * 500);
        }
        // Resetting to 0 makes the title and the highlighted dot start at the first banner, which
        // matches position size * 500 modulo size.
        viewpagerPoi = 0;
        bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
        pagerselectdian();
    }

    public void pagerselectdian() {
        dianLinear.removeAllViews();// 清除选点的状态
        // One dot slot is made per banner item; whenever getActivity() is null, that slot stays
        // null and nothing is added.
        TextView[] textViews = new TextView[bannerList.size()];// 点的集合
        for (int i = 0; i < bannerList.size(); i++) {
            if (getActivity() != null) {
                // Each dot is size * 4 wide and size tall, which is 8 dp by 2 dp, with a size * 2
                // (4 dp) gap on its right.
                int size = DensityUtil.dip2px(2);
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        size * 4, size);
                layout.setMargins(0, 0, size * 2, 0);
                textView.setLayoutParams(layout);
                // Example: with 3 banners and viewpagerPoi at 3001, 3001 % 3 = 1, so the second
                // dot gets the select drawable.
                textViews[i] = textView;
                if (i == (viewpagerPoi % bannerList.size())) {// 根据所给值判断选择默认或者选择的点
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
                }
                // 将Textview添加到LinearLayout中去
                dianLinear.addView(textViews[i]);
            }
        }
    }

    public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The position is stored raw; the dots and the title reduce it modulo
            // bannerList.size() to pick the item.
            viewpagerPoi = position;
            pagerselectdian();
            bannerTitle.setText(bannerList.get(viewpagerPoi
                    % bannerList.size()).getInfotitle());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    //扫描结果回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // requestCode and resultCode are not checked; the "SCAN_RESULT" string of any returned
        // intent is passed to OtherUtils.openScanResult, which receives null if the extra is
        // absent.
        if (intent != null) {
            String result = intent.getStringExtra("SCAN_RESULT");
            OtherUtils.openScanResult(getActivity(), result, "1");
        }
    }


}
