package com.caldavik.android.phone.logger;

/**
 * Passes every message to its format strategy; subclasses narrow what is loggable.
 */
public class AndroidLogAdapter implements LogAdapter {

    private final FormatStrategy formatStrategy;

    public AndroidLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Accepts every priority and tag, debug and verbose included. Any filtering belongs in an
        // override of this method.
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
