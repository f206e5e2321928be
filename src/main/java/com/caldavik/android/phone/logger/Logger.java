/*
 * Routes log messages through one static printer to a list of adapters. Logger.t stores a tag for
 * the calling thread and returns the printer. Each level method formats the message, then takes
 * and clears that thread's tag. The synchronized log method then appends any throwable's stack
 * trace and hands the text to every adapter whose isLoggable accepts it. Adapters are added with
 * addAdapter; until one is added, messages reach nothing.
 */
package com.caldavik.android.phone.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Static entry to the one printer; a message reaches each added adapter that finds it loggable.
 */
public final class Logger {

    private static final Printer printer = new LoggerPrinter();

    public static Printer t(String tag) {
        return printer.t(tag);
    }

    private static final class LoggerPrinter implements Printer {

        private final List<LogAdapter> adapters = new ArrayList<>();
        // The tag set by t() holds for the next message on the same thread only.
        private final ThreadLocal<String> tag = new ThreadLocal<>();

        @Override
        public Printer t(String tag) {
            this.tag.set(tag);
            return this;
        }

        @Override
        public void d(String message, Object... args) {
            print(Log.DEBUG, null, message, args);
        }

        @Override
        public void d(Object object) {
            // String.valueOf turns a null object into the text "null"; no arguments are passed, so
            // the text is never run through String.format.
            print(Log.DEBUG, null, String.valueOf(object));
        }

        @Override
        public void v(String message, Object... args) {
            print(Log.VERBOSE, null, message, args);
        }

        @Override
        public void i(String message, Object... args) {
            print(Log.INFO, null, message, args);
        }

        @Override
        public void w(String message, Object... args) {
            print(Log.WARN, null, message, args);
        }

        @Override
        public void e(String message, Object... args) {
            print(Log.ERROR, null, message, args);
        }

        @Override
        public void e(Throwable throwable, String message, Object... args) {
            print(Log.ERROR, throwable, message, args);
        }

        @Override
        public void wtf(String message, Object... args) {
            print(Log.ASSERT, null, message, args);
        }

        @Override
        public void json(String json) {
            // JSON and XML are logged unchanged at debug level, as one string, with no
            // pretty-printing.
            print(Log.DEBUG, null, json);
        }

        @Override
        public void xml(String xml) {
            print(Log.DEBUG, null, xml);
        }

        @Override
        public void addAdapter(LogAdapter adapter) {
            adapters.add(adapter);
        }

        @Override
        public void clearLogAdapters() {
            adapters.clear();
        }

        @Override
        public synchronized void log(int priority, String tag, String message, Throwable throwable) {
            if (throwable != null) {
                // The stack trace follows the message after " : ", so an adapter gets both in one
                // string.
                message = message + " : " + Log.getStackTraceString(throwable);
            }
            for (LogAdapter adapter : adapters) {
                if (adapter.isLoggable(priority, tag)) {
                    adapter.log(priority, tag, message);
                }
            }
        }

        private void print(int priority, Throwable throwable, String message, Object... args) {
            String t = tag.get();
            // The tag is removed before logging, so the next message on this thread has a null tag
            // unless t() is called again.
            tag.remove();
            // Formatting happens only when arguments are given, so a lone "50%" is logged
            // literally instead of failing as a format string.
            log(priority, t, args.length == 0 ? message : String.format(message, args), throwable);
        }
    }
}
