/*
 * Log sink contract for the logger package: a priority-and-tag filter plus a write method.
 */
package com.caldavik.android.phone.logger;

public interface LogAdapter {

    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
