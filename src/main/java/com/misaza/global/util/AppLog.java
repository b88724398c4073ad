/*
 * Sends each message to a java.util.logging Logger once initLogger has installed one, and also to
 * logcat when DebugFlags.debug is set, with warning-level messages going to Log.w and all others
 * to Log.d. initLogger opens a daily log file under the package's directory in append mode and
 * installs a crash handler; before that call only logcat output can happen. The public entry
 * points differ only in tag and level, and TAG is used where no tag is passed.
 */
package com.misaza.global.util;

import android.content.Context;
import android.util.Log;

import com.misaza.global.DebugFlags;
import com.misaza.global.SDKManager;
import com.misaza.global.endpoints.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppLog {

    /**
     * Null until initLogger runs; log checks it, so calls made earlier skip the file.
     */
    static Logger logger = null;

    public static void logWithTag(String tag, String msg) {
        log(tag, msg, Level.INFO);
    }

    public static void warn(String msg) {
        log(TAG, msg, Level.WARNING);
    }

    public static void infoWithTag(String tag, String msg) {
        log(tag, msg, Level.INFO);
    }

    public static void warnWithTag(String tag, String msg) {
        log(tag, msg, Level.WARNING);
    }

    private static void log(String tag, String msg, Level level) {
        // java logger
        if (logger != null) {
            logger.log(level, tag + " " + msg);
        }

        // debug log
        if (DebugFlags.debug) {
            if (level == Level.WARNING) {
                // Concatenating "" turns a null message into the text "null" before it reaches
                // logcat.
                Log.w(tag, msg + "");
            } else {
                Log.d(tag, msg + "");
            }
        }
    }

    /**
     * Writes the throwable's message, then one "file: class: method: line:" entry per stack frame,
     * as a single warning under TAG.
     */
    static void logThrowable(String tag, Throwable t) {
        StackTraceElement[] stackTraceElements = t.getStackTrace();

        StringBuilder sb = new StringBuilder();

        sb.append(t.getMessage());

        for (StackTraceElement element : stackTraceElements) {
            sb.append("file:").append(element.getFileName()).append(" class:")
                    .append(element.getClassName()).append(" method:")
                    .append(element.getMethodName()).append(" line:")
                    .append(element.getLineNumber()).append("\n");
        }
        log(TAG, sb.toString(), Level.WARNING);
    }

    public static void printWithTag(String tag, String msg) {
        log(tag, msg, Level.INFO);
    }

    /**
     * Builds <logDir>/<package name>/<yyyy-MM-dd>.log from the current date, so each day of
     * initialization gets its own file.
     */
    private static File getLogFile(Context context) {
        File logDir = new File(StoragePaths.Paths.logDir);
        File pkgDirFile = new File(logDir, context.getPackageName());
        java.text.DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINESE);
        String logfileName = dateFormat.format(new Date()) + ".log";
        return new File(pkgDirFile, logfileName);
    }

    private static void installCrashHandler() {
        // Hands the current default handler to CrashHandler, then installs CrashHandler as the new
        // default.
        Thread.UncaughtExceptionHandler oldUncaughtExceptionHandler = Thread
                .getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new CrashHandler(
                oldUncaughtExceptionHandler);
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);

    }

    public static void initLogger(Context context) {
        // Guarding on logger makes repeat calls do nothing, so the file handler and crash hook are
        // added once.
        if (logger == null) {
            LogFormatter formatter = new LogFormatter();
            Logger l = Logger.getLogger(TAG);

            File logFile = getLogFile(context);
            try {
                // FileHandler does not create missing directories, so they are made first; if
                // opening still fails, the logger is kept without a file handler.
                logFile.getParentFile().mkdirs();
                // Append mode keeps earlier entries when the app starts again on the same day.
                FileHandler handler = new FileHandler(logFile.getAbsolutePath(), true);
                handler.setFormatter(formatter);
                l.addHandler(handler);
            } catch (IOException e) {
                Log.w(TAG, "log file not opened: " + e);
            }

            l.setUseParentHandlers(true);
            l.setLevel(Level.ALL);

            // Assigned before the first log call so the version line below reaches the file.
            logger = l;
            logWithTag("", SDKManager.getVersionDesc() + ", pkg:"
                    + context.getPackageName());
            Log.d(TAG, SDKManager.getVersionDesc() + ", pkg:"
                    + context.getPackageName());
            installCrashHandler();

        }
    }

    public static void logInfo(String msg) {
        log(TAG, msg, Level.INFO);
    }

    public static void report(String msg) {
        log(TAG, msg, Level.INFO);
    }

    public static void noticeWithTag(String tag, String msg) {
        log(tag, msg, Level.INFO);
    }

    static final String TAG = "hgsdk";
}
