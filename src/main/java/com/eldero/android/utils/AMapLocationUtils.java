/*
 * Wraps the location helper so that every message the helper posts reaches the caller's handler as
 * a new message with what 456, carrying the same data bundle.
 */
package com.eldero.android.utils;

import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.GetLocationUtil;
import com.eldero.android.product.application.MyApplication;

/**
 * 定位城市，结果发给 handler：456 + "city"，定位失败时 "city" 为空（GetLocationUtil 的 123 在这里转成 456）。
 */
public class AMapLocationUtils extends GetLocationUtil {

    public AMapLocationUtils(final Handler handler) {
        // The relay handler runs on the caller's looper, so the forwarding happens on that thread.
        super(MyApplication.context, new Handler(handler.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message answer = handler.obtainMessage(456);
                answer.setData(msg.getData());
                handler.sendMessage(answer);
            }
        });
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
