// Stand-in for the fenghj utils library's ScreenUtils: screen width in pixels.
package com.fenghj.android.utilslibrary;

import android.app.ActivityThread;

public class ScreenUtils {

    public static int getScreenWidth() {
        return ActivityThread.currentApplication().getResources().getDisplayMetrics().widthPixels;
    }
}
