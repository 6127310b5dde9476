/*
 * Records a start time once, and an end time once unless overwrite is asked; stop before start
 * does nothing.
 */
package com.alterel.cleancloud.core.net;

public class ElapsedTimer {
    private volatile long startMs;
    private volatile long endMs;

    public void start() {
        // Double-checked so concurrent starts keep the first stamp.
        if (this.startMs == 0) {
            synchronized (this) {
                if (this.startMs == 0) {
                    startMs = System.currentTimeMillis();
                }
            }
        }
    }

    public void stop(boolean overwrite) {
        if (startMs == 0)
            return;

        if (0 == endMs || overwrite) {
            synchronized (this) {
                endMs = System.currentTimeMillis();
            }
        }
    }

}
