/*
 * Parses two JSON responses from the weather service and reports each outcome to a caller-supplied
 * Handler as a Message. parserWeather copies selected fields of the result object into a Bundle
 * and sends it with what WeatherService.WEATHERINFO. parserCity looks up a city id, stores it in
 * SPUtils under "currentcitycode" and signals WeatherService.CITY. A present, non-null "modecode"
 * marks an error response whose message is toasted, and in parserWeather it also sends
 * BaseConfig.REQUEST_FAIL. Any exception while parsing, such as a value of the wrong type read
 * with getJSONObject or getJSONArray, ends in a REQUEST_FAIL message.
 */
package com.eldero.android.product.base.light.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.config.BaseConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 天气解析json
 */
public class WeatherParserJson {
    private Context context;
    /**
     * This bundle is shared across calls on one instance, so keys written by an earlier
     * parserWeather call stay when a later response lacks that section; WeatherService creates a
     * new instance for each response.
     */
    Bundle bundle = new Bundle();

    public WeatherParserJson(Context context) {
        this.context = context;
    }

    /*******************************************************************************************************************************
     * <p>
     * 解析天气信息
     *******************************************************************************************************************************
     */
    public void parserWeather(String json, Handler handler) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // isNull is true both when the key is absent and when it is JSON null, so only a
            // present, non-null modecode takes the error branch.
            if (!jsonObject.isNull("modecode")) {
                String msg = jsonObject.optString("message", "");
                if (msg != null && !"".equals(msg))
                    ToastUtils.showShort(msg);
                // 处理失败
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            } else {
                // Only resultcode "200" leads to a WEATHERINFO message; any other code leaves the
                // handler without a message.
                if ("200".equals(jsonObject.optString("resultcode", ""))) {
                    if (!jsonObject.isNull("result")) {
                        JSONObject resultJsonObject = jsonObject.getJSONObject("result");
                        // 处理这些数据
                        if (!resultJsonObject.isNull("airindex")) {
                            JSONObject airindexJsonObject = resultJsonObject.getJSONObject("airindex");
                            bundle.putString("PM2.5", airindexJsonObject.optString("PM2.5", "暂无"));
                            bundle.putString("advice", airindexJsonObject.optString("advice", "暂无"));
                        }
                        if (!resultJsonObject.isNull("future")) {
                            JSONArray futureJsonArray = resultJsonObject.getJSONArray("future");
                            // Only the first forecast entry is read; an empty array makes
                            // getJSONObject(0) throw, which reaches the catch and sends
                            // REQUEST_FAIL.
                            JSONObject futureJsonObject = futureJsonArray.getJSONObject(0);
                            bundle.putString("nightpicurl", futureJsonObject.optString("nightpicurl", ""));
                            bundle.putString("weather", futureJsonObject.optString("weather", "暂无"));
                            bundle.putString("temperature", futureJsonObject.optString("temperature", "暂无"));
                            bundle.putString("wind", futureJsonObject.optString("wind", "暂无"));
                        }
                        // 从指数列表中取紫外线强度
                        if (!resultJsonObject.isNull("index")) {
                            JSONArray indexJsonArray = resultJsonObject.getJSONArray("index");
                            // Every entry is scanned, so if several carry this title the last
                            // one's zs value is kept; an entry without a title yields an empty
                            // string from optString and never matches.
                            for (int i = 0; i < indexJsonArray.length(); i++) {
                                JSONObject indexJsonObject = indexJsonArray.getJSONObject(i);
                                if (indexJsonObject.optString("title").equals("紫外线强度"))
                                    bundle.putString("purpleline", indexJsonObject.optString("zs", "暂无"));
                            }
                        }
                    }

                    // This is sent even when result is null, in which case the bundle holds only
                    // what earlier calls on this instance put in it.
                    Message message = new Message();
                    message.what = WeatherService.WEATHERINFO;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 处理失败
            Message message = new Message();
            message.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(message);
        }
    }

    /*******************************************************************************************************************************
     * <p>
     * 解析城市
     *******************************************************************************************************************************
     */
    public void parserCity(String json, String cityname, Handler handler) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // In parserCity the error branch only toasts and sends nothing to the handler.
            if (!jsonObject.isNull("modecode")) {
                String msg = jsonObject.optString("message", "");
                if (msg != null && !"".equals(msg))
                    ToastUtils.showShort(msg);
            } else {
                if (!jsonObject.isNull("citys")) {
                    JSONArray cityJsonArray = jsonObject.getJSONArray("citys");
                    String citycode = "";
                    // The loop does not stop at a match, so the last entry whose name is a
                    // substring of cityname wins; e.g. cityname "南京市" matches an entry named "南京".
                    // An entry with no cityname gives "", which every string contains.
                    for (int i = 0; i < cityJsonArray.length(); i++) {
                        JSONObject cityJsonObject = cityJsonArray.getJSONObject(i);
                        String cityName = cityJsonObject.optString("cityname", "");
                        citycode = cityJsonObject.optString("cityid", "");
                        if (cityname.contains(cityName)) {
                            SPUtils.init().put("currentcitycode", citycode);
                        }
                    }
                    // CITY is sent whenever citys is present, whether or not a city id was stored;
                    // a missing citys key sends nothing.
                    Message message = new Message();
                    message.what = WeatherService.CITY;
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 处理失败
            Message message = new Message();
            message.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(message);
        }
    }

}
