/*
 * Queues file-existence checks on a DelayedBatcher whose listener, CheckCallbackAdapter, runs each
 * check and calls the request's callback. Callers share one lazily created instance from
 * getInstance.
 */
package com.alterel.function.boost.util;

import com.ixvatra.security.batch.DelayedBatcher;

public class CheckQueue {

    private DelayedBatcher<CheckRequest> dispatcher = null;

    private Object lock = new Object();

    public void enqueueCheck(String externalFileName, CheckCallback callback) {
        // 分发器不存在或任务数超过48时重新创建
        synchronized (lock) {
            // The swap is done under lock, but the submit below runs outside it on whichever
            // dispatcher the field holds at that moment; e.g. at 49 reported tasks a new one is
            // built and later requests go there.
            if (dispatcher == null
                    || dispatcher.getTaskCount() > 48) {
                dispatcher = new DelayedBatcher.Builder<CheckRequest>()
                        .setListener(new CheckCallbackAdapter(this))
                        .build();
            }
        }

        if (callback != null) {
            dispatcher.submit(new CheckRequest(externalFileName, callback));
        } else {
            // A request without a callback is still checked; its result is simply not reported.
            dispatcher.submit(new CheckRequest(externalFileName));
        }
    }

    public void enqueueCheck(String externalFileName) {
        enqueueCheck(externalFileName, null);
    }

    //----------------------------------------------------------------------------------------------
    public static CheckQueue instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CheckQueue getInstance() {
        if (instance == null) {
            instance = new CheckQueue();
        }
        return instance;
    }

    class CheckRequest {
        public String path = null;
        public CheckCallback callback = null;

        public CheckRequest(String path) {
            this.path = path;
        }

        public CheckRequest(String path, CheckCallback callback) {
            this.path = path;
            this.callback = callback;
        }
    }

    public interface CheckCallback {
        void onResult(boolean exists, String path);
    }
}
