package com.caldavik.android.phone.contract.logger;

public interface Printer {
    /**
     * It is used to get/add every logger tag.
     *
     * @param tag used to identify the source of a log message.
     *            It usually identifies the class or activity where the log call occurs.
     * @return the printer
     */
    Printer t(String tag);

    void d(String message, Object... args);

    /**
     * Overload for a non-string value; it takes no format arguments.
     */
    void d(Object object);

    void v(String message, Object... args);

    void i(String message, Object... args);

    void w(String message, Object... args);

    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void wtf(String message, Object... args);

    /**
     * Formats the given json content and print it
     */
    void json(String json);

    /**
     * Formats the given xml content and print it
     */
    void xml(String xml);

    /**
     * Add a log adapter
     */
    void addAdapter(LogAdapter adapter);

    /**
     * Removes every adapter previously added with addAdapter.
     */
    void clearLogAdapters();

    /**
     * Lets the caller pass priority, tag and throwable directly instead of choosing a level
     * method.
     */
    void log(int priority, String tag, String message, Throwable throwable);
}
