package com.caldavik.android.phone.sdk.interfaces;

import android.app.Activity;
import android.content.Context;

/**
 * service interface
 *
 */
public interface IService {

    /**
     * 开启服务
     *
     * @param activity 当前Activity
     * @param param    请求服务参数
     * @param callback 框架回调接口
     */
    void startService(Activity activity, String param, final ICallback callback);

    /**
     * 获取客户端信息
     *
     * @param context 上下文
     * @return 客户端信息
     */
    String getMetaInfo(Context context);
}
