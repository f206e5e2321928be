// Stand-in for the vendor's bio log: writes to logcat.
package com.alipay.mobile.security.bio.utils;

import android.util.Log;

public class BioLog {

    public static void i(String message) {
        Log.i("BioLog", message);
    }

    public static void d(String message) {
        Log.d("BioLog", message);
    }
}
