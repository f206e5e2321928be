/*
 * Queues a runnable to run later on the Android main thread's looper.
 */
package com.caldavik.android.phone.sdk;

import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
