/*
 * Shows a channel's columns, each followed by its info entries, in a pull-to-refresh list whose
 * header is an auto-scrolling banner. onActivityCreated runs prepareParams, findViewById and
 * initView in that order: the title and channel id are read, the list and header are configured,
 * and then the handler, adapter and both services are created before showFirstView starts loading.
 * Loading reads the stored columns, takes a banner id and a comma-joined list of column resource
 * ids from them, and asks the services for banner and info data. Results come back as handler
 * messages, which rebuild the banner or the flattened column-and-entry list.
 */
package com.eldero.android.product.base.indexColumnWithInfoList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.eldero.android.R;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.adapter.ColumnIndexInfoListAdapter;
import com.eldero.android.product.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.columnwithinfolist)
public class ColumnMultiWithInfoListFragment extends BaseSimpleFragment implements
		ProductTitleBar.OnTopBackImgClickListener {

	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	@ViewInject(R.id.columnindex_list)
	private SingleLayoutListView columnindex_list;
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;
	private Handler handler;
	private ColumnBlf classifyService;
	private ColumnIndexInfoListAdapter adapter;
	/**
	 * columnarraylist and infoarraylist are handed to the adapter when it is built, so the code
	 * refills them with clear and addAll instead of assigning new lists.
	 */
	private ArrayList<ColumnEntity> columnarraylist = new ArrayList<>();
	private ArrayList<InfoListEntity> infoarraylist = new ArrayList<>();
	protected InfoListBlf infoListService;
	private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	protected List<InfoListEntity> infoList = new ArrayList<>();
	private String channelId;
	/**
	 * Flattened rows last passed to the adapter by showView; the click listener indexes into it,
	 * so it must match what the list displays.
	 */
	ArrayList<InfoListEntity> infoListEntities = new ArrayList<>();

	private String title;
	private String bannerid;
	private String showtopbar = "show";
	/**
	 * Column resource ids joined by commas; getcolumnresid builds it with a leading comma that
	 * showInfoListView strips, and the COLUMNWITHLIST message reuses the result.
	 */
	private String allcolumnresid = "";
	protected RelativeLayout bannerRl;
	protected RelativeLayout item_relative1;
	protected AutoScrollViewPager bannerViewpager;
	protected InfolistBannerAdapter bannerAdapter;
	protected TextView bannerTitle;
	protected List<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
	protected View headView;
	protected LinearLayout dianLinear;
	/**
	 * Raw pager position, not a banner index; every reader takes it modulo bannerList.size().
	 */
	protected int viewpagerPoi = 0;
	public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			viewpagerPoi = position;
			pagerselectdian();
			// Positions start far from zero, so the modulo maps them back: with 3 banners,
			// position 1501 shows the title of banner 1.
			bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size())
					.getInfotitle());
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			showFirstView();
		}
	};

	public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// Load more only ends the loading state; no further page is requested here.
			columnindex_list.onLoadMoreComplete();
		}
	};

	public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {//item的点击事件

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list carries its refresh header and, while a banner is shown, headView, so entry
			// i of infoListEntities sits at list position i + the header count. Entries with an
			// empty list type, such as the column title rows built in showView, are not opened.
			position -= columnindex_list.getHeaderViewsCount();
			if(infoListEntities.size()>0&&!TextUtils.isEmpty(infoListEntities.get(position).getListType())){
				Intent intent = ListIntentMethod.intentActivity(
						getActivity(),
						infoListEntities.get(position),
						"", "",
						infoListEntities.get(position).getIscomment());
				if (intent != null) {
					// Started through the activity with request code 3, so the result goes to the
					// activity's onActivityResult rather than this fragment's.
					getActivity().startActivityForResult(intent, 3);
				}
			}
		}
	};
	@Override
	public void onPause() {
		super.onPause();
		// A null token drops every pending message and callback, so service results already queued
		// at pause are discarded.
		handler.removeCallbacksAndMessages(null);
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
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: findViewById uses the title read here, and initView needs channelId and
		// the header that findViewById builds.
		prepareParams();
		findViewById();
		initView();
	}

	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("title", "");
			// A missing cateId leaves channelId null, and that null is passed to every column
			// lookup and request.
			channelId = bundle.getString("cateId");
		}
	}


	private void findViewById() {
		// Load more starts off; showView switches it on only when two or more columns are shown.
		columnindex_list.setCanLoadMore(false);
		columnindex_list.setAutoLoadMore(false);
		columnindex_list.setCanRefresh(true);
		columnindex_list.setMoveToFirstItemAfterRefresh(false);
		columnindex_list.setDoRefreshOnUIChanged(false);
		columnindex_list.setOnRefreshListener(onRefreshListener);
		columnindex_list.setOnLoadListener(onLoadMoreListener);
		columnindex_list.setOnItemClickListener(onItemClickListener);
		titlebar.setOnTopBackImgClickListener(this);
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.app_theme_color,
					R.drawable.shareleft, title, R.color.white, 0);

		} else {
			titlebar.setVisibility(View.GONE);
		}
		prepareHeadView();
		// Adding the header before initView sets the adapter keeps this valid on ListView versions
		// that reject headers added after setAdapter.
		columnindex_list.addHeaderView(headView);
	}

	/**
	 * 数据初始化
	 */
	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unchecked")
	public void initView() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Each message type continues a different step of the load, and several call back
				// into the services, so one reply can trigger further requests.
				if (msg.what == InfoListBlf.BANNER_LIST) {
					ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg
							.getData().getSerializable("infolist");
					if (bannerList != null && bannerList.size() > 0) {
						showBannerView(bannerList);
					}
				} else if (msg.what == ColumnBlf.RESOURCE_INFO) {//刷新时 获取栏目ID
					getcolumnresid();
				} else if (msg.what == InfoListBlf.COLUMNWITHLIST) {
					// Asks again for the info entries of the columns already known, using the ids
					// joined by getcolumnresid.
					infoListService.getFatherInfo(allcolumnresid);
				} else if (msg.what == 123) {//版块以下的内容列表刷新
					columnindex_list.onRefreshComplete();
					ArrayList<InfoListEntity> refreshinfolist = (ArrayList<InfoListEntity>) msg.obj;
					// The old list is emptied before infoList is pointed at the new list carried
					// in msg.obj.
					infoList.clear();
					infoList = refreshinfolist;

					showColumnWithInfoView();
				} else {
					// Any other message only decides the empty state: with no columns the no-data
					// layout shows and the banner header is taken out of the list.
					if (classifyList.size() > 0) {

						nodataRl.setVisibility(View.GONE);
					} else {
						nodataRl.setVisibility(View.VISIBLE);
						columnindex_list.removeHeaderView(headView);
					}
				}
				super.handleMessage(msg);
			}
		};
		// 设置adapter
		adapter = new ColumnIndexInfoListAdapter(getActivity(),
				columnarraylist, infoarraylist);

		columnindex_list.setAdapter(adapter);

		classifyService = new ColumnBlf(getActivity(), handler);
		infoListService = new InfoListBlf(getActivity(), handler);
		// Starts the first load; both services must already exist because showFirstView uses them.
		showFirstView();

	}

	/**
	 * 先从本地显示栏目数据，再从网络请求
	 */
	private void showFirstView() {
		// Hidden at the start of each load, including pull-to-refresh, so an earlier empty state
		// does not persist.
		nodataRl.setVisibility(View.GONE);
		getcolumnresid();
		//然后从网络请求获取最新的版块数据
		classifyService.requestColUrl(channelId);
	}

	/**
	 * 从本地获取栏目的ID
	 */
	protected void getcolumnresid() {
		// channelId is passed as both arguments; the result replaces classifyList, which the
		// handler's fallback branch checks for emptiness.
		classifyList = classifyService.getColInfo(channelId, channelId);
		columnarraylist.clear();
		columnarraylist.addAll(classifyList);
		if (columnarraylist.size() > 0) {
			// Only the first column's banner id is used for the whole header.
			bannerid = classifyList.get(0).getBannerid();
			if (TextUtils.isEmpty(bannerid)) {
				// With no banner id the header is removed, and this class never adds it back, so
				// later loads show no banner even if an id appears.
				columnindex_list.removeHeaderView(headView);
			}

			requestBannerData();
			allcolumnresid = "";
			for (ColumnEntity columnEntity : columnarraylist) {
				// Columns with ids 12 and 34 give ",12,34" here.
				allcolumnresid = allcolumnresid + "," + columnEntity.getResourceId();
			}
			showInfoListView();
		} else {
			// No columns means no info request and no message 123 to end the refresh.
			columnindex_list.onRefreshComplete();
		}
	}

	/**
	 * 请求和显示信息列表的数据
	 */
	private void showInfoListView() {
		// 去掉开头的逗号
		allcolumnresid = allcolumnresid.substring(1);
		// After the strip above, ",12,34" becomes "12,34"; the substring depends on at least one
		// column being appended, which holds because getcolumnresid calls this only for a
		// non-empty column list.
		infoListService.getFatherInfo(allcolumnresid);
		//然后请求网络获取最新的信息列表数据
		infoListService
				.requestColumnWithInfoList(allcolumnresid,
						"", "", "", 1, false);
	}

	/**
	 * 显示版块和信息列表的数据
	 */
	protected void showColumnWithInfoView() {
		// An empty result keeps the entries already shown instead of clearing them.
		if (infoList.size() > 0) {
			infoarraylist.clear();
			infoarraylist.addAll(infoList);
		}
		showView(columnarraylist, infoarraylist);
	}

	@Override
	public void backPress(String tag) {
		getActivity().finish();

	}
	public void showView(ArrayList<ColumnEntity> arraylist,ArrayList<InfoListEntity> infoentitieslist){
		// Load more is offered only with two or more columns; null or a single column turns it
		// off.
		if(arraylist!=null&&arraylist.size()>=2){
			columnindex_list.setCanLoadMore(true);
			columnindex_list.setAutoLoadMore(true);
		}else{
			columnindex_list.setCanLoadMore(false);
			columnindex_list.setAutoLoadMore(false);
		}
		infoListEntities = new ArrayList<>();

		//所有版块的循环 然后取出版块的ResourceId 通过ResourceId 到infoentitieslist中取数据
		for(ColumnEntity columnEntity:arraylist){
			String myid = columnEntity.getResourceId();
			// Each column first contributes a title row holding its name and id but no list type,
			// which the click listener ignores.
			InfoListEntity infoListEntity = new InfoListEntity();
			infoListEntity.setSubTilte(columnEntity.getResourceName());
			infoListEntity.setResourceId(myid);
			infoListEntities.add(infoListEntity);
			for(InfoListEntity listEntity:infoentitieslist){
				// Entries are matched to columns by resource id and keep their order; entries
				// matching no column are left out, so columns A, B with entries b1, a1, a2 give A,
				// a1, a2, B, b1.
				if(listEntity.getResourceId().equals(myid)){
					infoListEntities.add(listEntity);
				}
			}
		}
		adapter.notifyChanged(arraylist,infoListEntities);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 加载轮播图
	 */
	private void prepareHeadView() {
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.infolist_item_viewpager, null);
		bannerViewpager = headView
				.findViewById(R.id.infolist_banner_viewpager);
		bannerTitle = headView
				.findViewById(R.id.infolist_banner_text);
		bannerRl = headView
				.findViewById(R.id.infolist_banner_rl);
		item_relative1 = headView
				.findViewById(R.id.item_relative1);
		// Alpha runs from 0 to 255, so 100 leaves this background partly see-through.
		item_relative1.getBackground().setAlpha(100);
		//添加轮播标记点容器
		dianLinear = headView
				.findViewById(R.id.dian);
		int windowWidth = ScreenUtils.getScreenWidth();
		// 轮播图居中显示，16:9的比例
		int bigheight = windowWidth * 9 / 16;
		RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
				windowWidth, bigheight);
		bannerRl.setLayoutParams(bigParams);
		bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
		bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);// 设置滚动间隔
		bannerViewpager.setSlideBorderMode(1);
	}


	/**
	 * 从网络获取banner数据
	 */
	public void requestBannerData() {
		infoListService
				.requestInfoList(bannerid, "", "", "", 1, true);
	}

	/**
	 * 显示轮播图的数据
	 *
	 */
	protected void showBannerView(List<InfoListEntity> morebannerList) {
		if (BaseConfig.ISAUTO) {// 启动自动播放
			bannerViewpager.startAutoScroll();
		}
		bannerList = morebannerList;
		if (getActivity() != null) {
			// 设置适配器
			bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
			bannerViewpager.setAdapter(bannerAdapter);

			if (bannerList.size() > 1) {
				// Starting at a multiple of the list size keeps the pager far from its first
				// position while still pointing at banner 0, matching viewpagerPoi set to 0 below;
				// a single banner stays at position 0.
				bannerViewpager.setCurrentItem(bannerList.size() * 500);// 设置初始位置

			}
			viewpagerPoi = 0;
			// The handler calls this only with a non-empty list, so index 0 exists.
			bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
			// 显示轮播图位置
			pagerselectdian();
		}
	}

	/**
	 * 轮播图选中图标
	 */
	public void pagerselectdian() {
		//移除标记点容器的所有标记点
		dianLinear.removeAllViews();
		// Dots are rebuilt on every page change; an empty bannerList leaves the container empty.
		TextView[] textViews = new TextView[bannerList.size()];
		for (int i = 0; i < bannerList.size(); i++) {
			if (getActivity() != null) {
				// Each dot is 8 dp wide and 2 dp tall, with a 4 dp gap on its right.
				int size = DensityUtils.dp2px(2.0F);
				TextView textView = new TextView(getActivity());
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(size * 4, size);
				layout.setMargins(0, 0, size * 2, 0);
				textView.setLayoutParams(layout);
				textViews[i] = textView;
				// With 3 banners and viewpagerPoi 1502, dot 2 is the one marked selected.
				if (i == viewpagerPoi % bannerList.size()) {
					textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
				} else {
					textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
				}
				//把点添加到点的容器中
				dianLinear.addView(textViews[i]);
			}
		}
	}
}
