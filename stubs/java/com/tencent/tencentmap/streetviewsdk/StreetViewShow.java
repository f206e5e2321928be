// Stand-in for the Tencent street-view SDK's StreetViewShow: plain stand-in, hands back an empty View on the main thread.
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;

public class StreetViewShow {

    private static final StreetViewShow INSTANCE = new StreetViewShow();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static StreetViewShow getInstance() {
        return INSTANCE;
    }

    public void showStreetView(Context context, GeoPoint point, int radius, StreetViewListener listener, int yaw, int pitch) {
        handler.post(() -> {
            listener.onViewReturn(new View(context));
            listener.onLoaded();
        });
    }

    public void destory() {
        handler.removeCallbacksAndMessages(null);
    }
}
