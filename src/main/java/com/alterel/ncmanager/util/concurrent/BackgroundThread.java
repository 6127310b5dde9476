/*
 * Runs posted tasks on one lazily started, process-wide handler thread. Every public method takes
 * the class lock, calls ensureStarted, then uses the shared handler, so all posts, delayed posts
 * and removals go to one looper in message-queue order.
 */
package com.alterel.ncmanager.util.concurrent;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread extends HandlerThread {

    public BackgroundThread() {
        super("BackgroundThread-nc", 0);
    }

    private static BackgroundThread thread;
    private static Handler handler;

    /**
     * This method is not locked itself; every caller holds the class lock, which keeps two callers
     * from creating two threads.
     */
    private static void ensureStarted() {
        if (thread == null) {
            thread = new BackgroundThread();
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public static Handler getHandler() {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            return handler;
        }
    }

    public static void post(Runnable runnable) {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            handler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            handler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Like the other methods, this starts the thread if no task has been posted yet.
     */
    public static void cancel(Runnable runnable) {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            handler.removeCallbacks(runnable);
        }
    }
}
