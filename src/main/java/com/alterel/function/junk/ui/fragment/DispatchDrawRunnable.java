package com.alterel.function.junk.ui.fragment;

/**
 * Shows the scan result in the clean fragment once its page has been drawn.
 */
class DispatchDrawRunnable implements Runnable {
    final JunkCleanDispatchListener listener;

    DispatchDrawRunnable(JunkCleanDispatchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!this.listener.owner.destroyed) {
            this.listener.owner.showScanResult();
        }
    }
}
