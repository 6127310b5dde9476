/*
 * Limits redraw requests: a forced request always calls onInvalidate, which subclasses override. A
 * plain request within 15 ms of the last accepted one is dropped.
 */
package com.alterel.ui.widget;

public class ThrottledInvalidator {

    private long lastInvalidateTime = 0;

    public ThrottledInvalidator() {}

    public synchronized void requestInvalidate(boolean force) {
        if (force)
            onInvalidate();
        else 
        {
            long now = System.currentTimeMillis();
            // Example: plain requests at 100, 110 and 116 ms run, are dropped, and run; forced
            // requests never reset this timer.
            if (now - lastInvalidateTime < 15)
                return;
            lastInvalidateTime = System.currentTimeMillis();
            onInvalidate();
        }
    }

    protected void onInvalidate() {
    }
}
