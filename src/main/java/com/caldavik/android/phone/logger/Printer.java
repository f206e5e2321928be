package com.caldavik.android.phone.logger;

/**
 * Same methods as the contract Printer, but the two are unrelated types.
 */
public interface Printer {
    /**
     * It is used to get/add every logger tag.
     *
     * @param tag used to identify the source of a log message.
     *            It usually identifies the class or activity where the log call occurs.
     * @return the printer
     */
    public abstract Printer t(String tag);

    public abstract void d(String message, Object... args);

    public abstract void d(Object object);

    public abstract void v(String message, Object... args);

    public abstract void i(String message, Object... args);

    public abstract void w(String message, Object... args);

    public abstract void e(String message, Object... args);

    public abstract void e(Throwable throwable, String message, Object... args);

    public abstract void wtf(String message, Object... args);

    /**
     * Formats the given json content and print it
     */
    public abstract void json(String json);

    /**
     * Formats the given xml content and print it
     */
    public abstract void xml(String xml);

    /**
     * Takes this package's LogAdapter, not the contract one.
     */
    public abstract void addAdapter(LogAdapter adapter);

    public abstract void clearLogAdapters();

    /**
     * Priority is a raw int here; every other method fixes its level by name.
     */
    public abstract void log(int priority, String tag, String message, Throwable throwable);
}
