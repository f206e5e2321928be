// Stand-in for the Tencent street-view SDK's StreetViewListener: the renderer's callbacks.
package com.tencent.tencentmap.streetviewsdk;

import android.view.View;

import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

public interface StreetViewListener {

    void onNetError();

    void onDataError();

    void onViewReturn(View view);

    ItemizedOverlay getOverlay();

    void onLoaded();

    void onAuthFail();
}
