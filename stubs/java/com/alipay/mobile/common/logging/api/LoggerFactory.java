// Stand-in for the vendor's mPaaS logging factory: trace logs go to logcat.
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.util.Log;

public class LoggerFactory {

    private static final TraceLogger TRACE = new TraceLogger();

    public static void init(Context context) {
    }

    public static TraceLogger getTraceLogger() {
        return TRACE;
    }

    public static class TraceLogger {

        public void verbose(String tag, String message) {
            Log.v(tag, message);
        }

        public void debug(String tag, String message) {
            Log.d(tag, message);
        }
    }
}
