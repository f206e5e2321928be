// Stand-in for the fenghj utils library's SDCardUtils: the app's external cache and files directories.
package com.fenghj.android.utilslibrary;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;

public class SDCardUtils {

    private static File external(String type) {
        Context c = ActivityThread.currentApplication();
        return type.isEmpty() ? c.getExternalCacheDir() : c.getExternalFilesDir(type);
    }

    public static String getCachePath(String type) {
        File dir = external(type);
        return dir == null ? "" : dir.getPath();
    }

    public static File getCacheDirectory(String type) {
        File dir = external(type);
        return dir != null ? dir : new File(ActivityThread.currentApplication().getCacheDir(), type);
    }
}
