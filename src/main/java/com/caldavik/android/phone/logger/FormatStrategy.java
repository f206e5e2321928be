package com.caldavik.android.phone.logger;

/**
 * Used to format the log output
 *
 */
public interface FormatStrategy {
    /**
     * AndroidLogAdapter's constructor takes this type, as BridgeLogAdapter passes it through.
     */
    void log(int priority, String tag, String message);
}
