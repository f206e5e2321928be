/*
 * Process-wide uncaught exception handler. It logs the crash under the tag CrashHandler, blocks
 * the crashing thread for three seconds, then passes the crash to the default handler that was set
 * when this object was constructed.
 */
package com.caldavik.android.phone.sdk;

import com.caldavik.android.phone.logger.Logger;

/**
 *
 * 自定义异常捕获
 *
 */
/* package */ class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        // Captured before install replaces it, so the previous handler still receives each crash.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public void install() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        if (ex != null) {
            Logger.t("CrashHandler").e(ex, "uncaught exception");
        }

        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If there was no earlier default handler, the crash is only logged and nothing further is
        // invoked.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
