/*
 * Shows the signed-in user's own subscriptions in a pull-to-refresh list. The user's login name
 * comes from UserBlf. A SubscribeBlf wired to this activity's Handler loads the cached list and
 * requests fresh data; each answer arrives as a message that re-reads the list and toggles the
 * no-data panel. Tapping an entry opens it, and a long press opens a dialog that pins, unpins or
 * cancels that subscription. poi and entity hold the long-pressed row for the dialog. The static
 * isNeedRefresh flag makes onResume re-read the list.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.R;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的订阅
 *
 */
@ContentView(R.layout.subscribe_my_infolist)
public class SubscribeMyListActivity extends BaseActivity {

	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	
	@ViewInject(R.id.my_subscribe_info_list)
	public SingleLayoutListView listview;
	
	@ViewInject(R.id.my_subscribe_add)
	public TextView mysubscribeadd_text;
	
	@ViewInject(R.id.my_subscribe_progressbar)
	private ProgressBar progressBar;

	@ViewInject(R.id.nodata_layout)
	private LinearLayout nodatalayout;
	
	@ViewInject(R.id.top_subscribe_btn)
	public ImageView top_subscribeBtn;
	
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	
	@ViewInject(R.id.top_back_rl)
	public RelativeLayout top_back_rl;
	
	/**
	 * List index of the long-pressed row (its ListView position minus one). It is handed to the
	 * cancel request.
	 */
	private int poi = 0; //资源逻辑索引位置

	/**
	 * Static, so any code can set it to make the next onResume of this screen re-read the cached
	 * list. The flag is then cleared.
	 */
	public static boolean isNeedRefresh = false;
	
	public String loginid = ""; //当前登录用户名

	protected SubscribeBlf subscribeService;
	private SubscribeMyListAdapter adapter;
	protected Handler handler;

	private ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
	/**
	 * The long-pressed subscription. The dialog's buttons read it when clicked, not when the
	 * dialog is built.
	 */
	private SubscribeEntity entity = new SubscribeEntity(); //点击对象
	
	private AlertDialog dlg; //弹出对话框,资源置顶和删除订阅

	@Override
	protected void onResume() {
		super.onResume();
		if (isNeedRefresh) {
			queryData();
			isShowNoData();
			isNeedRefresh = false;
		}
	}

	/**
	 * 初始化参数
	 */
	public void prepareParams() {
		UserBlf userService = new UserBlf(this, null);
		UserEntity userInfoEntity = userService.getUserInfo();
		if (userInfoEntity != null) {
			// If no user info is stored, loginid stays "" and requests go out with an empty login
			// name.
			loginid = userInfoEntity.getLoginname();
		}
		super.prepareParams();
	}

	public void initWidget() {
		top_subscribeBtn.setVisibility(View.VISIBLE);
		top_text.setText(R.string.subscribe_my_title);
		progressBar.setVisibility(View.VISIBLE);

		// Only pull-to-refresh is enabled, with no paging; a refresh calls onRefreshListener,
		// which asks the server for this user's list again.
		listview.setCanLoadMore(false);
		listview.setAutoLoadMore(false);
		listview.setCanRefresh(true);
		listview.setMoveToFirstItemAfterRefresh(true);
		listview.setDoRefreshOnUIChanged(false);
		listview.setOnRefreshListener(onRefreshListener);

		super.initWidget();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initData() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A successful list request and a failed one both end the refresh and hide the
				// spinner. Only success re-reads the list before the no-data check.
				if (msg.what == SubscribeBlf.MYCATES_LIST) {
					listview.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					queryData();
					isShowNoData();
				}else if (msg.what == BaseConfig.REQUEST_FAIL) {
					listview.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					isShowNoData();
				}else if(msg.what == SubscribeBlf.MY_ADDORCANCLE_CATES){
					dlg.dismiss();
					// onResume is called directly here. It re-reads the list only if isNeedRefresh
					// has been set.
					onResume();
				}
			}
		};

		subscribeService = new SubscribeBlf(this, handler);
		
		adapter = new SubscribeMyListAdapter(this, list);
		listview.setAdapter(adapter);
		
		// Shows the cached list at once. requestData then refreshes it from the server.
		queryData();
		requestData();
		super.initData();
		
	}

	public void queryData() {
		// The reference is replaced, so the click handlers and isShowNoData see the newest data.
		// The spinner is hidden only when rows exist; otherwise the handler hides it when the
		// request finishes.
		list = subscribeService.getMycateslist();
		if (list != null && list.size() > 0) {
			progressBar.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		adapter.notifyChanged(list);
	}

	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			subscribeService.requestMyCateslist(loginid);
		}
	};

	public void isShowNoData() {
		// A null or empty list both show the no-data layout.
		if (list != null && list.size() > 0) {
			nodatalayout.setVisibility(View.GONE);
		} else {
			nodatalayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求数据
	 */
	public void requestData() {
		// Requests categories and resources as well as this user's list; only the MYCATES_LIST and
		// REQUEST_FAIL messages are handled here.
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
		subscribeService.requestMyCateslist(loginid);
	}

	@Event(R.id.top_back_rl)
	private void backClick(View view){
		onBackPressed();
	}
	
	@Event(value = {R.id.my_subscribe_add,R.id.top_subscribe_btn})
	private void subClick(View view){
		// Rapid repeated taps are ignored, so only one SubscribeListActivity opens. The login name
		// is passed on as the "loginid" extra, which that screen reads.
		if (!DoubleClickUtils.isDoubleClick()) {
			Intent intent = new Intent(SubscribeMyListActivity.this, SubscribeListActivity.class);
			intent.putExtra("loginid", loginid);
			startActivity(intent);
		}
	}

	@SuppressWarnings("unused")
	@Event(type = AdapterView.OnItemClickListener.class,value = R.id.my_subscribe_info_list)
	private void listviewItemClick(AdapterView<?> parent, View view,int position, long id) {
		// Rows are shifted by one: position 1 maps to list index 0.
		SubscribeEntity entity = list.get(position - 1);
		ColumnEntity columnEntity = new ColumnEntity();
		columnEntity.setResourceId(entity.getResourceId());
		columnEntity.setResourceName(entity.getResourceName());
		columnEntity.setResourceType(entity.getResourceType());
		columnEntity.setCommonType(entity.getCommonType());
		columnEntity.setHudongType(entity.getHudongType());
		columnEntity.setHudongUrl(entity.getHudongUrl());
		columnEntity.setIslogin(entity.getIslogin());
		columnEntity.setBannerid(entity.getBannerid());
		columnEntity.setWeibotype(entity.getWeibotype());
		columnEntity.setIssearch(entity.getIssearch());
		Intent intent = new Intent(SubscribeMyListActivity.this, WrapFragmentActivity.class);
		intent.putExtra("from", "classify");
		intent.putExtra("classifyEntity", columnEntity);
		startActivity(intent);
	}

	@SuppressWarnings("unused")
	@Event(type = AdapterView.OnItemLongClickListener.class,value = R.id.my_subscribe_info_list)
	private boolean listviewItemLongClick(AdapterView<?> parent, View view, int position, long id){
		// Uses the same one-row shift as the tap handler. Returning true consumes the long press,
		// so the normal item click does not also fire.
		poi = position - 1;
		entity = list.get(poi);
		showDialog();
		return true;
	}
	
	private void showDialog() {
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// The custom layout is installed on the window after show(). The window is then sized to
		// 80% of the screen width, for example 864 px on a 1080 px display.
		dlg.show();
		window.setContentView(R.layout.subscribe_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager windowManager = getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (dm.widthPixels * 0.8);
		window.setAttributes(lp);
		TextView titleName = window.findViewById(R.id.dialog_title);
		TextView stick = window.findViewById(R.id.dialog_stick);
		TextView cancle = window.findViewById(R.id.dialog_cancle);
		final ProgressBar progress = window.findViewById(R.id.dialog_progressbar);
		titleName.setText(entity.getResourceName());
		// A non-zero topid marks the subscription as pinned, so the button offers to unpin it.
		if (entity.getTopid() != 0) {
			stick.setText(R.string.subscribe_top_cancle);
		} else {
			stick.setText(R.string.subscribe_top);
		}
		stick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if (entity.getTopid() != 0) {
					subscribeService.updateTopid(entity.getResourceId(), 0);
				} else {
					// Pinning gives the row a topid one above the current maximum, for example 3
					// becomes 4, so the newest pin ranks highest. The list is then re-read to show
					// the new order.
					int maxtopid = subscribeService.getMaxTopid();
					subscribeService.updateTopid(entity.getResourceId(), maxtopid + 1);
				}
				queryData();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the cancel request runs, tapping outside no longer closes the dialog, and
				// its progress bar shows. The dialog is dismissed when the MY_ADDORCANCLE_CATES
				// message arrives.
				dlg.setCanceledOnTouchOutside(false);
				progress.setVisibility(View.VISIBLE);
				subscribeService.requestMyaddcates(entity.getResourceId(),loginid, 2, poi,null, progress);
			}
		});
	}
}
