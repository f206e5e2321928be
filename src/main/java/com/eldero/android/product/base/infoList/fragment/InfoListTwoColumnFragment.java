/*
 * Shows a paged two-column list of info entries with pull-to-refresh, automatic load-more, an
 * optional search entry, an optional title bar and a top banner for network state and update
 * counts. On activity creation it reads arguments, configures views, builds a Handler that
 * receives InfoListBlf results, issues the first request and binds NetworkStateService. The
 * refresh and more flags are shared state: callers set them before requestData, and the handler
 * reads them to pick the list completion call and to decide whether showView replaces or appends.
 * Results arrive as handler messages, land in moreList, and showView merges them into arrayList
 * for the adapter.
 */
package com.eldero.android.product.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.infoList.adapter.InfoListTwoColumnAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 双栏信息列表Fragment
 */
@ContentView(R.layout.infolist)
@SuppressLint("NewApi")
public class InfoListTwoColumnFragment extends BaseSimpleFragment implements
TopPromptMessage.OnRightImgClickListener,
ProductTitleBar.OnTopBackImgClickListener  {
	@ViewInject(R.id.list) 
	private SingleLayoutListView list; // 列表
	protected List<InfoListEntity> arrayList = new ArrayList<>(); // 列表数据集合
	protected InfoListTwoColumnAdapter listsAdapter;
	protected List<InfoListEntity> moreList = new ArrayList<>(); // 分页数据集合
	protected InfoListBlf infoListService; // 信息列表Blf
	/**
	 * refresh and more are always set as opposites before a request, so only one of them is true
	 * at a time.
	 */
	protected boolean refresh = true; // 是否下拉刷新
	protected boolean more = false; // 是否上拉加载
	/**
	 * topId and orderId form the paging cursor taken from the last loaded item; requestData clears
	 * them and time before every request.
	 */
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	/**
	 * 1 asks for the newest entries on refresh, 2 asks for the page after the cursor on load-more.
	 */
	protected int type = 1;
	protected String resid = "";
	/**
	 * Index of the entry that getResultData replaces in arrayList.
	 */
	protected int poi;
	@ViewInject(R.id.list_search)
	protected View searchView;
	@ViewInject(R.id.list_topmessage)
	TopPromptMessage listtopmessage;
	private String showtopbar;
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	protected String title;
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;
	private int issearch = 0; // 是否显示搜索框，默认不显示
	public Handler handler;
	/**
	 * Stays false until the first successful INFO_LIST message, so showView leaves the no-data
	 * layout alone until then.
	 */
	private boolean requestSuccess = false;
	private int iscomment = 1;
	NetworkStateService networkStateService;
	/**
	 * When the service connects, it registers a listener that hides the banner when the network
	 * comes back and shows the no-network prompt when it drops.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}
		
		public void onServiceConnected(ComponentName name, IBinder service) {
			networkStateService = ((NetworkStateService.MsgBinder) service).getService();
			if (networkStateService!=null) {
				networkStateService.setGetConnectStateListener(isConnected ->{
					if (isConnected) { // 执行网络连接成功状态逻辑
						listtopmessage.setVisibility(View.GONE);
					}else{ // 执行网络连接失败状态逻辑
						listtopmessage.setVisibility(View.VISIBLE);
						listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "\u5f53\u524d\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", R.color.prompt_text_color2, R.drawable.prompt_chahao);
					}
				});
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Order matters: prepareParams fills issearch, showtopbar and title, which findViewById reads,
	 * and initView creates infoListService, which showfirstView uses.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prepareParams(); // 准备参数
		findViewById(); // 初始化控件
		initView();
		showfirstView();
		initNetService();
	}

	/**
	 * The views are already injected by annotations; this method only sets list behaviour, search
	 * visibility, click listeners and whether the title bar shows.
	 */
	private void findViewById() {
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		if (issearch== 1) {
			searchView.setVisibility(View.VISIBLE);
		}
		listtopmessage.setRightImgClickListener(this);
		titlebar.setOnTopBackImgClickListener(this);
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white,
					0, title, R.color.product_main_color, 0);
		}else{
			titlebar.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		// Message codes: INFO_LIST is a successful load, 123 carries a ready list in obj, 666
		// hides the banner, and any other code counts as a failed request.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == InfoListBlf.INFO_LIST) {// 如果是请求类型
					if (more) { // 加载更多
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else { // 刷新
						list.onRefreshComplete();
					}
					requestSuccess = true;
					Bundle bundle = msg.getData();
					String infonewnum = bundle.getString("infonewnum");
					String infoisnull = bundle.getString("infoisnull");
					moreList = (ArrayList<InfoListEntity>) bundle.getSerializable("infolist");
					// For example, infonewnum "5" with infoisnull "0" during a refresh shows a
					// banner reporting 5 updated items, which the timer hides after 2000 ms.
					if (infonewnum!=null&&!"".equals(infonewnum)&&!"0".equals(infonewnum)) {
						if ("0".equals(infoisnull)&&refresh) {//顶部提示信息
							listtopmessage.setVisibility(View.VISIBLE);
							listtopmessage.showview(R.color.prompt_text_color1, 0, "有"+infonewnum+"条数据更新", R.color.prompt_text_color2, 0);
							Timer showtimer= new Timer();
							showtimer.schedule(new TimerTask(){
								@Override
								public void run() {
									// The TimerTask runs off the main thread, so it posts code 666
									// to the handler instead of touching the view itself.
									Message message = new Message();
									message.what=666;
									message.obj="hideview";
									handler.sendMessage(message);
								}}, 2000);
						}
					}
					showView();
				} else if (msg.what == 123) {
					// This path calls no list completion method and leaves requestSuccess
					// unchanged.
					moreList = (List<InfoListEntity>) msg.obj;
					showView();
				} else if(msg.what == 666) {
					listtopmessage.setVisibility(View.GONE);
				} else {
					// On failure the items already loaded stay, load-more is marked failed, and
					// the no-data layout appears only if arrayList is empty.
					if (more) {// 则是加载更多
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else { // 则是刷新报错
						list.onRefreshComplete();
					}
					if (arrayList.size() > 0) {
						nodataRl.setVisibility(View.GONE);
					} else {
						nodataRl.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		};
		// 列表适配器与服务访问Blf
		listsAdapter = new InfoListTwoColumnAdapter(arrayList,getActivity(),iscomment);
		list.setAdapter(listsAdapter);
		// The Blf receives this handler, so every request result returns to handleMessage above.
		infoListService = new InfoListBlf(getActivity(), handler);
		// 下拉刷新
		list.setOnRefreshListener(()-> {
			refresh = true;
			more = false;
			requestData();
		});
		// 上拉分页
		list.setOnLoadListener(()-> {
			more = true;
			refresh = false;
			requestData();
		});
		searchView.setOnClickListener(v->{
			if(getActivity()!=null && isAdded()){
				Intent intent = new Intent();
				intent.setClass(getActivity(), SearchInfoActivity.class);
				intent.putExtra("type",8);
				Bundle bundle = new Bundle();
				bundle.putInt("backType",2);
				intent.putExtra("bundle",bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 刷新数据
	 */
	public void showfirstView() {
		refresh = true;
		more = false;
		// Calls the Blf's getInfoList with the resource id, then sends the network request through
		// requestData.
		infoListService.getInfoList(resid);
		requestData();
	}

	/**
	 * 加载服务器数据
	 */
	public void requestData() {
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {//刷新类型为最新
			type = 1;
		} else if (more) {//刷新类型分页
			// For example, if the last item has topId 42 and orderId 7, the page request carries
			// "42" and "7" with type 2; an empty list sends blank cursor values.
			if (arrayList.size() > 0) {//当前数据数清单，设置排序ID 以及顶部ID
				topId = arrayList.get(arrayList.size() - 1).getTopId() + "";
				orderId = arrayList.get(arrayList.size() - 1).getOrderId()+ "";
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, topId, orderId, time, type,false);
	}
	/**
	 * 显示数据
	 */
	protected void showView() {
		// A refresh replaces the whole list, while load-more appends the new page to the end.
		if(refresh){
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		// An empty page during load-more means the end of the data, so only a toast is shown.
		if(more&&moreList.size()==0){
			ToastUtils.showShort("没有更多内容了！");
		}
		if(requestSuccess){
			if (arrayList.size() > 0) {
				nodataRl.setVisibility(View.GONE);
			} else {
				nodataRl.setVisibility(View.VISIBLE);
			}
		}
		listsAdapter.notifyChanged(arrayList);
	}

	/**
	 * 准备参数
	 */
	public void prepareParams() {
		// Without arguments the defaults stay: empty resource id, search hidden, title bar hidden
		// and iscomment 1.
		Bundle bundle = getArguments();
		if (bundle != null) {
			resid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			issearch = bundle.getInt("issearch", 0);
			showtopbar = bundle.getString("showtopbar");
			iscomment= bundle.getInt("iscomment",1);
		}
	}

	/* 详情  */
	public void getResultData(Intent data) {
		InfoListEntity listEntity = (InfoListEntity) data
				.getSerializableExtra("listEntity");
		// Only an entry returned as read is reported to the Blf and replaced at poi in the list.
		if (listEntity.isRead()) {
			infoListService.isRead(listEntity.getInfoId());
			arrayList.remove(poi);
			arrayList.add(poi, listEntity);
			listsAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onDestroy() {
		// networkStateService is set only in onServiceConnected, so unbinding happens only after
		// the binding has connected.
		if (networkStateService != null) {
			getActivity().unbindService(conn);
		}
		super.onDestroy();
	}
	@Override
	public void hide(String value) {
		if("hide".equals(value)){
			listtopmessage.setVisibility(View.GONE);
		}
	}
	@Override
	public void backPress(String value) {
		getActivity().finish();
		
	}
	
	public void initNetService() {
		// Sets the banner from the connectivity at this moment; later changes reach it through the
		// service listener.
		if (!NetworkUtils.isConnected()) {
			listtopmessage.setVisibility(View.VISIBLE);
			listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "\u5f53\u524d\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", R.color.prompt_text_color2, R.drawable.prompt_chahao);
		}else {
			listtopmessage.setVisibility(View.GONE);
		}
		
		Intent intent = new Intent(getActivity(), NetworkStateService.class);
		
		if (conn != null) {
			getActivity().bindService(intent, conn,getActivity().BIND_AUTO_CREATE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 or 44 with a "readok" result trigger an update of the list entry.
		if ((resultCode==33 || resultCode==44)&&data!=null) {
			String result = data.getStringExtra("result");
			if("readok".equals(result)){
				getResultData(data);
			}
		}
	}
    
}
