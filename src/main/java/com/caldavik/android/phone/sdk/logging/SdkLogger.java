package com.caldavik.android.phone.sdk.logging;

import android.util.Log;

/**
 * The SDK's own info and error log, under the "ZMSDK" tag.
 */
class SdkLogger {

    static void info(String message) {
        // Goes straight to android.util.Log, bypassing Logger and its adapters.
        Log.i("ZMSDK", message);
    }

    static void error(String message) {
        Log.e("ZMSDK", message);
    }
}
