package com.caldavik.android.phone.contract.logger;

/**
 * Used to format the log output
 *
 */
public interface FormatStrategy {
    /**
     * Same signature as LogStrategy, but a distinct type; neither can stand in for the other.
     */
    void log(int priority, String tag, String message);
}
