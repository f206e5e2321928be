/*
 * Offers one helper that paints the status bar with a color resource and does nothing before
 * Android 5.0.
 */
package com.eldero.android.product.utils.systemBar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/** 状态栏颜色 */
public class SystemBarUtil {

    /** 把状态栏设为 colorRes 的颜色（Android 5.0 起） */
    public static void setWindowBar(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only without FLAG_TRANSLUCENT_STATUS and with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both flags are set first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // colorRes is a resource id, and it is resolved here to the actual color value.
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
