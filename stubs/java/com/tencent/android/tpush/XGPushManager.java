// Stand-in for the XG push SDK's XGPushManager: plain stand-in, no push service; register and unregister succeed at once.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        callback.onSuccess("", 0);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        callback.onSuccess("", 0);
    }
}
