/*
 * Builds the JSSDK key and statistics endpoints by appending fixed paths to the shared base URL,
 * so that base must end with a slash.
 */
package com.eldero.android.utils;

import com.eldero.android.product.config.BaseConfig;

/**
 * JSSDK接口地址
 */
public class Constant {
    public static final String HTTP_URL = BaseConfig.HTTP_URL;
    public static final String JSSDK_get_keysecret = HTTP_URL + "interfaces/jssdk/getkeysecret.do";//获取轻应用key、secret
    public static final String JSSDK_count_use = HTTP_URL + "interfaces/jssdk/countuse.do";//打开统计
    public static final String JSSDK_count_error = HTTP_URL + "interfaces/jssdk/counterror.do";//错误统计
    public static final String JSSDK_count_exit = HTTP_URL + "interfaces/jssdk/countexit.do";//退出统计
}
