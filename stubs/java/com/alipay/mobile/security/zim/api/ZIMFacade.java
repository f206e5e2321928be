// Stand-in for the vendor's ZIM facade: the device meta info is built from this device, with no vendor device token.
package com.alipay.mobile.security.zim.api;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;

public class ZIMFacade {

    public static String getMetaInfos(Context context) {
        JSONObject meta = new JSONObject();
        meta.put("apdidToken", "");
        meta.put("appName", context.getPackageName());
        try {
            meta.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            meta.put("appVersion", "");
        }
        meta.put("bioMetaInfo", "");
        meta.put("deviceModel", Build.MODEL);
        meta.put("deviceType", "android");
        meta.put("osVersion", Build.VERSION.RELEASE);
        meta.put("zimVer", "1.0.0");
        return meta.toJSONString();
    }
}
