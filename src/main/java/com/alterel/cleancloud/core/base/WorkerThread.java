/*
 * Runs posted tasks one at a time on a single named background thread created on the first post.
 * The posting methods start it if needed and return the handler's result, or false when there is
 * no handler; cancelling never starts it.
 */
package com.alterel.cleancloud.core.base;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThread {
    private volatile Handler handler;
    private volatile HandlerThread thread;
    private String threadName;

    public WorkerThread(String name) {
        threadName = name;
    }

    public boolean postTask(Runnable task) {
        ensureStarted();
        Handler handler;
        synchronized (this) {
            // Read into a local under the lock so the null check and the post see the same
            // handler.
            handler = this.handler;
        }
        return (null != handler) ? handler.post(task) : false;
    }

    public boolean postTaskDelayed(Runnable task, long delayMs) {
        ensureStarted();
        Handler handler;
        synchronized (this) {
            handler = this.handler;
        }
        return (null != handler) ? handler.postDelayed(task, delayMs) : false;
    }

    /**
     * Before the first post there is nothing to cancel, so no thread is started here.
     */
    public void cancelTask(Runnable task) {
        Handler handler;
        synchronized (this) {
            handler = this.handler;
        }
        if (null != handler)
            handler.removeCallbacks(task);
    }

    private void ensureStarted() {
        // The volatile field lets this unlocked check skip the lock once started; the second check
        // under the lock keeps two threads from each creating a thread.
        if (null == handler) {
            synchronized (this) {
                if (null == handler) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    // NOTE: getLooper() blocks until the thread has started.
                    Handler handler = new Handler(thread.getLooper());
                    this.thread = thread;
                    // Published last, so a non-null handler means the thread is already stored and
                    // running.
                    this.handler = handler;
                }
            }
        }
    }
}
