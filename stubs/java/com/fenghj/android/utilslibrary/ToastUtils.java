// Stand-in for the fenghj utils library's ToastUtils: short toasts over the running Application.
package com.fenghj.android.utilslibrary;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show();
        } else {
            showShortSafe(text);
        }
    }

    public static void showShortSafe(CharSequence text) {
        new Handler(Looper.getMainLooper()).post(() -> showShort(text));
    }
}
