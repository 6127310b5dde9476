/*
 * Runs subclass work on whichever thread calls run. It then reports the outcome to the
 * DownloadMatcher on the main thread through SuccessRunnable or ErrorRunnable.
 */
package com.anchorfree.hydrasdk.util;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.hydrasdk.callbacks.DownloadMatcher;

public abstract class CallbackTask implements Runnable {

    public abstract void work();

    /**
     * Bound to the main looper, so callbacks run on the UI thread wherever run executes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    final DownloadMatcher callback;

    public CallbackTask(DownloadMatcher callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            work();
            handler.post(new SuccessRunnable(this));
        } catch (Exception ex) {
            handler.post(new ErrorRunnable(this, ex));
        }
    }
}
