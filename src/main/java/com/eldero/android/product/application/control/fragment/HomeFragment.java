/*
 * Shows a home screen built from the column tree under the channel id passed in the arguments as
 * "resourceid". After the host activity is created, the id is read, the views are bound, and init
 * creates a Handler, a ColumnBlf that is given that handler, and two grid adapters, then calls
 * requestData. requestData first renders whatever getColInfo already returns and then asks
 * ColumnBlf to fetch the columns; a message with what 0 on the handler renders again. Rendering
 * needs at least two top-level entries: the first entry's children fill banshiGridView, and the
 * second entry's children fill fuwGridView while its name labels the fuwu text.
 */
package com.eldero.android.product.application.control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.R;
import com.eldero.android.platform.widget.MyGridView;
import com.eldero.android.product.application.control.adapter.HomebanshiAdapter;
import com.eldero.android.product.application.control.adapter.HomeremenAdapter;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

	private Handler handler;
	/** 主题activity下的子栏目分类 */
	private List<ColumnEntity> refreshList = new ArrayList<ColumnEntity>();

	private List<ColumnEntity> banshiList = new ArrayList<ColumnEntity>();

	private List<ColumnEntity> fuwuList = new ArrayList<ColumnEntity>();

	private HomeremenAdapter remenadapter;
	private ColumnBlf classifyService;

	private RelativeLayout search;

	/** 分类id栏目id */
	private String channelId;
	private TextView fuwu;
	private MyGridView banshiGridView, fuwGridView;

	private Intent intent;
	private HomebanshiAdapter bashiadapter;
	private View root;
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.homefragmentlayout, null);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// prepareParams runs first because init ends in requestData, which reads channelId;
		// findViewById must come before init because init attaches adapters to the grids and
		// showdata touches progressBar and fuwu.
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findViewById();
		init();
	}


	public void findViewById() {
		progressBar = root.findViewById(R.id.progress);
		banshiGridView = root.findViewById(R.id.banshigridView);
		fuwGridView = root.findViewById(R.id.remengridView);
		search = root.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DoubleClickUtils.isDoubleClick()) {
					return;
				}
				if(getActivity()==null||!isAdded()){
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
		// This is looked up in the host activity's view tree, not in root, so the activity's
		// layout must contain R.id.fuwu for showdata to set its text.
		fuwu = this.getActivity().findViewById(R.id.fuwu);
		intent = new Intent();
		
	}
	public void prepareParams() {
		// The fragment must be created with an arguments Bundle; without one getArguments returns
		// null and this line throws.
		channelId = getArguments().getString("resourceid");
		Log.i("hhj", "channelId" + channelId);
	}

	public void init() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					showdata();
				} else if (msg.what == BaseConfig.REQUEST_FAIL) {
				}
			}
		};
		classifyService = new ColumnBlf(getActivity(), handler);
		bashiadapter = new HomebanshiAdapter(banshiList, getActivity(), 4);
		banshiGridView.setAdapter(bashiadapter);
		remenadapter = new HomeremenAdapter(fuwuList, getActivity(), 4);
		fuwGridView.setAdapter(remenadapter);
		requestData();
	}

	public void requestData() {
		showdata();
		classifyService.requestColUrl(channelId);
	}

	public void showdata() {
		refreshList = classifyService.getColInfo(channelId, channelId);
		progressBar.setVisibility(View.GONE);
		// With zero or one entries only the progress bar is hidden and the grids keep their
		// contents; with entries [A, B, C], A's children go to the banshi grid, B's children go to
		// the fuwu grid, and C is ignored.
		if (refreshList.size() > 1) {
			showbanshi();
			showfuwu();
			fuwu.setText(refreshList.get(1).getResourceName());
		}
	}

	public void showbanshi() {
		banshiList = classifyService.getColInfo(refreshList.get(0).getChannelid(),
				refreshList.get(0).getResourceId());
		bashiadapter.notifyDatachange(banshiList);
	}

	public void showfuwu() {
		fuwuList = classifyService.getColInfo(refreshList.get(1).getChannelid(),
				refreshList.get(1).getResourceId());
		remenadapter.notifyDatachange(fuwuList);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume follows onActivityCreated, so the first display issues the fetch twice; every
		// later resume renders and fetches again.
		requestData();
	}
	
}
