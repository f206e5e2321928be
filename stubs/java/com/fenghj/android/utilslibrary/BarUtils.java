// Stand-in for the fenghj utils library's BarUtils: status bar flags and height; the vendor (MIUI/Flyme) modes are plain stand-ins.
package com.fenghj.android.utilslibrary;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;

public class BarUtils {

    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static boolean setStatusBarModeByMIUI(Activity activity, boolean dark) {
        return false;
    }

    public static boolean setStatusBarModeByFlyme(Activity activity, boolean dark) {
        return false;
    }

    public static void setStatusBarMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight() {
        Resources res = ActivityThread.currentApplication().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
