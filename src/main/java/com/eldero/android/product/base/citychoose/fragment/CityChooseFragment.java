/*
 * Lets the user pick a city: tapping one of two fixed city labels saves its text under "cityNames"
 * and closes the activity, while the location row starts a lookup through GetLocationUtil. The
 * lookup reports back on a Handler. A non-blank city is shown in a toast, saved under
 * "locationCity" and displayed. Either outcome closes the progress dialog and stops the lookup.
 * The utility, dialog and timer exist only after getLocation has run, so onDestroy null-checks
 * each before releasing it.
 */
package com.eldero.android.product.base.citychoose.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.R;
import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.utils.materialdialogs.MaterialDialog;
import com.eldero.android.product.utils.materialdialogs.Theme;

import java.util.Timer;
import java.util.TimerTask;

public class CityChooseFragment extends BaseSimpleFragment implements View.OnClickListener {
	private View rootView;

	private LinearLayout top_back, ll_loaciton;
	private TextView tv_lcq, tv_sbj,cityname;
	private GetLocationUtil getLocationUtil;
	private Handler handler;
	private MaterialDialog md;
	private Timer mTimer;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With attachToRoot true the layout is added to container and inflate returns that parent,
		// which initView later searches for the controls.
		rootView = inflater.inflate(R.layout.fragment_city_choose, container , true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		initView(rootView);
		// Shows the last saved located city, or the default label when nothing has been saved yet.
		cityname.setText(SPUtils.init().getString("locationCity","历城区"));
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getLocationUtil != null) {
			getLocationUtil.onDestroy();
		}
		// 关闭定位进度圈
		if (md != null) {
			md.dismiss();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
	private void initView(View view) {
		top_back = view.findViewById(R.id.top_back);
		tv_lcq = view.findViewById(R.id.tv_lcq);
		tv_sbj = view.findViewById(R.id.tv_sbj);
		ll_loaciton = view.findViewById(R.id.ll_location);
		cityname = view.findViewById(R.id.cityname);
		//定位结果的储存和显示
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 456 carries the located city in the message's Bundle under "city"; a blank value
				// still closes the dialog but overwrites nothing.
				if(msg.what == 456){
					String cityName = msg.getData().getString("city", "");//读取城市信息
					if(cityName != null && !"".equals(cityName.trim())){
						Toast.makeText(getContext(),"当前定位为："+cityName,Toast.LENGTH_LONG).show();
						SPUtils.init().putString("locationCity",cityName);
						cityname.setText(cityName);
					}
					// 关闭定位进度圈
					if (md != null) {
						md.dismiss();
					}
				}else if(msg.what == 123){
					//失败的情况
					ToastUtils.showShort("定位失败！");
					// 关闭定位进度圈
					if (md != null) {
						md.dismiss();
					}
				}
				// Runs after every message, so the lookup stops after its first result or failure.
				// The handler is only handed to GetLocationUtil after that object is created, so
				// getLocationUtil is set by the time a message arrives.
				getLocationUtil.onDestroy();
			}
		};
		top_back.setOnClickListener(this);
		tv_lcq.setOnClickListener(this);
		tv_sbj.setOnClickListener(this);
		ll_loaciton.setOnClickListener(this);
	}
	/**
	 * 定位功能
	 *
	 */
	private void getLocation() {

		md = new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT).content(R.string.locating).progress(true, 0).progressIndeterminateStyle(false)
				.show();
		// Each tap creates a new dialog and a new GetLocationUtil, replacing the references held
		// before.
		getLocationUtil = new GetLocationUtil(getActivity(), handler);
		getLocationUtil.onStart();
		md.show();
		mTimer = new Timer();
		setTimerTask();
	}


	private void setTimerTask() {
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
			}
		}, 5 * 1000);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.top_back:
				getActivity().finish();
				break;
			case R.id.ll_location:
				getLocation();
				break;
			case R.id.tv_sbj:
				// Saves the label's visible text, so the stored value follows whatever text the
				// layout gives this label.
				String cityName = tv_sbj.getText().toString();
				SPUtils.init().putString("cityNames",cityName);
				getActivity().finish();
				break;
			case R.id.tv_lcq:
				String cityNames = tv_lcq.getText().toString();
				SPUtils.init().putString("cityNames",cityNames);
				getActivity().finish();
				break;
		}

	}
}
