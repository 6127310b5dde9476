/*
 * Runs tasks on one lazily started background looper thread shared through static methods; the
 * first getInstance or getHandler call, including those made by post or removeCallbacks, starts it
 * under the class lock.
 */
package com.alterel.commons;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread extends HandlerThread {
    private static BackgroundThread instance;
    private static Handler handler;
    private static volatile boolean enabled = true;

    public BackgroundThread() {
        super("BackgroundThread", 0);
    }

    /**
     * Callers hold the class lock; getLooper waits until the new thread has prepared its looper,
     * so the Handler is built on a live looper.
     */
    private static void ensureStarted() {
        if (BackgroundThread.instance == null) {
            BackgroundThread.instance = new BackgroundThread();
            BackgroundThread.instance.start();
            BackgroundThread.handler = new Handler(BackgroundThread.instance.getLooper());
        }
    }

    public static BackgroundThread getInstance() {
        synchronized(BackgroundThread.class) {
            BackgroundThread.ensureStarted();
            return BackgroundThread.instance;
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundThread.class) {
            BackgroundThread.ensureStarted();
            return BackgroundThread.handler;
        }
    }

    /** While disabled, posted tasks are dropped. */
    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Only new posts are dropped while disabled; tasks already queued still run.
     */
    public static void post(Runnable runnable) {
        if (enabled) {
            getHandler().post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (enabled) {
            getHandler().postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Ignores enabled, and starts the thread if none exists yet.
     */
    public static void removeCallbacks(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }
}
