/*
 * Shows a staggered waterfall list of info entities for the resource id passed in the fragment
 * arguments, and keeps a banner for network state and new-item counts. Pages are requested through
 * InfoListBlf, and the results come back as messages to the Handler built in initView. The refresh
 * and more flags decide whether a page replaces arrayList or is appended to it. onActivityCreated
 * fixes the call order: initView must create infoListService before showfirstView uses it. A bound
 * NetworkStateService updates the banner while the fragment lives.
 */
package com.eldero.android.product.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.waterfall.PLA_AdapterView;
import com.eldero.android.platform.thirdgit.waterfall.WaterfallListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.receiver.NetworkStateService;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.adapter.InfolistStaggeredAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述:瀑布流
 */
@ContentView(R.layout.infolist_staggered)
@SuppressLint("NewApi")
public class InfoListStaggeredFragment extends BaseSimpleFragment implements TopPromptMessage.OnRightImgClickListener, ProductTitleBar.OnTopBackImgClickListener {
	@ViewInject(R.id.list)
	private WaterfallListView list;

	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;

	@ViewInject(R.id.list_topmessage)
	TopPromptMessage listtopmessage;

	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;

	/**
	 * arrayList is the full list the adapter is built on; moreList holds only the latest page,
	 * which showView merges into arrayList.
	 */
	protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected List<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	protected InfolistStaggeredAdapter listsAdapter;
	protected InfoListBlf infoListService;
	/**
	 * The listeners and showfirstView always set these two flags as opposites before each request,
	 * so a reply is handled as either a refresh or a load-more.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	/**
	 * requestData rebuilds these paging parameters on every call.
	 */
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	protected int type = 1;
	protected String resid = "", title;
	private int issearch = 0;
	/**
	 * Index of the last clicked entity, kept so getResultData can replace that entry when the
	 * detail screen returns.
	 */
	protected int poi;
	private String showtopbar;
	/**
	 * Stays false until the first INFO_LIST reply, so showView leaves the empty layout alone
	 * before any real result arrives.
	 */
	private boolean requestSuccess = false;
	private int iscomment = 1;
	public Handler handler;
	NetworkStateService networkStateService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findViewById();
		initView();
		showfirstView();
		initNetService();
	}

	/**
	 * The views are already injected here; this only sets list behaviour and the title bar.
	 */
	private void findViewById() {
		list.setSelector(R.color.transparent);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		
		listtopmessage.setRightImgClickListener(this);
		titlebar.setOnTopBackImgClickListener(this);

		// Only the exact argument "show" makes the title bar visible; a missing value hides it.
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
		} else {
			titlebar.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		// Dispatches on msg.what: INFO_LIST is a page result, 123 carries a list in obj, 666 hides
		// the banner, and anything else is treated as a failed request.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == InfoListBlf.INFO_LIST) {
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();// 加载完毕
					} else {
                        list.onRefreshComplete();
					}
					requestSuccess = true;
					Bundle bundle = msg.getData();
					String infonewnum = bundle.getString("infonewnum");
					String infoisnull = bundle.getString("infoisnull");
					moreList = (ArrayList<InfoListEntity>) bundle.getSerializable("infolist");
					// The count banner appears only on a refresh that reports new items. For
					// example, infonewnum "5" with infoisnull "0" shows "有5条数据更新". A timer then
					// posts what 666 back through this handler after 2000 ms, so the view is
					// hidden on the handler's thread.
					if (!TextUtils.isEmpty(infonewnum) && !"0".equals(infonewnum) && "0".equals(infoisnull) && refresh) {
						listtopmessage.setVisibility(View.VISIBLE);
						listtopmessage.showview(R.color.prompt_text_color1, 0, "有" + infonewnum + "条数据更新",
								R.color.prompt_text_color2, 0);
						Timer timer = new Timer();
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								Message msg = new Message();
								msg.what = 666;
								msg.obj = "hideview";
								handler.sendMessage(msg);
							}
						};
						timer.schedule(task, 2000);
					}
					showView();
				} else if (msg.what == 123) {
					moreList = (List<InfoListEntity>) msg.obj;
					showView();
				} else if (msg.what == 666) {
					listtopmessage.setVisibility(View.GONE);
				} else {
					// On failure the loaded items are kept, and the empty layout shows only when
					// nothing has been loaded yet.
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else {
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
		listsAdapter = new InfolistStaggeredAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);

		// The service reports back through the handler, so it must be created after the handler.
		infoListService = new InfoListBlf(getActivity(), handler);

		list.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				// The click position is one higher than the arrayList index, so position 1 opens
				// the first entity.
				poi = position-1;
				Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "",iscomment);
				if (intent != null) {
					// When nested, the request (code 3) is started through the parent fragment;
					// onActivityResult below accepts result codes 33 or 44.
					if(getParentFragment()!=null){
						getParentFragment().startActivityForResult(intent, 3);
					}else{
						startActivityForResult(intent, 3);
					}
				}
			}
		});

		list.setOnRefreshListener(() -> {
			refresh = true;
			more = false;
			requestData();
		});

		list.setOnLoadListener(() -> {
			more = true;
			refresh = false;
			requestData();
		});
	}

	/**
	 * Starts the first load as a refresh, calling getInfoList before the paged request.
	 */
	public void showfirstView() {
		refresh = true;
		more = false;
		infoListService.getInfoList(resid);
		requestData();
	}

	/**
	 * On load-more, the cursor comes from the last loaded item. For example, a last item with
	 * topId 7 and orderId 42 sends "7" and "42" with type 2. An empty list sends empty strings,
	 * and time is always sent empty.
	 */
	public void requestData() {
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

	/**
	 * A refresh clears the list before appending, so it replaces the content, while load-more only
	 * appends. An empty load-more page shows a toast.
	 */
	protected void showView() {
		if (refresh) {
			arrayList.clear();
		}
		if (more && moreList.size() == 0) {
			ToastUtils.showShort("没有更多内容了！");
		}
		arrayList.addAll(moreList);
		if (requestSuccess) {
			if (arrayList.size() > 0) {
				nodataRl.setVisibility(View.GONE);
			} else {
				nodataRl.setVisibility(View.VISIBLE);
			}
		}
		listsAdapter.notifyChanged(arrayList);
	}

	/**
	 * Without arguments, resid stays "" and iscomment stays 1, while title and showtopbar stay
	 * null.
	 */
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			resid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			issearch = bundle.getInt("issearch", 0);
			showtopbar = bundle.getString("showtopbar");
			iscomment = bundle.getInt("iscomment", 1);
		}
	}

	/**
	 * The returned intent must carry a listEntity extra. Only an entity marked read is reported to
	 * the service and swapped in at poi.
	 */
	public void getResultData(Intent data) {
		InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
		if (entity.isRead()) {
			infoListService.isRead(entity.getInfoId());
			arrayList.remove(poi);
			arrayList.add(poi, entity);
			listsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		// networkStateService is set only once the service has connected, so the unbind happens
		// only after a successful bind.
		if (networkStateService != null) {
			getActivity().unbindService(conn);
		}
		super.onDestroy();
	}

	@Override
	public void hide(String value) {
		// The banner's close icon passes "hide" to dismiss it.
		if ("hide".equals(value)) {
			listtopmessage.setVisibility(View.GONE);
		}

	}

	@Override
	public void backPress(String value) {
		getActivity().finish();
	}

	/**
	 * Sets the banner from the current connectivity first, then binds the service so later changes
	 * arrive through its listener.
	 */
	public void initNetService() {
		if (!(NetworkUtils.isConnected())) {
			listtopmessage.setVisibility(View.VISIBLE);
			listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao, "当前无网络连接，请检查网络设置",
					R.color.prompt_text_color2, R.drawable.prompt_chahao);
		} else {
			listtopmessage.setVisibility(View.GONE);
		}
		Intent intent = new Intent(getActivity(), NetworkStateService.class);
		if (conn != null) {
			getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			networkStateService = ((NetworkStateService.MsgBinder) service).getService();
			if (networkStateService != null) {
				networkStateService.setGetConnectStateListener(new NetworkStateService.GetConnectStateListener() {
					@Override
					public void GetState(boolean isConnectState) {
						if (isConnectState) {
							listtopmessage.setVisibility(View.GONE);
						} else {
							listtopmessage.setVisibility(View.VISIBLE);
							listtopmessage.showview(R.color.prompt_bg_color2, R.drawable.prompt_gantanhao,
									"当前无网络连接，请检查网络设置", R.color.prompt_text_color2,
									R.drawable.prompt_chahao);
						}
					}
				});
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results whose extra "result" is "readok" update the list.
		if ((resultCode == 33 || resultCode == 44) && data != null && "readok".equals(data.getStringExtra("result"))) {
			getResultData(data);
		}
	}

}
