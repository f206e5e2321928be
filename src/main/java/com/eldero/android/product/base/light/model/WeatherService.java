/*
 * Fetches weather data and the city list over HTTP with xUtils and hands each response body to a
 * fresh WeatherParserJson, which posts the outcome to the Handler given at construction.
 * requestCity makes the parser store a city id, and requestWeatherInfo builds its URL from an area
 * id and a city name. A network error sends BaseConfig.REQUEST_FAIL to the same Handler, while a
 * cancellation sends nothing.
 */
package com.eldero.android.product.base.light.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：获取天气的代码
 */

public class WeatherService {
    private Context context;
    private Handler handler;
    /**
     * These are the Message.what codes WeatherParserJson sends on success; they are static but not
     * final, so any code can reassign them, and receivers compare against whatever value they hold
     * at that moment.
     */
    public static int WEATHERINFO = 1234, CITY = 5678;

    public WeatherService(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /****************************************************************
     * 方法描述：获取天气信息
     ***************************************************************/
    public void requestWeatherInfo(String areaID, final String cityname) {
        // BaseRequestUrl builds the URL, and areaID and cityname are passed straight through to
        // it.
        String url = BaseRequestUrl.getInstance().getWeatherInfoUrl("718",areaID, cityname);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String jsonBack) {
                // 解析数据
                WeatherParserJson weatherParserJson = new WeatherParserJson(
                        context);
                // A new parser for each response keeps its Bundle from carrying fields over from
                // an earlier response.
                weatherParserJson.parserWeather(jsonBack, handler);
            }

            @Override
            public void onFinished() {
            }

            // Both requests report failure with the same code, so the what value alone does not
            // tell the handler which request failed.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 处理失败
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }

            // Cancellation posts no message, so a receiver waiting on this request gets no result.
            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }

    /****************************************************************
     * 方法描述：获取城市
     ***************************************************************/
    public void requestCity(final String cityname) {
        String url = BaseRequestUrl.getInstance().getWeatherCityUrl("718");
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String jsonBack) {
                // 解析数据
                WeatherParserJson weatherParserJson = new WeatherParserJson(context);
                // cityname is captured when the request starts and decides which city id the
                // parser stores.
                weatherParserJson.parserCity(jsonBack, cityname, handler);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 处理失败
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }

}
