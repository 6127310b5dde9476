/*
 * Runs at the tap timeout or directly on a quick release: it clears the pending flag and starts a
 * 140 ms press highlight.
 */
package com.alterel.ui.widget;

class TapTimeoutRunnable implements Runnable {
    final RippleEffect ripple;

    TapTimeoutRunnable(RippleEffect effect) {
        this.ripple = effect;
    }

    public void run() {
        ripple.tapPending = false;
        ripple.startPressFade(140L);
    }
}
