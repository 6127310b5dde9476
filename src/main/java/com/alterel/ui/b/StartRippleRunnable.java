/*
 * Starts the ripple animation when posted from onCreateContent; rippleView must already be
 * assigned when it runs.
 */
package com.alterel.ui.b;

class StartRippleRunnable implements Runnable {
    private final NotificationCleanDialog dialog;

    StartRippleRunnable(NotificationCleanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.rippleView.startRipple();
    }
}
