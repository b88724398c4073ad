/*
 * Uncaught-exception handler that logs the throwable through AppLog, and also to AppLog's
 * java.util.logging logger when one is set. It then passes the exception to the handler it was
 * built with.
 */
package com.misaza.global.util;

import java.util.logging.Level;

final class CrashHandler implements Thread.UncaughtExceptionHandler {

    // 系统默认的UncaughtException处理类
    final Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Starts as the handler given to the constructor. A null value ends the chain after logging.
     */
    Thread.UncaughtExceptionHandler nextHandler = null;


    CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
        this.nextHandler = this.defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AppLog.logThrowable(String.valueOf(thread), ex);
        if (AppLog.logger != null) {
            AppLog.logger.log(Level.SEVERE, String.valueOf(thread), ex);
        }
        if (nextHandler != null) {
            nextHandler.uncaughtException(thread, ex);
        }
    }
}
