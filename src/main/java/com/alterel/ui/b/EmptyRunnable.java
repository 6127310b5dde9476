/*
 * Runnable posted by onShow after 300 ms; its run body does nothing.
 */
package com.alterel.ui.b;

class EmptyRunnable implements Runnable {
    private final NotificationCleanDialog dialog;

    EmptyRunnable(NotificationCleanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
    }
}
