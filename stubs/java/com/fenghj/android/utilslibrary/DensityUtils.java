// Stand-in for the fenghj utils library's DensityUtils: dp to pixels.
package com.fenghj.android.utilslibrary;

import android.app.ActivityThread;

public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * ActivityThread.currentApplication().getResources().getDisplayMetrics().density + 0.5f);
    }
}
