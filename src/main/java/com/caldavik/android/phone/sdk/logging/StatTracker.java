package com.caldavik.android.phone.sdk.logging;

import java.util.Map;

/**
 * Records the SDK's flow points (start, callback) and the result handed back to the app.
 */
public class StatTracker {

    public static void track(String event) {
        SdkLogger.info("stat " + event);
    }

    public static void trackResult(Map<String, String> result) {
        // Prints every key and value of the result map to the info log.
        SdkLogger.info("stat result " + result);
    }
}
