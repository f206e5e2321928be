package com.caldavik.android.phone.logger;

/**
 * Provides a logger strategy which tells what logger needs to log that message.
 *
 */
public interface LogStrategy {
    /**
     * Separate from the contract package's LogStrategy despite the identical signature.
     */
    void log(int priority, String tag, String message);
}
