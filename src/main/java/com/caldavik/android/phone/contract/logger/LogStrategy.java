package com.caldavik.android.phone.contract.logger;

/**
 * Provides a logger strategy which tells what logger needs to log that message.
 *
 */
public interface LogStrategy {
    /**
     * Shares FormatStrategy's signature but is a separate, non-assignable interface.
     */
    void log(int priority, String tag, String message);
}
