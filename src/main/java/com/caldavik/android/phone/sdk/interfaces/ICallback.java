package com.caldavik.android.phone.sdk.interfaces;

import java.util.Map;

/**
 * 结果回调定义接口
 *
 */
public interface ICallback {

    /**
     * 框架调用
     *
     * @param result
     */
    void onResponse(Map<String, String> result);
}
