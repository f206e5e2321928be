/*
 * Shows weather for a stored or located city above a list of column views for one category.
 * onActivityCreated reads the arguments and the stored city, binds the views, and builds one
 * main-thread Handler that WeatherService, ColumnBlf and GetLocationUtil all post their results
 * to. handleMessage dispatches on msg.what: a weather bundle fills the weather panel, a city reply
 * starts a weather request, and a resource reply rebuilds the columns. Location replies close the
 * progress dialog, stop location and the 5-second timer, and may offer to switch city. initView
 * must run before requestData, because it creates the services that requestData calls.
 */
package com.eldero.android.product.base.light.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.R;
import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.light.model.WeatherService;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.utils.materialdialogs.MaterialDialog;
import com.eldero.android.product.utils.materialdialogs.Theme;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@SuppressLint("NewApi")
@ContentView(R.layout.lightwithweatherlist)
public class LightListFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener
{

	private GetLocationUtil getLocationUtil;// 定位工具类
	@ViewInject(R.id.list_nodata_layout)
	private LinearLayout nodataRl;
	@ViewInject(R.id.titlebar)
	private ProductTitleBar titlebar;
	@ViewInject(R.id.city_txt)
	private TextView city_txt; // 城市
	@ViewInject(R.id.weather_city_r1)
	private RelativeLayout weather_city_r1; // 城市背景
	@ViewInject(R.id.weather_temp_r1)
	private RelativeLayout weather_temp_r1;
	@ViewInject(R.id.weather_airquality_r1)
	private RelativeLayout weather_airquality_r1;
	@ViewInject(R.id.weather_temp_txt)
	private TextView weather_temp_txt; // 当前天气

	@ViewInject(R.id.weather_temp_img)
	private ImageView weather_temp_img; // 当前天气图片
	@ViewInject(R.id.temperature_txt)
	private TextView temperature_txt; // 日夜温度
	@ViewInject(R.id.airquality_txt)
	private TextView airquality_txt;
	@ViewInject(R.id.airquality_level)
	private TextView airquality_level; // 空气质量等级
	@ViewInject(R.id.add_grad_view)
	private LinearLayout add_grad_view; // 添加栏目界面
	private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	private AlertDialog dlg;
	private AddView myaddView;

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The calls below must keep this order: prepareParams fills cateId and the city fields
		// that findViewById and requestData read, and initView creates the handler and services
		// used by requestData.
		BaseConfig.CanCliclk = false;
		prepareParams(); // 接受参数
		findViewById(); // 查找View
		initView();
		requestData();
	}

	private Bundle weatherbundle;

	private String title;
	private String showtopbar;
	private WeatherService weatherService;
	private ColumnBlf classifyService;
	private String cateId;// 栏目ID
	private Handler handler;
	private String locationcityname; // 定位的城市
	private String citycode;

	/**
	 * Fragment接受参数
	 */
	public void prepareParams()
	{
		// The fragment must be created with arguments, since the bundle is read without a null
		// check.
		Bundle bundle = getArguments();
		cateId = bundle.getString("cateId");
		title = bundle.getString("title");
		showtopbar = bundle.getString("showtopbar");
		// 取出SharedPreferences存的城市
		locationcityname = SPUtils.init().getString("currentcityname", "济南");
		citycode = SPUtils.init().getString("currentcitycode", "101120101");
	}

	/**
	 * 根据ID查找view对象
	 */
	private void findViewById()
	{

		/**
		 * 设置城市 温度 空气质量背景透明度
		 */
		weather_city_r1.getBackground().setAlpha(128);
		// 128 out of 255 gives the three panel backgrounds roughly half opacity.
		weather_temp_r1.getBackground().setAlpha(128);
		weather_airquality_r1.getBackground().setAlpha(128);
		// One AddView instance builds every column view in showNowView.
		myaddView = new AddView(getActivity());
		titlebar.setOnTopBackImgClickListener(this);
		city_txt.setText(locationcityname); // 暂时先设置城市
		// 判断是否显示头部
		if ("show".equals(showtopbar))
		{
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
		}
		else if ("noshow".equals(showtopbar))
		{
			titlebar.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化界面数据
	 */
	@SuppressLint("HandlerLeak")
	public void initView()
	{
		// A Handler built without a Looper binds to the calling thread, the main thread here, so
		// handleMessage can touch views. Every service shares this handler, so msg.what alone
		// tells the replies apart.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// 天气
				if (msg.what == WeatherService.WEATHERINFO)
				{
					// Kept in a field because showweather reads it from there.
					weatherbundle = msg.getData();
					if (null != weatherbundle)
					{
						showweather();
					}
				}
				else if (msg.what == WeatherService.CITY)
				{

					// The code is re-read from preferences rather than taken from the field, so a
					// value saved since prepareParams is used.
					citycode = SPUtils.init().getString("currentcitycode", "101120101");
					weatherService.requestWeatherInfo(citycode, locationcityname);
				}
				else if (msg.what == ColumnBlf.RESOURCE_INFO)
				{
					showNowView();
				}
				else if (msg.what == 123)
				{
					// The timer posts 123 after 5 s; md must already have been shown by
					// getLocation. islocatiion starts false: whichever of 123 or 456 comes first
					// sets it true and stops location and the timer, and a later one only sets it
					// back to false.
					md.dismiss();
					if (islocatiion)
					{
						islocatiion = false;

					}
					else
					{
						islocatiion = true;
						getLocationUtil.onDestroy();
						// 关闭定时器线程
						mTimer.cancel();
					}
					// This runs in both branches, so even after a timeout the city is requested
					// with the current name.
					weatherService.requestCity(locationcityname); // 定位城市
				}

				// 返回定位的城市
				else if (msg.what == 456)
				{
					md.dismiss();
					if (islocatiion)
					{
						islocatiion = false;

					}
					else
					{
						islocatiion = true;
						getLocationUtil.onDestroy();
						// 关闭定时器线程
						mTimer.cancel();
						Bundle bundle = msg.getData();
						// A missing "city" entry gives "", which the emptiness check below treats
						// as no result.
						locationcityname = bundle.getString("city", "");
						String city = SPUtils.init().getString("currentcityname", "济南");
						// The located name is compared without its trailing "市". For example,
						// "济南市" becomes "济南", which matches the stored "济南" and shows no prompt.
						if (!TextUtils.isEmpty(locationcityname)
								&& !city.equals(locationcityname.replaceAll("市$", "")))
						{
							showCityChangeDialog(locationcityname.replaceAll("市$", ""));
						}
					}
				}
				else
				{
					// Any other msg.what only switches the no-data layout, based on whether the
					// last classifyList is empty.
					if (classifyList.size() > 0)
					{
						nodataRl.setVisibility(View.GONE);
					}
					else
					{
						nodataRl.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		// Both services get the same handler, so their replies arrive in handleMessage above.
		weatherService = new WeatherService(getActivity(), handler);
		classifyService = new ColumnBlf(getActivity(), handler);
	}

	/**
	 * 定位 网络请求
	 */
	private void getLocation()
	{
		// Indeterminate progress dialog, closed by the 123 or 456 branch.
		md = new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT).content(R.string.locating)
				.progress(true, 0).progressIndeterminateStyle(false).show();

		getLocationUtil = new GetLocationUtil(getActivity(), handler);
		getLocationUtil.onStart();
		mTimer = new Timer();
		setTimerTask();
	}

	private Timer mTimer;
	private MaterialDialog md;
	private void setTimerTask()
	{
		// 5秒后发送定位超时消息
		mTimer.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				Message message = new Message();
				message.what = 123;
				handler.sendMessage(message);
			}
		}, 5000);
	}

	public boolean islocatiion = false;

	/**
	 * 设置天气
	 */
	public void showweather()
	{
		// Each value is read by key from the bundle saved in handleMessage.
		String weather = weatherbundle.getString("weather"); // 天气
		String nightpicurl = weatherbundle.getString("nightpicurl"); // 夜间天气
		String temperature = weatherbundle.getString("temperature"); // 日夜温度
		String PMtwofive = weatherbundle.getString("PM2.5"); // PM2.5
		String advice = weatherbundle.getString("advice"); // 空气质量
		weather_temp_txt.setText(weather);
		// 夜间天气图片不为空
		if (!"".equals(nightpicurl))
		{
			setWeatherPic(weather_temp_img, nightpicurl);
		}
		temperature_txt.setText(temperature);
		airquality_txt.setText(PMtwofive);
		// When advice is empty, the level view keeps its previous visibility and text.
		if (!TextUtils.isEmpty(advice))
		{
			airquality_level.setVisibility(View.VISIBLE);
			airquality_level.setText(advice);
		}
	}

	/**
	 * 网络请求
	 */
	public void requestData()
	{
		// Weather is requested only when both code and name are set. The columns are drawn at once
		// from getColInfo, then drawn again when ColumnBlf posts RESOURCE_INFO after
		// requestColUrl.
		if (!TextUtils.isEmpty(citycode) && !TextUtils.isEmpty(locationcityname))
		{
			weatherService.requestWeatherInfo(citycode, locationcityname);
		}

		showNowView();
		classifyService.requestColUrl(cateId);

	}

	/**
	 * 刷新栏目
	 */
	private void showNowView()
	{
		// Replaces the list field that the default handler branch checks for emptiness.
		classifyList = classifyService.getColInfo(cateId, cateId);
		add_grad_view.removeAllViews();
		for (ColumnEntity classify : classifyList)
		{
			// 是否只有一个分类
			if (classifyList.size() > 1)
			{
				AddView.ISONECLASSIFYCOLUMN = false;
			}
			else
			{
				AddView.ISONECLASSIFYCOLUMN = true;
			}
			add_grad_view.addView(myaddView.LifeAddGradView(classify));
		}
	}

	@Event(value =
	{ R.id.weather_city_r1 })
	private void weather_city_r1Click(View view)
	{

	}

	/**
	 * 设置天气图片
	 */
	public static void setWeatherPic(ImageView imageView, String picurl)
	{
		// Maps a picture file name to a drawable; a null or unknown name gets weather_qing, the
		// same as "qing.png".
		if ("qing.png".equals(picurl))
		{
			imageView.setImageResource(R.drawable.weather_qing);
		}
		else if ("duoyun.png".equals(picurl))
		{
			imageView.setImageResource(R.drawable.weather_duoyun);
		}
		else if ("yin.png".equals(picurl))
		{
			imageView.setImageResource(R.drawable.weather_yin);
		}
		else if ("xiaoyu.png".equals(picurl))
		{
			imageView.setImageResource(R.drawable.weather_xiaoyu);
		}
		else if ("zhongyu.png".equals(picurl))
		{
			imageView.setImageResource(R.drawable.weather_zhongyu);
		}
		else if ("zhenyu.png".equals(picurl))
		{
			imageView.setImageResource(R.drawable.weather_zhenyu);
		}
		else if ("leizhenyu.png".equals(picurl))
		{
			imageView.setImageResource(R.drawable.weather_leizhenyu);
		}
		else if ("dayu.png".equals(picurl))
		{
			imageView.setImageResource(R.drawable.weather_dayu);
		}
		else if ("baoyu.png".equals(picurl))
		{
			imageView.setImageResource(R.drawable.weather_baoyu);
		}
		else if ("yujiaxue.png".equals(picurl))
		{
			imageView.setImageResource(R.drawable.weather_yujiaxue);
		}
		else if ("xiaoxue.png".equals(picurl))
		{
			imageView.setImageResource(R.drawable.weather_xiaoxue);
		}
		else if ("zhongxue.png".equals(picurl))
		{
			imageView.setImageResource(R.drawable.weather_zhongxue);
		}
		else if ("daxue.png".equals(picurl))
		{
			imageView.setImageResource(R.drawable.weather_daxue);
		}
		else
		{
			imageView.setImageResource(R.drawable.weather_qing);
		}

	}

	/**
	 * 切换城市 对话框
	 */
	public void showCityChangeDialog(final String cityname)
	{
		// The window is fetched before show, but setContentView runs after show so the custom
		// layout replaces the dialog's content.
		dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		dlg.show();
		window.setContentView(R.layout.light_city_change_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager m = getActivity().getWindowManager();
		WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		// Makes the dialog as wide as the screen; the new params apply at setAttributes below.
		lp.width = d.getWidth(); // 宽度设置为屏幕宽度
		lp.gravity = Gravity.CENTER_VERTICAL;
		window.setWindowAnimations(R.style.GeneralDialogAnimation);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setAttributes(lp);
		TextView citydialog_title = window.findViewById(R.id.citydialog_title);
		// The prompt names the located city, with any trailing "市" already removed by the caller.
		citydialog_title.setText("定位到当前城市在" + cityname + ",是否切换至" + cityname + "?");
		TextView locationcitydialogcancle = window
				.findViewById(R.id.locationcitydialogcancle);
		locationcitydialogcancle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The cancel button only closes the dialog, leaving the label and stored city
				// unchanged.
				dlg.cancel();
				dlg.dismiss();
			}
		});
		TextView locationcitydialogchange = window
				.findViewById(R.id.locationcitydialogchange);
		locationcitydialogchange.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Updates the label and the stored name, then asks for the city. Only the name is
				// saved here; the CITY branch re-reads the code from preferences.
				city_txt.setText(cityname);
				SPUtils.init().put("currentcityname", cityname);
				weatherService.requestCity(cityname);
				dlg.dismiss();
			}
		});

	}

	@Override
	public void backPress(String title)
	{
		// Back on the title bar closes the whole host activity.
		getActivity().finish();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The null checks are needed because the location helper and timer are created only in
		// getLocation.
		if (getLocationUtil != null)
		{
			getLocationUtil.onDestroy();
		}
		if (mTimer != null)
		{
			mTimer.cancel();
		}
	}
}
