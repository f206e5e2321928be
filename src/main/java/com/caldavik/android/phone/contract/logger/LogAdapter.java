/*
 * Log sink contract: isLoggable filters by priority and tag, and log writes.
 */
package com.caldavik.android.phone.contract.logger;

public interface LogAdapter {

    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
