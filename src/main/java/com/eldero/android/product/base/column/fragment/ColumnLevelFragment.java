/*
 * Shows the child columns of one parent channel in a grid and opens the tapped column in
 * WrapFragmentActivity. The fragment reads its arguments first and then sets up the title bar.
 * initView then builds the Handler, the adapter and the ColumnBlf service, and asks the service
 * for the local column list and a remote request. RESOURCE_INFO on the Handler marks the request
 * done and re-reads the local list; message 123 delivers a list that is copied into the adapter's
 * list. The no-data view is only shown after the request succeeds.
 */
package com.eldero.android.product.base.column.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.eldero.android.R;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.column_level_fragment)
public class ColumnLevelFragment extends BaseSimpleFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,ProductTitleBar.OnTopBackImgClickListener{

	@ViewInject(R.id.classify_level_grid)
	private GridView classifyGridView;
	@ViewInject(R.id.classify_progressbar)
	private ProgressBar progressBar;
	@ViewInject(R.id.classify_nodata)
	private LinearLayout nodataLinear;

	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;

	/**
	 * The adapter is built on this list, so refreshes copy into it in place instead of replacing
	 * it.
	 */
	private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	private List<ColumnEntity> refreshList = new ArrayList<ColumnEntity>();


	private String channelId;// 父id
	/**
	 * Set only when RESOURCE_INFO arrives; until then showView leaves the no-data view as it is.
	 */
	private boolean requestSuccess = false;
	private ColumnBlf classifyService;
	private ColumnLevelAdapter adapter;// 适配器类
	private Handler handler;



	private String title;
	private String showtopbar;//是否显示标题栏，"show"显示，"noshow"隐藏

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

		prepareParams();
		findviewById();
		initView();

	}

	private void findviewById() {
		// Any other value, including null when no arguments were given, leaves the title bar as
		// the layout defines it.
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
		}else if ("noshow".equals(showtopbar)) {
			titlebar.setVisibility(View.GONE);
		}
	}

	// 初始化控件
	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == ColumnBlf.RESOURCE_INFO) {
					progressBar.setVisibility(View.GONE);
					requestSuccess = true;

					// Reads the local list again once the remote request has reported back.
					classifyService.getLevelAllcolInfo(channelId);
				} else if (msg.what == 123) {
					// Expects msg.obj to be a List<ColumnEntity>. An empty list leaves the
					// progress bar and no-data view untouched here and lets showView decide.
					refreshList = (List<ColumnEntity>) msg.obj;
					if(refreshList.size()>0) {
						progressBar.setVisibility(View.GONE);
						nodataLinear.setVisibility(View.GONE);
					}
					showView();
				} else {
					progressBar.setVisibility(View.GONE);
				}
			}
		};

		adapter = new ColumnLevelAdapter(getActivity(), classifyList);
		classifyGridView.setAdapter(adapter);
		classifyService = new ColumnBlf(getActivity(), handler);

		showFirstView();
		classifyGridView.setOnItemClickListener(this);
		titlebar.setOnTopBackImgClickListener(this);
	}

	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			channelId = bundle.getString("channelId");
			title=bundle.getString("title");
			showtopbar=bundle.getString("showtopbar");
		}
	}

	private void showFirstView() {
		progressBar.setVisibility(View.VISIBLE);
		// channelId stays null if no arguments were given; it is passed on as is.
		classifyService.getLevelAllcolInfo(channelId);
		classifyService.requestAllcolUrl(channelId);
	}

	private void showView() {
		classifyList.clear();
		classifyList.addAll(refreshList);
		// Example: an empty list that arrives before RESOURCE_INFO leaves the no-data view as it
		// was, while the same empty list after it makes the view visible.
		if (requestSuccess) {
			if (classifyList.size() > 0) {
				nodataLinear.setVisibility(View.GONE);
			} else {
				nodataLinear.setVisibility(View.VISIBLE);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes classifyList directly, which matches the grid because the adapter holds
		// this same list object.
		ColumnEntity entity = classifyList.get(position);

		Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
		intent.putExtra("from", "classify");
		intent.putExtra("classifyEntity", entity);
		intent.putExtra("showtopbar", "show");
		startActivity(intent);
	}
	@Override
	public void backPress(String value) {
			getActivity().finish();
	}
}
