/*
 * Runs the home screen: it picks a category id from the saved city name, shows banner, notice,
 * hot-service and personal-service content from local data first, and then requests fresh data
 * over the network. Every service object is built around one Handler, and all their replies come
 * back through its switch on msg.what. The ids bannerId, newsid and hotColumnId, and the URLs, are
 * filled by getDBData. The banner and notice requests are skipped until those ids exist, so
 * getDBData must run before them, and again after the columns are fetched. The fragment also
 * reacts to taps and to the city or sign-in state changing between resumes.
 */
package com.eldero.android.product.qcproduct.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.activity.QCNewWebViewActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.citychoose.mvp.EventBusMessageModel;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.user.activity.JnzwfwLoginActivity;
import com.eldero.android.product.base.user.model.JSSDKSaveUser;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.qcproduct.ColumnIntentActivity;
import com.eldero.android.product.qcproduct.activity.AuthUserRealActivity;
import com.eldero.android.product.qcproduct.adapter.HotAppGridViewAdapter;
import com.eldero.android.product.qcproduct.model.CommService;
import com.eldero.android.product.qcproduct.model.PersonServiceBlf;
import com.eldero.android.product.qcproduct.model.PersonServiceEntity;
import com.eldero.android.product.qcproduct.view.BannerView;
import com.eldero.android.product.qcproduct.view.PersonServiceView;
import com.eldero.android.product.qcproduct.view.ScrollNewsView;
import com.eldero.android.product.utils.other.OtherUtils;
import com.eldero.android.product.view.circlerefresh.CircleRefreshLayout;
import com.eldero.android.widget.qrcode.activity.CaptureActivity;
import com.hcan.permission.HiPermission;
import com.hcan.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

/**
 * Handles its own header and service taps through onClick; the host must call setMoreListener
 * before the more-service icon is tapped.
 */
public class QCHomeListFragment extends BaseSimpleFragment implements View.OnClickListener {
    private UserEntity userInfoEntity;
    private ColumnBlf classifyService;
    private InfoListBlf infoListBlf;
    @ViewInject(R.id.horizontal_gridview)
    private MyGridView gridView;
    /**
     * windowWidth is read in initView; hotItemWidth is windowWidth/4 - 20, so a 1080 px screen
     * gives 250 px per hot item.
     */
    private int windowWidth, hotItemWidth;
    private BannerView bannerView;
    private ScrollNewsView scrollNewsView;
    private PersonServiceView serviceView;
    private PersonServiceBlf serviceBlf;
    private UserBlf userService;
    private CommService commService;
    private HotAppGridViewAdapter adapter;
    /**
     * Shared by CommService, ColumnBlf, InfoListBlf, PersonServiceBlf and UserBlf, so all their
     * results arrive in the one switch in initData.
     */
    private Handler handler;
    private String hotColumnId;
    @ViewInject(R.id.img_01)
    private ImageView img_01;
    private String personWorkUrl, legalWorkUrl;  //个人、法人办事
    /**
     * newsid and bannerId stay empty until getDBData finds matching columns; cateId is chosen from
     * the city, not kept from the arguments, whenever a city string is read.
     */
    private String newsid, bannerId, cateId;
    @ViewInject(R.id.tv_cityname)
    private TextView tv_cityname;
    @ViewInject(R.id.txt_hint_real)
    private TextView txt_hint_real;
    @ViewInject(R.id.scroll_news)
    private LinearLayout scroll_news;
    @ViewInject(R.id.banner)
    private LinearLayout ll_banner;
    @ViewInject(R.id.user_service)
    private LinearLayout user_service;
    @ViewInject(R.id.nouser_service)
    private LinearLayout nouser_service;
    @ViewInject(R.id.ll_hint_login)
    private LinearLayout ll_hint_login;
    @ViewInject(R.id.person)
    private RelativeLayout person;
    @ViewInject(R.id.legal)
    private RelativeLayout legal;
    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;
    @ViewInject(R.id.mrefreshlayout)
    private CircleRefreshLayout mrefreshlayout;
    @ViewInject(R.id.top_view)
    private View top_view;
    /**
     * Called when the more-service icon is tapped; stays null unless setMoreListener was called.
     */
    private OnClickServiceMoreListener moreListener;
    private List<ColumnEntity> classifyList = new ArrayList<>();
    private List<ColumnEntity> hotColumns = new ArrayList<>();   //热门服务  新增栏目
    private List<InfoListEntity> bannerList = new ArrayList<>();//头条新闻List
    private List<InfoListEntity> newsList = new ArrayList<>();//通知公告List
    private List<PersonServiceEntity> servicies = new ArrayList<>();
    @ViewInject(R.id.rl_scan)
    private RelativeLayout rl_scan;
    @ViewInject(R.id.ll_citychoose)
    private LinearLayout ll_citychoose;
    @ViewInject(R.id.img_banner_bg)
    private ImageView img_banner_bg;
    @ViewInject(R.id.img_more_service)
    private ImageView img_more_service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null root means the layout root keeps no layout params derived from the
        // container.
        return inflater.inflate(R.layout.qc_homelist_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // prepareParams must come first because it creates serviceView, which initData hands the
        // PersonServiceBlf; initView sizes views that the later callbacks fill.
        super.onActivityCreated(savedInstanceState);
        prepareParams();
        initView();
        initData();
        JSSDKSaveUser.saveUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void prepareParams() {
        // The argument value survives only if the stored city comes back null; otherwise the city
        // check below replaces it.
        cateId = getArguments().getString("cateId");
        String city = SPUtils.init().getString("cityNames", "历城区");
        if (city != null) {
            // The default district maps to the LCQ category id and any other city to the SBJ id;
            // changeSY keeps the same rule for later city changes.
            if ("历城区".equals(city.trim())) {
                cateId = BaseConfig.LCQ_SY_CATE_ID;
            } else {
                cateId = BaseConfig.SBJ_SY_CATE_ID;
            }
            tv_cityname.setText(city);
        }
        bannerView = new BannerView(getActivity());
        scrollNewsView = new ScrollNewsView(getActivity());
        serviceView = new PersonServiceView(getActivity());
    }


    private void initView() {
        // On devices without a navigation bar, top_view becomes a spacer as tall as the status
        // bar; otherwise it is hidden.
        if (!OtherUtils.checkDeviceHasNavigationBar(getActivity())) {
            top_view.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams linear = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight());
            top_view.setLayoutParams(linear);
        } else {
            top_view.setVisibility(View.GONE);
        }
        windowWidth = ScreenUtils.getScreenWidth();
        // The banner height is two fifths of the width, so a 1080 px screen gives 432 px, with a
        // 40 px top margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(windowWidth, windowWidth * 2 / 5);
        layoutParams.setMargins(0,40,0,0);
        ll_banner.setLayoutParams(layoutParams);
        // The background is 40 dp taller than the banner; at density 3 that is 432 + 120 = 552 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(windowWidth, windowWidth*2 / 5 + DensityUtils.dp2px(40.0F));
        img_banner_bg.setLayoutParams(params);
        person.setOnClickListener(this);
        legal.setOnClickListener(this);
        nouser_service.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        rl_scan.setOnClickListener(this);
        img_more_service.setOnClickListener(this);
        ll_citychoose.setOnClickListener(this);
        // A pull re-requests everything; the spinner stops when the banner or notice reply, or any
        // unlisted message code, reaches the handler.
        mrefreshlayout.setOnRefreshListener(new CircleRefreshLayout.OnCircleRefreshListener() {
            @Override
            public void refreshing() {
                requestData();
                requestCommData();
            }

            @Override
            public void completeRefresh() {

            }
        });
    }

    private void initData() {
        // A Handler built with no Looper binds to the current thread's looper, here the main
        // thread, so the view updates below run on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    // Reloading the columns from the database sets bannerId and newsid, so the
                    // banner and notice requests, which were skipped while those ids were empty,
                    // can now go out.
                    case 0:     //获取栏目成功 去数据库取相关栏目信息
                        getDBData();
                        reqeustBannerData();
                        requestNewsData();
                        break;
                    // A network banner reply replaces the list and ends a pending refresh; an
                    // empty or null list leaves the old banner on screen.
                    case InfoListBlf.BANNER_LIST:   //头条
                        bannerList = (ArrayList<InfoListEntity>) bundle.getSerializable("infolist");
                        if (bannerList != null && bannerList.size() > 0) {
                            showBannerView();
                        }
                        if (mrefreshlayout.ismIsRefreshing()) {
                            mrefreshlayout.finishRefreshing();
                        }
                        break;
                    // Here the list comes in msg.obj, not in the bundle, so this path ends no
                    // refresh.
                    case 456:   //获取本地数据库头条新闻
                        bannerList = (ArrayList<InfoListEntity>) msg.obj;
                        if (bannerList != null && bannerList.size() > 0) {
                            showBannerView();
                        }
                        break;
                    case InfoListBlf.PAGE_INFO_LIST:   //获取通知公告
                        newsList = (ArrayList<InfoListEntity>) bundle.getSerializable("infolist");
                        if (newsList != null && newsList.size() > 0) {
                            showScrollNews();
                        }
                        if (mrefreshlayout.ismIsRefreshing()) {
                            mrefreshlayout.finishRefreshing();
                        }
                        break;
                    case BaseConfig.COMM_COLUMN_ID_CODE:  //通用地址
                        commService.saveUrl();//保存网络通用地址
                        break;
                    // An empty result hides img_01, the header above the personal services, while
                    // a non-empty one rebuilds the rows.
                    case PersonServiceBlf.CODE_PERSON_SERVICE:
                        servicies = (List) msg.obj;
                        if (servicies != null && servicies.size() > 0) {
                            showPersonServiceView();
                        }else {
                            img_01.setVisibility(View.GONE);
                        }
                        break;
                    case PersonServiceBlf.CODE_CHANGE_STATE:
                        // msg.obj must be non-null here; only the text "success" triggers a new
                        // fetch of the personal services.
                        if (msg.obj.equals("success")) {
                            requestPersonService();
                        }
                        break;
                    // Re-reads the signed-in user and updates the personal-service area.
                    case 66666:
                        initUserDateMsg();
                        break;
                    default:
                        // Any other code, including codes not listed here, still stops the refresh
                        // spinner so it cannot spin forever.
                        if (mrefreshlayout.ismIsRefreshing()) {
                            mrefreshlayout.finishRefreshing();
                        }
                        break;
                }
            }
        };

        commService = new CommService(getActivity(), handler);
        classifyService = new ColumnBlf(getActivity(), handler);
        infoListBlf = new InfoListBlf(getActivity(), handler);
        serviceBlf = new PersonServiceBlf(getActivity(), handler);
        userService = new UserBlf(getActivity(), handler);
        // The rest of the class treats a null user as signed out and an empty isreal value as not
        // yet verified.
        userInfoEntity = userService.getUserInfo();
        serviceView.setServiceBlf(serviceBlf);
        // Cached data is shown first, then the network requests refresh it through the handler.
        getDBData();
        getPersonDateDB();
        requestData();
        requestCommData();
    }

    private void getDBData() {
        // The same cateId is passed as both arguments. Only the first matching branch applies to
        // each column, so a headline column is never checked for the hot-service type.
        classifyList = classifyService.getColInfo(cateId, cateId);
        if (classifyList != null && classifyList.size() > 0) {
            for (ColumnEntity entity : classifyList) {
                // getTheme() must be non-null for the trim() calls, and getInventtype() must be
                // non-null for the equals check below.
                if (entity.getTheme().trim().equals("头条新闻")) {
                    bannerId = entity.getResourceId();
                    infoListBlf.getBannerInfoList(bannerId);
                } else if (entity.getTheme().trim().equals("公告")) {//本地业务通知公告
                    newsid = entity.getResourceId();
                    // Notices are read directly from this call and shown at once, unlike the
                    // banner, whose result comes in through the handler.
                    newsList = infoListBlf.getScrollNews(newsid);
                    if (newsList != null && newsList.size() > 0) {
                        showScrollNews();
                    }
                } else if (entity.getInventtype().equals("1005")) {//新增栏目热门服务
                    hotColumnId = entity.getResourceId();
                    // The hot grid is built from the children of the column whose type matches,
                    // looked up by its resource id.
                    hotColumns = classifyService.getFatherColInfo(hotColumnId);
                    if (hotColumns != null && hotColumns.size() > 0) {
                        showHotApp();
                    }
                }else if (entity.getTheme().trim().equals("个人服务")) {  //个人办事
                    personWorkUrl = entity.getHudongUrl();
                } else if (entity.getTheme().trim().equals("法人服务")) {   //法人办事
                    legalWorkUrl = entity.getHudongUrl();
                }
            }
        }
    }

    private void getPersonDateDB() {
        // Only a verified user with a non-empty isreal value gets cached personal services.
        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.getIsreal())) {
            servicies = serviceBlf.getPersonMsg(userInfoEntity);
            serviceView.setUserInfoEntity(userInfoEntity);
            if (servicies != null && servicies.size() > 0) {
                showPersonServiceView();
            }
        }
    }

    private void requestCommData() {
        commService.requestCommData();
    }

    private void requestData() {
        // The banner and notice requests below use the ids from the last database read; on a first
        // run with no cached columns they are skipped, and case 0 sends them later.
        classifyService.requestColUrl(cateId);
        reqeustBannerData();
        requestNewsData();
        requestPersonService();
    }

    private void reqeustBannerData() {//请求头条新闻
        if (!TextUtils.isEmpty(bannerId)) {
            infoListBlf.requestInfoList(bannerId, "", "", "", 1, true);
        }
    }

    private void requestNewsData() {//请求通知公告
        if (!TextUtils.isEmpty(newsid)) {
            infoListBlf.requestPageInfoList(newsid, "", "", "", 1, false);
        }
    }

    private void requestPersonService() {
        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.getIsreal())) {
            serviceBlf.requestPersonService(userInfoEntity);
        }
    }


    private void showBannerView() {
        // Clearing first keeps repeated calls from stacking banners; scrolling is stopped and
        // started again on the new view.
        ll_banner.removeAllViews();
        ll_banner.addView(bannerView.getBannerView(bannerList));
        bannerView.stopScroll();
        bannerView.startScroll();
    }


    private void showHotApp() {
        setGridViewHorizontal();
        // The item width passed to the adapter matches hotItemWidth set by setGridViewHorizontal.
        adapter = new HotAppGridViewAdapter(hotColumns, getActivity(),windowWidth/4-20);
        gridView.setAdapter(adapter);
        // The lambda reads hotColumns when tapped, so after a refresh positions map onto the
        // current list.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            ColumnEntity entity = hotColumns.get(position);
            ColumnIntentActivity.go2NewActivity(entity, getActivity());
        });
    }

    private void showScrollNews() {
        // Only the first five notices are shown; subList returns a view over the first five of the
        // list.
        if(newsList.size()>5){
            newsList = newsList.subList(0,5);
        }
        scroll_news.removeAllViews();
        scroll_news.addView(scrollNewsView.getBannerView(newsList));
    }

    private void showPersonServiceView() {
        // Old rows are removed so each call rebuilds the list, and img_01 is shown because there
        // is at least one row.
        user_service.removeAllViews();
        img_01.setVisibility(View.VISIBLE);
        for (PersonServiceEntity entity : servicies) {
            user_service.addView(serviceView.getPersonService(entity));
        }
    }

    /**
     * There are three states: a verified user sees the service list and fetches it again; a
     * signed-in but unverified user sees the verify prompt and starts the person or legal check by
     * type; a signed-out user sees the login hint.
     */
    private void initUserDateMsg() {
        userInfoEntity = userService.getUserInfo();
        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.getIsreal())) {
            bannerView.setLogin(true);
            serviceView.setUserInfoEntity(userInfoEntity);
            user_service.setVisibility(View.VISIBLE);
            nouser_service.setVisibility(View.GONE);
            serviceBlf.requestPersonService(userInfoEntity);
        } else {
            bannerView.setLogin(false);
            user_service.removeAllViews();
            user_service.setVisibility(View.GONE);
            nouser_service.setVisibility(View.VISIBLE);
            if(userInfoEntity!=null){
                ll_hint_login.setVisibility(View.GONE);
                txt_hint_real.setText("立即实名认证");
                // A type of "1" calls shimingrenzheng; any other type, including null, calls frrz.
                if("1".equals(userInfoEntity.getType())){
                    userService.shimingrenzheng(userInfoEntity);
                }else {
                    userService.frrz(userInfoEntity);
                }
            }else {
                ll_hint_login.setVisibility(View.VISIBLE);
                txt_hint_real.setText("实名认证");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label holds the city the screen was built for, so a different stored city means it
        // was changed elsewhere while the fragment was paused.
        String city = tv_cityname.getText().toString();
        String newCity = SPUtils.init().getString("cityNames", "历城区");
        if (city != null && !city.equals(newCity)) {
            EventBus.getDefault().post(new EventBusMessageModel(true, newCity));
            tv_cityname.setText(newCity);
            // changeSY also writes cateId; bannerId and newsid still hold the old city's values
            // until case 0 reloads the columns.
            cateId = changeSY(newCity);
            requestData();
        }
        // onPause stopped scrolling, so the banner is rebuilt, after preparedata, and started
        // again.
        if (bannerList != null && bannerList.size() > 0) {
            bannerView.preparedata();
            ll_banner.removeAllViews();
            ll_banner.addView(bannerView.getBannerView(bannerList));
            bannerView.startScroll();
        }
        if (newsList != null && newsList.size() > 0) {
            scrollNewsView.runRoll();
        }
        // Runs on every resume, so returning from login or verification updates the service area.
        initUserDateMsg();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Timers are stopped under the same non-empty checks that onResume uses to start them.
        if (bannerList != null && bannerList.size() > 0) {
            bannerView.stopScroll();
        }
        if (newsList != null && newsList.size() > 0) {
            scrollNewsView.stopTimer();
        }
    }


    /**
     * Lays all hot items out in a single row. With a 1080 px screen each item is 250 px, so 4
     * items take 1000 px and 5 items take 1250 px, wider than the screen.
     */
    public void setGridViewHorizontal() {
        int size = hotColumns.size();
        hotItemWidth = windowWidth/4 - 20;
        int allWidth = hotItemWidth * size; // 总宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, hotItemWidth);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(hotItemWidth); // 列表项宽
        gridView.setStretchMode(GridView.NO_STRETCH);// 去除拉伸
        gridView.setNumColumns(size); // 总数
    }

    @Override
    public void onClick(View v) {
        // Taps that DoubleClickUtils counts as double clicks are ignored.
        if (!DoubleClickUtils.isDoubleClick()) {
            // Shared by the scan and login branches, which set its target class just before
            // starting it.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.ll_citychoose:
                    Intent cityIntent = new Intent();
                    cityIntent.setClass(getActivity(), WrapFragmentActivity.class);
                    cityIntent.putExtra("from", "");
                    cityIntent.putExtra("showtopbar", "");
                    cityIntent.putExtra("lightname", "");
                    // The chooser opens in WrapFragmentActivity with type 15 and an empty bundle;
                    // onResume then picks up the chosen city.
                    cityIntent.putExtra("type", 15);
                    Bundle bundle = new Bundle();
                    cityIntent.putExtra("bundle", bundle);
                    startActivity(cityIntent);
                    break;
                case R.id.rl_search:
                    QCNewWebViewActivity.intentActivity(getActivity(), "http://portal.example/search/hssearch.html?version="+BaseConfig.VERSION, "搜索", "", "1");
                    break;
                case R.id.rl_scan:
                    // onFinish and onGuarantee both open the scanner with request code 1; closing
                    // or denying the dialog does nothing.
                    HiPermission.create(getActivity())
                            .checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                @Override
                                public void onClose() {
                                }

                                @Override
                                public void onFinish() {
                                    intent.setClass(getActivity(), CaptureActivity.class);
                                    startActivityForResult(intent,1);
                                }

                                @Override
                                public void onDeny(String permission, int position) {

                                }

                                @Override
                                public void onGuarantee(String permission, int position) {
                                    intent.setClass(getActivity(), CaptureActivity.class);
                                    startActivityForResult(intent,1);
                                }
                            });
                    break;
                case R.id.img_more_service:
                    // Throws if setMoreListener was never called.
                    moreListener.showMoreService();
                    break;
                case R.id.person:
                    // These URLs come from the person and legal service columns in getDBData;
                    // until they are found, the tap only shows a toast.
                    if (TextUtils.isEmpty(personWorkUrl)) {
                        ToastUtils.showShort("暂无内容");
                    } else {
                        WebviewCountActivity.intentActivity(getActivity(),personWorkUrl, "个人办事", "0", "");
                    }
                    break;
                case R.id.legal:
                    if (TextUtils.isEmpty(legalWorkUrl)) {
                        ToastUtils.showShort("暂无内容");
                    } else {
                        WebviewCountActivity.intentActivity(getActivity(),legalWorkUrl, "法人办事", "0", "");
                    }
                    break;
                case R.id.nouser_service:
                    // A signed-out user goes to login with request code 3. A signed-in, unverified
                    // user goes to a verify page chosen by type, and a verified user gets nothing.
                    if (userInfoEntity == null) {
                        intent.setClass(getActivity(), JnzwfwLoginActivity.class);
                        startActivityForResult(intent, 3);
                    } else if (TextUtils.isEmpty(userInfoEntity.getIsreal())) {
                        if (!"1".equals(userInfoEntity.getType())) {
                            String shiningurl;
                            // The user fields start the query with "?" unless the base URL already
                            // has one, in which case they are added with "&". A null field is
                            // appended as the text null.
                            if(BaseConfig.legalAuthUrl.contains("?")){
                                shiningurl = BaseConfig.legalAuthUrl+"&loginname="+userInfoEntity.getLoginname()+"&uuid="+userInfoEntity.getUuid()
                                        +"&mobile="+userInfoEntity.getMobile()+"&phone="+userInfoEntity.getPhone()+"&email="+userInfoEntity.getEmail();
                            }else {
                                shiningurl = BaseConfig.legalAuthUrl+"?loginname="+userInfoEntity.getLoginname()+"&uuid="+userInfoEntity.getUuid()
                                        +"&mobile="+userInfoEntity.getMobile()+"&phone="+userInfoEntity.getPhone()+"&email="+userInfoEntity.getEmail();
                            }
                            QCNewWebViewActivity.intentActivity(getActivity(),shiningurl, "实名认证", "1", "");
                        }
                        // Type "1" opens the in-app verify screen; every other type took the web
                        // page above.
                        if("1".equals(userInfoEntity.getType())) {
                            AuthUserRealActivity.intent(getActivity());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent with data is read as a scan result, whatever the request code; a
        // null intent is ignored.
        if(data!=null){
            String result = data.getStringExtra("SCAN_RESULT");
            OtherUtils.openScanResult(getActivity(),result,"0");
        }
    }

    public void setMoreListener(OnClickServiceMoreListener moreListener){
        this.moreListener = moreListener;
    }

    /**
     * Maps a city the same way as prepareParams and also stores the result in cateId. A null city
     * returns the SBJ id and leaves the field unchanged.
     */
    public String changeSY(String city) {
        if (city != null) {
            if ("历城区".equals(city.trim())) {
                cateId = BaseConfig.LCQ_SY_CATE_ID;
            } else {
                cateId = BaseConfig.SBJ_SY_CATE_ID;
            }
        } else {
            return BaseConfig.SBJ_SY_CATE_ID;
        }
        return cateId;
    }

    /**
     * Implemented by the host so the more-service icon can open the full service list outside this
     * fragment.
     */
    public interface OnClickServiceMoreListener{
        void showMoreService();
    }

}
