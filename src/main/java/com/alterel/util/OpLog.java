package com.alterel.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The operation log: tagged lines kept in memory and appended to files/oplog/op.log on flush,
 * which feedback collects. Lines go to logcat as well.
 */
public final class OpLog {
    static final int MAX_PENDING = 200;

    /** Directory of the log files; set once the app's context is known. */
    public static File logDir;

    private static final OpLog sInstance = new OpLog();
    private static final List<String> sPending = new ArrayList<String>();

    private OpLog() {
    }

    public static OpLog getInstance() {
        ensureDir();
        return sInstance;
    }

    private static void ensureDir() {
        if (logDir == null) {
            Context context = AppFilter.getAppContext();
            if (context != null) {
                logDir = new File(context.getFilesDir(), "oplog");
            }
        }
    }

    public static void log(String message) {
        log("OpLog", message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
        String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + tag + ": " + message;
        boolean full;
        synchronized (sPending) {
            sPending.add(line);
            full = sPending.size() >= MAX_PENDING;
        }
        if (full) {
            getInstance().flush();
        }
    }

    public static void a(String tag, String message) {
        log(tag, message);
    }

    public static void logDetail(String tag, String message) {
        log(tag, message);
    }

    public static void logMessage(String tag, String message) {
        log(tag, message);
    }

    public static void logError(String tag, String message) {
        log(tag, "E " + message);
    }

    public static void logWarning(String tag, String message) {
        log(tag, "W " + message);
    }

    public static void logToFile(String tag, String message) {
        log(tag, message);
        getInstance().flush();
    }

    public static void record(String tag, String message) {
        log(tag, message);
    }

    public static void report(String tag, String message) {
        log(tag, message);
    }

    public static void write(String message) {
        log(message);
    }

    /** Appends the lines kept in memory to the log file; they stay in memory while no dir is known. */
    public void flush() {
        ensureDir();
        if (logDir == null) {
            return;
        }
        List<String> lines;
        synchronized (sPending) {
            lines = new ArrayList<String>(sPending);
            sPending.clear();
        }
        if (lines.isEmpty()) {
            return;
        }
        logDir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(logDir, "op.log"), true);
            for (String line : lines) {
                out.write((line + "\n").getBytes("UTF-8"));
            }
        } catch (IOException e) {
            Log.w("OpLog", "flush failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
