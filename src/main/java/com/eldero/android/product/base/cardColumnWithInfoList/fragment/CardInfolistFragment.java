/*
 * Shows a pull-to-refresh, load-more list of column cards, each with its info entries, plus a
 * banner when the network is down. On start it reads its arguments, sets up the list and title
 * bar, builds a Handler, and gives that handler to the column and info-list services, whose
 * results come back as messages. Refresh sets type to 1 and nowpage to 1; load more sets type to
 * 2, advances nowpage and sends the last column's order id. The shared type field decides whether
 * handler branches and helpers replace or append data, so it must be set before each request.
 * Collected lists are copied into the adapter's own lists and pushed through showView.
 */
package com.eldero.android.product.base.cardColumnWithInfoList.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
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
import com.eldero.android.product.base.cardColumnWithInfoList.adapter.CardColumnListAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.card_infolist)
public class CardInfolistFragment extends BaseSimpleFragment implements TopPromptMessage.OnRightImgClickListener, ProductTitleBar.OnTopBackImgClickListener{

	protected String title;
	/**
	 * Stays empty on refresh; on load more, requestData fills it with the last shown column's
	 * order id.
	 */
	protected String orderId = ""; // 最后一个栏目的排序号
	/**
	 * Read by the handler, requestData, getcolumnresid and showInfoListView to choose between
	 * replacing and appending.
	 */
	protected int type = 1;// 操作方式(1:刷新，2:加载更多)
	/**
	 * Raised by load more and lowered again in the handler's fallback branch, which undoes a
	 * load-more step for unrecognised message codes.
	 */
	protected int nowpage = 1;
	@ViewInject(R.id.card_list)
	private SingleLayoutListView card_listView;
	@ViewInject(R.id.list_topmessage)
	public TopPromptMessage listtopmessage;
	@ViewInject(R.id.card_list_nodata)
	private LinearLayout nodataLinear;
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	private CardColumnListAdapter adapter;
	/**
	 * Taken from the "cateId" argument and used as the parent id for every column request.
	 */
	protected String resourceid = "";
	/**
	 * Comma-joined resource ids of the shown columns, passed to the info-list service.
	 */
	private String allcolumnresid = "";
	private String showtopbar;
	private ColumnBlf classifyService;
	protected InfoListBlf infoListService;

	/**
	 * This list and infoarraylist are the instances handed to the adapter, so they are cleared and
	 * refilled, never reassigned.
	 */
	private ArrayList<ColumnEntity> columnarraylist = new ArrayList<ColumnEntity>();
	private ArrayList<InfoListEntity> infoarraylist = new ArrayList<InfoListEntity>();

	/**
	 * These two lists accumulate data across pages; refresh can replace them outright with a
	 * service result.
	 */
	private List<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
	protected List<InfoListEntity> infoList = new ArrayList<InfoListEntity>();

	private Handler handler;
	private NetworkStateService networkStateService;// 检测网络的后台service

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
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
		// Order matters: arguments feed the title bar setup, and the handler must exist before
		// initView gives it to the services.
		prepareParams();
		findViewById();
		initHandle();
		initView();
		initNetService();
	}

    /**
     * 准备初始化参数
     */
    @SuppressLint("NewApi")
    public void prepareParams(){
    	Bundle bundle = getArguments();
    	// Without arguments the fields keep their defaults; a null showtopbar hides the title bar.
    	if(bundle != null) {
			resourceid = bundle.getString("cateId", "");
			title = bundle.getString("title", "");
			showtopbar = bundle.getString("showtopbar");
		}
    }

    private void findViewById() {
		// Configures the injected list for refresh and auto load-more; showView later turns
		// load-more off for short lists.
		card_listView.setCanLoadMore(true);
		card_listView.setAutoLoadMore(true);
		card_listView.setCanRefresh(true);
		card_listView.setMoveToFirstItemAfterRefresh(false);
		card_listView.setDoRefreshOnUIChanged(false);
		listtopmessage.setRightImgClickListener(this);

		titlebar.setOnTopBackImgClickListener(this);
		// Only the exact value "show" makes the title bar visible.
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white, 0, title,
					R.color.product_main_color, 0);
		} else {
			titlebar.setVisibility(View.GONE);
		}

	}
	/**
	 * 下拉刷新
	 */
	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			type = 1;
			nowpage = 1;
			requestData("1");
		}
	};
	public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			type = 2;
			nowpage++;
			requestData("2");
		}
	};


	@SuppressLint("HandlerLeak")
    public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Stops the active indicator, then re-reads the columns for the current page,
				// which also triggers the info-list request.
				if (msg.what == ColumnBlf.RESOURCE_INFO) {
					if (type == 1) {
						card_listView.onRefreshComplete();
					} else if (type == 2) {
						card_listView.setLoadFailed(false);
						card_listView.onLoadMoreComplete();
					}
					getcolumnresid(resourceid, nowpage);
				}else if (msg.what == ColumnBlf.RESOURCE_MOREINFO){
					card_listView.setLoadFailed(false);
					card_listView.onLoadMoreComplete();

					@SuppressWarnings("unchecked")
					ArrayList<ColumnEntity> moreclassinfolist = (ArrayList<ColumnEntity>) msg.obj;
					// Forcing type 2 makes showInfoListView take the append path that requests
					// only the new columns.
					type = 2;
					if (type == 2) {
						columnList.addAll(moreclassinfolist);
					}
					columnarraylist.clear();//清空刷新数据
					columnarraylist.addAll(columnList);
					if (moreclassinfolist.size() > 0){
						String morecolumnresid = "";
						// For ids "a" and "b" this builds ",a,b"; showInfoListView drops the
						// leading comma.
						for (ColumnEntity entity : moreclassinfolist) {
							morecolumnresid = morecolumnresid+ "," + entity.getResourceId();
						}
						showInfoListView(morecolumnresid);
					}else {
						ToastUtils.showShort("没有更多内容了！");
					}
				} else if (msg.what == InfoListBlf.CARDWITHLIST) {
					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> moreinfolist = (ArrayList<InfoListEntity>) msg.obj;
					infoList.addAll(moreinfolist);
					showColumnWithInfoView();
				} else if (msg.what == InfoListBlf.COLUMNWITHLIST) {
					// Re-requests the inner titles for all shown columns, not only the newest
					// page.
					infoListService.getFatherInfo(allcolumnresid);// 获取有展开栏目的内标题
				} else if (msg.what == 123) {

					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> refreshinfolist = (ArrayList<InfoListEntity>) msg.obj;
					if (type == 1) {
						infoList = refreshinfolist;
					} else if (type == 2) {
						infoList.addAll(refreshinfolist);
					}

					showColumnWithInfoView();
				} else if (msg.what == 666) {
					listtopmessage.setVisibility(View.GONE);
				} else {
					if (type == 1) {
						card_listView.onRefreshComplete();
					} else if (type == 2) {
						card_listView.setLoadFailed(false);
						card_listView.onLoadMoreComplete();
						nowpage--;
					}
					if (columnList.size() > 0) {
						nodataLinear.setVisibility(View.GONE);
					} else {
						nodataLinear.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	private void initView() {
		// Both services post to the same handler, so all their results are dispatched by message
		// code in one place.
		classifyService = new ColumnBlf(getActivity(), handler);
		infoListService = new InfoListBlf(getActivity(), handler);
		adapter = new CardColumnListAdapter(getActivity(), columnarraylist, infoarraylist);
		card_listView.setAdapter(adapter);
		// Runs before the listeners are attached, so the first load does not go through onRefresh.
		showFirstView();
		card_listView.setOnRefreshListener(onRefreshListener);
		card_listView.setOnLoadListener(onLoadMoreListener);
	}

	public void requestData(String requesttype) {
		nodataLinear.setVisibility(View.GONE);
		orderId = "";
		if (type == 2) {
			if (columnarraylist.size() > 0)
				orderId += columnarraylist.get(columnarraylist.size() - 1).getOrderid();
		}
		// The request type string matches the type field: "1" for refresh, "2" for load more.
		classifyService.requestCardColUrl(resourceid, requesttype, orderId);// 请求第一级栏目数据
	}

	private void showFirstView() {
		// The column read runs first, then the network request whose reply arrives later as a
		// handler message.
		getcolumnresid(resourceid, nowpage);
		requestData("1");
	}


	/**
	 * 获取当前页的栏目id
	 *
	 * @param cateId
	 * @param page
	 */
	protected void getcolumnresid(String cateId, int page) {
		List<ColumnEntity> refresharraylist = classifyService.getColInfo(cateId, cateId);
		if (type == 1) {
			// On refresh columnList becomes the returned list itself rather than a copy.
			columnList = refresharraylist;
		} else if (type == 2) {
			columnList.addAll(refresharraylist);
		}
		columnarraylist.clear();//清空刷新数据
		columnarraylist.addAll(columnList);
		// With no columns, allcolumnresid keeps its old value and no info request is made.
		if (columnarraylist.size() > 0) {
			allcolumnresid = "";
			for (ColumnEntity entity : columnarraylist) {
				allcolumnresid =allcolumnresid +  "," + entity.getResourceId();
			}
			showInfoListView(allcolumnresid);// 获取带有内标题的栏目+内标题数据
		}
	}



	private void showInfoListView(final String id) {
		// On refresh allcolumnresid is replaced by the id list without its leading comma, and both
		// inner titles and entries are requested in mode 1; load more requests entries only for
		// the given ids in mode 2 and leaves allcolumnresid unchanged.
		if (type == 1) {
			allcolumnresid = id.substring(1);
			infoListService.getFatherInfo(allcolumnresid);
			infoListService.requestColumnWithInfoList(allcolumnresid, "","","",1,false);
		}else if (type == 2) {
			infoListService.requestColumnWithInfoList(id.substring(1),"","","",2,false);
		}
	}

	/**
	 * 显示一页带内标题infolist的栏目
	 */
	protected void showColumnWithInfoView() {
		// Copies into the adapter-owned list instead of handing infoList over.
		infoarraylist.clear();//清空刷新的内标题
		infoarraylist.addAll(infoList);
		showView(columnarraylist, infoarraylist);
	}


	public void showView(ArrayList<ColumnEntity> arraylist, ArrayList<InfoListEntity> infoentitieslist) {
		// With fewer than two columns load-more is disabled, e.g. one column turns it off; two or
		// more turn it back on.
		if (arraylist == null || arraylist.size() < 2) {
			card_listView.setCanLoadMore(false);
			card_listView.setAutoLoadMore(false);
		}else{
			card_listView.setCanLoadMore(true);
			card_listView.setAutoLoadMore(true);
		}
		adapter.notifyChanged(arraylist, infoentitieslist);
	}

	private ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			networkStateService = ((NetworkStateService.MsgBinder) service).getService();
			// 启动初始化方法，获得监听
			if (networkStateService != null) {
				networkStateService.setGetConnectStateListener(new NetworkStateService.GetConnectStateListener() {
					@Override
					public void GetState(boolean isconnect) {
						if (isconnect) {
							listtopmessage.setVisibility(View.GONE);
						} else {
							listtopmessage.setVisibility(View.VISIBLE);
							listtopmessage.showview(R.color.prompt_bg_color2,R.drawable.prompt_gantanhao,
									"当前无网络连接，请检查网络设置",R.color.prompt_text_color2,R.drawable.prompt_chahao);
						}
					}
				});
			}
		}
	};

	@Override
	public void onDestroy() {

		// Unbinds only after onServiceConnected has set the service; before that no unbind is
		// attempted.
		if (networkStateService != null) {
			getActivity().unbindService(conn);
		}
		super.onDestroy();
	}

	@Override
	public void hide(String value) {
		// Only the value "hide" dismisses the banner; other values are ignored.
		if ("hide".equals(value)) {
			listtopmessage.setVisibility(View.GONE);
		}
	}

	@Override
	public void backPress(String value) {
		// Back closes the hosting activity, not just this fragment.
		getActivity().finish();
	}

	public void initNetService() {
		// Sets the banner from the current state at once, before the bound service reports any
		// change.
		if (!NetworkUtils.isConnected()) {
			listtopmessage.setVisibility(View.VISIBLE);
			listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao,
					"当前无网络连接，请检查网络设置",
					R.color.prompt_text_color2, R.drawable.prompt_chahao);
		} else {
			listtopmessage.setVisibility(View.GONE);
		}
		Intent service = new Intent(getActivity(), NetworkStateService.class);
		if (conn != null) {
			getActivity().bindService(service, conn, Context.BIND_AUTO_CREATE);
		}
	}

}
