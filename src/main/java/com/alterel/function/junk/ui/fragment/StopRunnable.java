/*
 * When the fragment holds a result page manager, this calls its isShowing; otherwise it does
 * nothing.
 */
package com.alterel.function.junk.ui.fragment;

class StopRunnable implements Runnable {
    final JunkCleanFragment fragment;

    StopRunnable(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.resultPageManager != null) {
            this.fragment.resultPageManager.isShowing();
        }
    }
}
