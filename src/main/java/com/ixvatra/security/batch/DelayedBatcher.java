package com.ixvatra.security.batch;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Hands submitted items one by one, in order, to its listener on its own worker thread, so the
 * submitter never waits for the work.
 */
public class DelayedBatcher<T> {

    public interface Listener<T> {
        void onBatch(T item);
    }

    private final Listener<T> listener;
    private final Handler handler;
    private int pending;

    private DelayedBatcher(Listener<T> listener, String name) {
        this.listener = listener;
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void submit(final T item) {
        synchronized (this) {
            pending++;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onBatch(item);
                } finally {
                    synchronized (DelayedBatcher.this) {
                        pending--;
                    }
                }
            }
        });
    }

    /** Items submitted and not yet handled. */
    public synchronized int getTaskCount() {
        return pending;
    }

    public static class Builder<T> {
        private Listener<T> listener;

        public Builder<T> setListener(Listener<T> listener) {
            this.listener = listener;
            return this;
        }

        public DelayedBatcher<T> build(String name) {
            return new DelayedBatcher<T>(listener, name);
        }

        public DelayedBatcher<T> build() {
            return build("DelayedBatcher");
        }
    }
}
