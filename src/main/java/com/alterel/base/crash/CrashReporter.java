package com.alterel.base.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records crashes and reported exceptions: each goes as a text file into files/crash, the last one
 * is kept for the crash log, and when a report server is set (prefs "crash_report",
 * key "server_url") the app's callback sends it there. init() catches the app's
 * uncaught exceptions the same way before the platform's handler runs.
 */
public class CrashReporter {
    static final String PREFS = "crash_report";
    static final String KEY_SERVER_URL = "server_url";
    static final String KEY_LAST_CRASH = "last_crash_time";

    /**
     * The app's side: told of each report (e is null on a flush) so it can save what it holds,
     * and asked to send a report to the server.
     */
    public interface Callback {
        void onCrash(Throwable e, boolean fatal);

        void sendReport(String url);
    }

    private static final CrashReporter sInstance = new CrashReporter();
    private static volatile Callback sCallback;
    private static volatile String sLastLog;
    private static volatile long sDataUpdatedTime;

    private Context mContext;

    public static CrashReporter getInstance() {
        return sInstance;
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    /** Takes the app's context; the uncaught-exception handler is installed once per process. */
    public synchronized void init(Context context) {
        boolean first = mContext == null;
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (!first) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                report(e, true);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? context.getPackageName() : label.toString();
    }

    public void report(Throwable e) {
        report(e, false);
    }

    /** Writes the report file and hands it to the report service; fatal marks an uncaught crash. */
    public void report(Throwable e, boolean fatal) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("fatal=" + fatal);
        pw.println("time=" + System.currentTimeMillis());
        pw.println("dataupdated=" + sDataUpdatedTime);
        e.printStackTrace(pw);
        pw.flush();
        String log = sw.toString();
        sLastLog = log;
        Log.e("CrashReporter", log);
        Callback callback = sCallback;
        if (callback != null) {
            callback.onCrash(e, fatal);
        }
        Context context = mContext;
        if (context == null) {
            return;
        }
        long now = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences(PREFS, 0);
        sp.edit().putLong(KEY_LAST_CRASH, now).apply();
        File dir = new File(getCrashDir());
        dir.mkdirs();
        File file = new File(dir, (fatal ? "crash_" : "exception_") + now + ".txt");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(log.getBytes("UTF-8"));
        } catch (IOException ex) {
            Log.w("CrashReporter", "write failed", ex);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        String server = sp.getString(KEY_SERVER_URL, null);
        if (!TextUtils.isEmpty(server) && callback != null) {
            callback.sendReport(Uri.parse(server).buildUpon()
                    .appendQueryParameter("error", e.getClass().getName())
                    .appendQueryParameter("fatal", fatal ? "1" : "0")
                    .appendQueryParameter("file", file.getName())
                    .build().toString());
        }
    }

    public void reportException(Throwable e, boolean fatal) {
        report(e, fatal);
    }

    public void handleException(Throwable e, boolean fatal) {
        report(e, fatal);
    }

    /** Reports are written as they come; kept for callers that flush before collecting logs. */
    public void flush() {
        Callback callback = sCallback;
        if (callback != null) {
            callback.onCrash(null, false);
        }
    }

    public String getCrashDir() {
        return new File(mContext.getFilesDir(), "crash").getPath();
    }

    public static String getMinidumpDir() {
        Context context = sInstance.mContext;
        return context == null ? null : new File(context.getFilesDir(), "minidump").getPath();
    }

    /** The last report made since the app started, or "". */
    public static String getCrashLog() {
        String log = sLastLog;
        return log == null ? "" : log;
    }

    /** When the last report was written, 0 if never. */
    public static long getLastCrashTime() {
        Context context = sInstance.mContext;
        return context == null ? 0 : context.getSharedPreferences(PREFS, 0).getLong(KEY_LAST_CRASH, 0);
    }

    /** The engine data changed: later reports say when. */
    public static void onDataUpdated() {
        sDataUpdatedTime = System.currentTimeMillis();
    }
}
