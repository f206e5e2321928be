/*
 * Plugs an external logging library into the LogAdapter contract: the constructor initialises
 * LoggerFactory with the context, and log then routes each Android priority to the trace logger or
 * to SdkLogger.
 */
package com.caldavik.android.phone.sdk.logging;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.caldavik.android.phone.logger.LogAdapter;

/**
 * 定制log
 *
 */
public class SdkLogAdapter implements LogAdapter {

    public SdkLogAdapter(Context context) {
        LoggerFactory.init(context);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Android's priority constants rise from VERBOSE to ASSERT, so only INFO, WARN, ERROR and
        // ASSERT pass this check.
        return priority >= Log.INFO;
    }

    @Override
    public void log(int priority, String tag, String message) {
        // The tag argument is never forwarded; VERBOSE and DEBUG go out under the fixed tag
        // "ZMSDK".
        if (priority == Log.VERBOSE) {
            LoggerFactory.getTraceLogger().verbose("ZMSDK", message);
        } else if (priority == Log.DEBUG) {
            LoggerFactory.getTraceLogger().debug("ZMSDK", message);
        } else if (priority == Log.INFO) {
            SdkLogger.info(message);
        } else if (priority == Log.WARN) {
            SdkLogger.error(message);
        } else if (priority == Log.ERROR || priority == Log.ASSERT) {
            SdkLogger.error(message);
        }
    }
}
