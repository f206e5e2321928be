/*
 * Shows a service page with a weather header and a grid of service columns for the chosen city.
 * Start-up runs in onActivityCreated: prepareParams reads the saved city and sets the column id,
 * findViewById wires the fading title bar, initView builds one Handler that WeatherService and
 * ColumnBlf share, and requestData fetches weather and columns. Both services report back through
 * that Handler, which either fills the weather views or rebuilds the column grid. A city change
 * posted on EventBus repeats the city setup and the requests.
 */
package com.eldero.android.product.qcproduct.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.R;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.citychoose.mvp.EventBusMessageModel;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.light.model.WeatherService;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.view.MyShowBarScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

@SuppressLint("NewApi")
public class QCServiceFragment extends BaseSimpleFragment {

    /**
     * Created in initView and passed to both services, and every result they post lands here. It
     * must exist before requestData runs.
     */
    private Handler handler;
    private ColumnBlf classifyService;
    private WeatherService weatherService;
    /**
     * Holds the last weather payload received. It is set just before showweather, which reads its
     * keys.
     */
    private Bundle weatherbundle;

    @ViewInject(R.id.top_rl)
    private RelativeLayout top_rl;

    @ViewInject(R.id.txt_city)
    private TextView txt_city;

    @ViewInject(R.id.rl_tianqi)
    private RelativeLayout rl_tianqi;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout params from the container are not
        // applied to the root view.
        return inflater.inflate(R.layout.service_fragment_layout, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so the fragment stops receiving city
        // events once its views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. prepareParams fills cateId and the city fields and writes to the
        // city labels, initView creates the services, and requestData needs both.
        prepareParams();
        findViewById();
        initView();
        requestData();

    }

    @ViewInject(R.id.add_grad_view)
    private LinearLayout add_grad_view;
    private String cateId;
    private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
    private AddView myaddView;
    @ViewInject(R.id.loading_gif)
    private ImageView loading_gif;

    @ViewInject(R.id.city_txt)
    private TextView city_name;

    @ViewInject(R.id.show_bar_scrollview)
    private MyShowBarScrollView show_bar_scrollview;

    @ViewInject(R.id.weather_r1)
    private RelativeLayout weather_r1;

    /**
     * The scroll distance over which the title bar fades in. It stays 0 until the posted
     * measurement in findViewById runs.
     */
    private int scroll_height = 0;

    public void prepareParams() {
        cateId = getArguments().getString("cateId");
        // Reads the saved district name, with a built-in default, and passes it through changeFW.
        // That call updates the city labels and yields the column id.
        String cityName = SPUtils.init().getString("cityNames", "历城区");
        cateId = changeFW(cityName);
        locationcityname = SPUtils.init().getString("currentcityname", "济南");
        // City name and code for the weather request. Both fall back to built-in defaults when
        // nothing is saved.
        citycode = SPUtils.init().getString("currentcitycode", "101120101");
    }

    private void findViewById() {
        // Posted so the height is read after layout. The title bar finishes fading in 48dp before
        // the scroll passes the weather block.
        weather_r1.post(() -> scroll_height = weather_r1.getHeight() - DensityUtils.dp2px(48));

        myaddView = new AddView(getActivity());

        // The title bar starts fully transparent and titleAnim reveals it as the page scrolls.
        top_rl.setAlpha(0);
        show_bar_scrollview.setScrollViewListener((view, x, y, oldx, oldy) -> titleAnim(y));
    }

    private void titleAnim(int y) {
        // Below the threshold the bar is partly transparent and its city and weather items are
        // hidden. For example, scroll_height 300 and y 150 give alpha 0.5. While scroll_height is
        // still 0, any y of 0 or more takes the else branch and shows the bar fully.
        if (y < scroll_height) {
            float alpha = (float) y / (float) scroll_height;
            top_rl.setAlpha(alpha);
            txt_city.setVisibility(View.GONE);
            rl_tianqi.setVisibility(View.GONE);
        } else {
            top_rl.setAlpha(1);
            txt_city.setVisibility(View.VISIBLE);
            rl_tianqi.setVisibility(View.VISIBLE);
        }
    }


    @SuppressLint("HandlerLeak")
    public void initView() {
        // One handler serves both services. WeatherService.WEATHERINFO carries a weather Bundle,
        // and a what of 0 rebuilds the column grid. Other codes are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WeatherService.WEATHERINFO) {
                    weatherbundle = msg.getData();
                    // A message without data leaves the current weather display as it is.
                    if (weatherbundle != null) {
                        showweather();
                    }
                } else if (msg.what == 0) {
                    showNowView();
                }
            }
        };
        weatherService = new WeatherService(getActivity(), handler);
        classifyService = new ColumnBlf(getActivity(), handler);
    }

    @ViewInject(R.id.txt_weather)
    private TextView txt_weather;
    @ViewInject(R.id.img_weather)
    private ImageView img_weather;
    @ViewInject(R.id.txt_temperature)
    private TextView txt_temperature;
    @ViewInject(R.id.txt_temperature01)
    private TextView txt_temperature01;
    @ViewInject(R.id.txt_weather01)
    private TextView txt_weather01;
    @ViewInject(R.id.img_weather01)
    private ImageView img_weather01;

    @ViewInject(R.id.txt_wind)
    private TextView txt_wind;

    @ViewInject(R.id.txt_humidity)
    private TextView txt_humidity;

    @ViewInject(R.id.txt_purpleline)
    private TextView txt_purpleline;

    /**
     * The header copy and the title-bar copy of each weather view get the same values. The icon
     * comes from nightpicurl through setWeatherPic, and the advice entry is shown in the humidity
     * view.
     */
    public void showweather() {
        String weather = weatherbundle.getString("weather");
        String nightpicurl = weatherbundle.getString("nightpicurl");
        String temperature = weatherbundle.getString("temperature");
        txt_weather.setText(weather);
        txt_weather01.setText(weather);
        setWeatherPic(img_weather, nightpicurl);
        setWeatherPic(img_weather01, nightpicurl);
        txt_temperature.setText(temperature);
        txt_temperature01.setText(temperature);
        txt_wind.setText(weatherbundle.getString("wind"));
        txt_purpleline.setText(weatherbundle.getString("purpleline"));
        txt_humidity.setText(weatherbundle.getString("advice"));
    }

    private String citycode;
    private String locationcityname;

    public void requestData() {
        // Weather is requested only when both a city code and a city name are known.
        if (!TextUtils.isEmpty(citycode) && !TextUtils.isEmpty(locationcityname)) {
            weatherService.requestWeatherInfo(citycode, locationcityname);
        }
        // Draws the grid from whatever getColInfo returns now, then asks for fresh column data. A
        // later what-0 message redraws it.
        showNowView();
        classifyService.requestColUrl(cateId);
    }

    private void showNowView() {
        // Both arguments are cateId. The old views are cleared first so repeated calls do not
        // stack duplicate entries.
        classifyList = classifyService.getColInfo(cateId, cateId);
        add_grad_view.removeAllViews();
        for (final ColumnEntity entity : classifyList) {
            // The static flag is set before each view is built, so AddView sees whether the list
            // holds a single column.
            if (classifyList.size() > 1) {
                AddView.ISONECLASSIFYCOLUMN = false;
            } else {
                AddView.ISONECLASSIFYCOLUMN = true;
            }
            add_grad_view.addView(myaddView.LifeAddGradView(entity));
        }
    }

    /**
     * Names are matched exactly and case-sensitively. A null, empty or unknown name falls back to
     * the weather_qing drawable.
     */
    public static void setWeatherPic(ImageView imageView, String picurl) {
        if ("qing.png".equals(picurl)) {
            imageView.setImageResource(R.drawable.weather_qing);
        } else if ("duoyun.png".equals(picurl)) {
            imageView.setImageResource(R.drawable.weather_duoyun);
        } else if ("yin.png".equals(picurl)) {
            imageView.setImageResource(R.drawable.weather_yin);
        } else if ("xiaoyu.png".equals(picurl)) {
            imageView.setImageResource(R.drawable.weather_xiaoyu);
        } else if ("zhongyu.png".equals(picurl)) {
            imageView.setImageResource(R.drawable.weather_zhongyu);
        } else if ("zhenyu.png".equals(picurl)) {
            imageView.setImageResource(R.drawable.weather_zhenyu);
        } else if ("leizhenyu.png".equals(picurl)) {
            imageView.setImageResource(R.drawable.weather_leizhenyu);
        } else if ("dayu.png".equals(picurl)) {
            imageView.setImageResource(R.drawable.weather_dayu);
        } else if ("baoyu.png".equals(picurl)) {
            imageView.setImageResource(R.drawable.weather_baoyu);
        } else if ("yujiaxue.png".equals(picurl)) {
            imageView.setImageResource(R.drawable.weather_yujiaxue);
        } else if ("xiaoxue.png".equals(picurl)) {
            imageView.setImageResource(R.drawable.weather_xiaoxue);
        } else if ("zhongxue.png".equals(picurl)) {
            imageView.setImageResource(R.drawable.weather_zhongxue);
        } else if ("daxue.png".equals(picurl)) {
            imageView.setImageResource(R.drawable.weather_daxue);
        } else {
            imageView.setImageResource(R.drawable.weather_qing);
        }

    }

    /**
     * Runs on the main thread because it touches views. A new city goes through changeFW, and then
     * the whole request cycle repeats.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventPosting(EventBusMessageModel eventBusMessageModel) {
        String cityName = eventBusMessageModel.getCityName();
        cateId = changeFW(cityName);
        requestData();
    }

    /**
     * Stores the name as currentcityname and shows it in both city labels, replacing one special
     * district name with the default city. A null name is passed unchanged to the store and both
     * labels. The returned column id is the same literal for every input.
     */
    private String changeFW(String cityName) {
        if (cityName != null) {
            if ("市本级".equals(cityName.trim())) {
                SPUtils.init().putString("currentcityname", "济南");
                city_name.setText("济南");
                txt_city.setText("济南");
            } else {
                SPUtils.init().putString("currentcityname", cityName);
                city_name.setText(cityName);
                txt_city.setText(cityName);
            }
        } else {
            SPUtils.init().putString("currentcityname", cityName);
            city_name.setText(cityName);
            txt_city.setText(cityName);
        }
        return "1029";
    }

}
