/*
 * Lists the columns under one category and opens the tapped column in WrapFragmentActivity.
 * Arguments are read in onViewCreated. onActivityCreated then sets up the title bar, builds the
 * Handler and the ColumnBlf service, loads the local list, pushes it as the current page, and
 * sends a remote request for the same category. lists holds one column list per page, and its top
 * entry is the page on screen that item taps index into. When RESOURCE_INFO arrives, the local
 * list is reloaded and replaces the top page.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.R;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.ColumnMultiAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.column_multi_fragment)
public class ColumnMultiFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener {
	

	@ViewInject(R.id.classify_mult_list)
	private ListView classify_list;
	@ViewInject(R.id.classify_progressbar)
	private ProgressBar progressBar;
	@ViewInject(R.id.classify_nodata)
	private LinearLayout nodataLinear;
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;

	/**
	 * Page stack: the last entry is the list currently bound to the ListView.
	 */
	public List<List<ColumnEntity>> lists;

	private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();

	private ColumnMultiAdapter classifyMultAdapter;
	private String cateId;

	private ColumnBlf classifyService;
	private Handler handler;
	private String title;
	private String showtopbar;//是否显示标题栏，"show"显示，"noshow"隐藏



	/**
	 * Category ids kept alongside lists, starting with the id from the arguments.
	 */
	private List<String> cataids = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		prepareParams();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		findviewById();
		initView();
	}
	public void prepareParams() {
		Bundle bundle = getArguments();
		// getArguments must not return null here, because the bundle is used without a check.
		cateId = bundle.getString("cateId");
		title = bundle.getString("title");
		showtopbar = bundle.getString("showtopbar");
	}

	private void findviewById() {
		lists = new ArrayList<List<ColumnEntity>>();
		titlebar.setOnTopBackImgClickListener(this);
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
		}else if ("noshow".equals(showtopbar)) {
			titlebar.setVisibility(View.GONE);
		}
	}
	@SuppressLint("HandlerLeak")
	private void initView() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == ColumnBlf.RESOURCE_INFO) {
					progressBar.setVisibility(View.GONE);
					requestSuccess();
				} else {
					progressBar.setVisibility(View.GONE);
					if (classifyList.size() > 0) {
						nodataLinear.setVisibility(View.GONE);
					} else {
						nodataLinear.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		cataids.add(cateId);
		classifyService = new ColumnBlf(getActivity(), handler);
		requestDate();
		setListener();

	}

	private void requestDate() {
		progressBar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		showNowView();
		// If local columns were found, the spinner is hidden at once; otherwise it stays until the
		// handler gets a message.
		if (classifyList.size() > 0) {
			progressBar.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.GONE);
		}
		// Pushed before the remote request so that requestSuccess has a top entry to replace.
		lists.add(classifyList);

		classifyService.requestColUrl(cateId);

	}

	private void requestSuccess() {
		showNowView();
		if (classifyList.size() > 0) {
			nodataLinear.setVisibility(View.GONE);
		} else {
			nodataLinear.setVisibility(View.VISIBLE);
		}
		// showNowView reassigned classifyList, so the old top entry no longer matches the adapter;
		// swapping it keeps item taps indexing the list on screen.
		lists.remove(lists.size() - 1);
		lists.add(classifyList);
	}

	private void showNowView() {
		// classifyList is reassigned to whatever getColInfo returns and a new adapter is bound to
		// it, so entries already in lists still point at the previous list.
		classifyList = classifyService.getColInfo(cateId, cateId);

		classifyMultAdapter = new ColumnMultiAdapter(getActivity(),
				classifyList);
		classify_list.setAdapter(classifyMultAdapter);

	}

	public void setListener() {
		classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (!DoubleClickUtils.isDoubleClick()) {
					// Indexes the top page rather than classifyList, so the entry comes from the
					// list bound to the ListView.
					ColumnEntity entity = lists.get(lists.size() - 1).get(
							position);
					List<ColumnEntity> menuList = classifyService.getColInfo(cateId,
							entity.getResourceId());

					Intent intent = new Intent(getActivity(),
							WrapFragmentActivity.class);
					intent.putExtra("from", "classify");
					intent.putExtra("showtopbar","show");
					intent.putExtra("classifyEntity", entity);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void backPress(String value) {
			// With more than one page, the top page is popped and the page beneath is rebound with
			// a new adapter; with one page left, the activity is closed.
			if (lists.size() > 1) {
				lists.remove(lists.size() - 1);
				cataids.remove(lists.size() - 1);
				cateId = cataids.get(cataids.size() - 1);
				List<ColumnEntity> nowpageList = lists.get(lists.size() - 1);
				classifyMultAdapter = new ColumnMultiAdapter(getActivity(),
						nowpageList);
				classify_list.setAdapter(classifyMultAdapter);
				if (lists.size() == 1) {
				}
			} else {
				getActivity().finish();
			}
	}
}
