/*
 * Stores the user info string and its type in the private "jssdk_user" preferences file; logout
 * clears the whole file. Writes use apply, so they finish in the background.
 */
package com.eldero.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

/**
 * 把登录用户信息交给JSSDK网页容器，退出登录时清除
 */
public class ElderoJSSDKUtil {

    private static SharedPreferences sp() {
        return x.app().getSharedPreferences("jssdk_user", Context.MODE_PRIVATE);
    }

    public static void TransmittingUserInfo(String userInfo, int type) {
        sp().edit().putString("userinfo", userInfo).putInt("type", type).apply();
    }

    public static void LoginOut() {
        sp().edit().clear().apply();
    }
}
