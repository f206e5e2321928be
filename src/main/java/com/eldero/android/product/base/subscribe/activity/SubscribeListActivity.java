/*
 * Shows the subscription catalogue as two linked lists: categories on the left and the resources
 * of the selected category on the right. initData builds the Handler first, hands it to
 * SubscribeBlf, fills both lists from whatever the service already holds, and then fires the two
 * network requests. When a request finishes, the service posts a message that makes the handler
 * re-read the lists. Choosing a category reloads the right-hand list for that classid. Tapping a
 * resource opens WrapFragmentActivity with a ColumnEntity built from it.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.product.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.subscribe.model.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.model.SubscribeEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订阅首页
 *
 */
@ContentView(R.layout.subscribe_infolist)
public class SubscribeListActivity extends BaseActivity implements ProductTitleBar.OnTopBackImgClickListener {
	
	@ViewInject(R.id.subscribe_classify_listview)
	private ListView classify_listview;  //左侧的分类listview
	
	@ViewInject(R.id.subscribe_info_listview)
	private ListView info_listview;  //右侧的信息listview
	
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;  //标题bar
	
	@ViewInject(R.id.subscribe_nodata)
	private LinearLayout nodataLinear;
	
	@ViewInject(R.id.subscribe_progressbar)
	private ProgressBar subscribe_progressbar;
	
	@ViewInject(R.id.subscribe_linear)
	private LinearLayout subscribe_linear; //listview父容器
	
	/**
	 * Set only after a category request has succeeded, so that an empty category list shows the
	 * no-data panel only once a real answer has come back.
	 */
	private boolean requestSuccess = false; //分类数据请求是否成功
	
	/**
	 * Public and static, so the value is shared by every instance of this activity. It is reset to
	 * 0 whenever the categories are re-read, and it decides whether a category tap changes
	 * anything.
	 */
	public static int selectitem_position = 0;

	protected SubscribeBlf subscribeService;

	protected Handler handler;

	public String loginid = ""; //登录用户名

	/**
	 * The first category's id replaces this as soon as categories are available, so resources are
	 * always fetched for the category shown as selected.
	 */
	private String classid = ""; //分类id，默认传空

	private List<SubscribeClassifyEntity> classifyList = new ArrayList<SubscribeClassifyEntity>(); //分类数据list
	
	private List<SubscribeEntity> infoList = new ArrayList<SubscribeEntity>(); //资源数据list
	
	private SubscribeClassifyAdapter classifyAdapter; // 分类适配器
	
	private SubscribeListAdapter listAdapter; // 资源列表适配器
	
	protected boolean isShowTop = true;

	/**
	 * 初始化参数
	 */
	public void prepareParams() {
		try{
			// A missing extra gives null, which becomes "" so that SubscribeListAdapter never
			// receives null.
			loginid = getIntent().getStringExtra("loginid");
			if(loginid == null){
				loginid = "";
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.prepareParams();
	}

	/**
	 * 初始配置
	 */
	public void initWidget() {
		// Only the spinner is visible at start; queryClassifyData or the handler swaps in the
		// lists or the no-data panel.
		subscribe_progressbar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		subscribe_linear.setVisibility(View.GONE);
		titlebar.setOnTopBackImgClickListener(this);
		if(isShowTop){
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white, 0, "订阅", R.color.product_main_color, 0);
		}else{
			titlebar.setVisibility(View.GONE);
		}
		super.initWidget();
	}
	
	/**
	 * 初始加载数据 
	 */
	@SuppressLint("HandlerLeak")
	public void initData() {
		
		// Each message first hides the spinner. A message other than SUBCLASSIFY or BOOKCATES
		// shows the lists if categories are already cached, and the no-data panel if not.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				subscribe_progressbar.setVisibility(View.GONE);
				if (msg.what == SubscribeBlf.SUBCLASSIFY) { //请求分类数据成功，接着请求其他数据
					queryClassifyData();
					// The right-hand list is re-read after the categories because
					// queryClassifyData has just reset classid to the first category.
					queryInfoData();
					requestSuccess = true;
				}else if (msg.what ==  SubscribeBlf.BOOKCATES) { //请求右侧数据成功
					queryInfoData();
				}else {
					if (classifyList != null && classifyList.size() > 0) {
						nodataLinear.setVisibility(View.GONE);
						subscribe_linear.setVisibility(View.VISIBLE);
					}else {
						nodataLinear.setVisibility(View.VISIBLE);
						subscribe_linear.setVisibility(View.GONE);
					}
				}
			}
		};
		
		// Must come after the handler is created, since the service posts its results to it.
		subscribeService = new SubscribeBlf(this, handler);
		
		classifyAdapter = new SubscribeClassifyAdapter(this, classifyList);
		classify_listview.setAdapter(classifyAdapter);
		
		listAdapter = new SubscribeListAdapter(this, infoList, loginid);
		info_listview.setAdapter(listAdapter);
		
		// Fills both lists from cached data before the network answers. The adapters must already
		// exist, because both query methods call notifyChanged on them.
		queryClassifyData();
		queryInfoData();
		requestData(); //请求数据
		super.initData();
	}

	// 查询分类数据并显示
	private void queryClassifyData() {
		classifyList = subscribeService.getSubClassify();
		selectitem_position = 0;
		classifyAdapter.notifyChanged(classifyList);
		// For example, with categories [A, B], classid becomes A's id and the lists are shown.
		// With no categories before any successful request, the spinner stays up.
		if (classifyList.size() > 0) {
			classid = classifyList.get(0).getClassid();
			subscribe_progressbar.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.GONE);
			subscribe_linear.setVisibility(View.VISIBLE);
		}else if (requestSuccess) {
			nodataLinear.setVisibility(View.VISIBLE);
			subscribe_linear.setVisibility(View.GONE);
		}
	}

	// 查询当前分类的资源数据并显示
	private void queryInfoData() {
		// Replaces the list reference, so later item clicks index into this newest list.
		infoList = subscribeService.getSubInfo(classid);
		listAdapter.notifyChanged(infoList);
	}

	/**
	 * 请求数据
	 */
	public void requestData() {
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
	}

	@Override
	public void backPress(String message) {
		onBackPressed();
	}

	@Event(type = AdapterView.OnItemClickListener.class,value = R.id.subscribe_classify_listview)
	private void subscribe_classify_listviewItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the category that is already selected does nothing, which avoids a redundant
		// reload.
		if (selectitem_position != position) {
			selectitem_position = position;
			classifyAdapter.notifyDataSetChanged();
			classid = classifyList.get(position).getClassid();
			queryInfoData();
		}
	}
	
	@SuppressWarnings("unused")
	@Event(type = AdapterView.OnItemClickListener.class,value = R.id.subscribe_info_listview)
	private void subscribe_info_listviewItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Position is used directly as the list index. Each shown field is copied into a
		// ColumnEntity and passed along with from="classify".
		SubscribeEntity entity = infoList.get(position);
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
		Intent intent = new Intent(SubscribeListActivity.this, WrapFragmentActivity.class);
		intent.putExtra("from", "classify");
		intent.putExtra("classifyEntity", columnEntity);
		startActivity(intent);
	}
	
}
