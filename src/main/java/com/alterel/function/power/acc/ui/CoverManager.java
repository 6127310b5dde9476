/*
 * Holds process-wide static state: a Handler on the application's main looper, plus one INotify
 * and one IMonitor listener. Producers post work through the Handler and report readiness and
 * per-package progress through the notify/monitor methods, which forward to whichever listeners
 * are set. Every method is synchronized on the class, so setup, teardown and forwarding do not
 * interleave. Posting does nothing until start has run and after quit.
 */
package com.alterel.function.power.acc.ui;

import android.os.Handler;

import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public final class CoverManager {

    public interface INotify {
        void onReady();
        void onFailed();
    }

    public interface IMonitor {
        void onStart(List<String> pkgs, int total);
        void onProgress(String pkg, int progress, int freeAppCount, boolean bFreeAll);
        void onEnd();
    }


    /**
     * Created by start and nulled by quit; each post method checks for null instead of failing.
     */
    static private Handler sHandler = null;
    static private INotify sNotify = null;
    static private IMonitor sMonitor = null;

    public synchronized static void start() {
        sHandler = new Handler(MoSecurityApplication.getInstance().getMainLooper());
    }
    /**
     * Only drops the reference. Runnables already queued on the main looper are not removed, and
     * removeCallbacks can no longer reach them.
     */
    public synchronized static void quit() {
        sHandler = null;
    }
    public synchronized static void post(Runnable run) {
        if (run == null) {
            return;
        }
        // Null runnables and calls made before start or after quit are silently dropped.
        if (sHandler == null) {
            return;
        }
        sHandler.post(run);
    }
    public synchronized static void postDelayed(Runnable run, long delay) {
        if (run == null) {
            return;
        }
        if (sHandler == null) {
            return;
        }
        sHandler.postDelayed(run, delay);
    }
    public synchronized static void removeCallbacks(Runnable run) {
        if (run == null) {
            return;
        }
        if (sHandler == null) {
            return;
        }
        sHandler.removeCallbacks(run);
    }

    public synchronized static void setNotify(INotify notify) {
        sNotify = notify;
    }
    public synchronized static void setMonitor(IMonitor monitor) {
        sMonitor = monitor;
    }

    /**
     * Removes both listeners; later notify and monitor calls then do nothing.
     */
    public synchronized static void clear() {
        sNotify = null;
        sMonitor = null;
    }

    public synchronized static void notifyReady() {
        if (sNotify == null) {
            return;
        }
        // The listener runs on the caller's thread while the class lock is held.
        sNotify.onReady();
    }
    public synchronized static void notifyFailed() {
        if (sNotify == null) {
            return;
        }
        sNotify.onFailed();
    }


    public static synchronized void monitorStart(List<String> pkgs, int total) {
        if (sMonitor == null) {
            return;
        }
        // The listener receives its own copy, so later changes to the caller's list do not reach
        // it.
        final List<String> innerPkgs = new ArrayList<String>();
        innerPkgs.addAll(pkgs);
        sMonitor.onStart(innerPkgs, total);
    }
    public static synchronized void monitorProgress(String pkg, int progress, int freeAppCount, boolean bFreeAll) {
        if (sMonitor == null) {
            return;
        }
        sMonitor.onProgress(pkg, progress, freeAppCount, bFreeAll);
    }
    public static synchronized void monitorEnd() {
        if (sMonitor == null) {
            return;
        }
        sMonitor.onEnd();
    }
}
