package com.eldero.android.utils;

import android.os.Handler;

import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.product.application.MyApplication;

/**
 * 定位城市，结果和 GetLocationUtil 一样发给 handler（456 + "city"，失败 123）。
 */
public class AMapLocationUtils extends GetLocationUtil {

    public AMapLocationUtils(Handler handler) {
        super(MyApplication.context, handler);
    }

    public void startLocation() {
        onStart();
    }

    public void stopLocation() {
        onDestroy();
    }

    public void destroyLocation() {
        onDestroy();
    }
}
