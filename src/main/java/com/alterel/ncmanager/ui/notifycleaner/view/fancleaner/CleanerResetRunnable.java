/*
 * Resets the cleaner's renderer and then calls its listener's onReset, renderer first; each step
 * is skipped when that field is null.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

class CleanerResetRunnable implements Runnable {

    final NotificationCleaner cleaner;

    CleanerResetRunnable(NotificationCleaner cleaner)
    {
        this.cleaner = cleaner;
    }

    public void run()
    {
        if (cleaner.renderer != null) {
            cleaner.renderer.reset();
        }
        if (cleaner.listener != null) {
            cleaner.listener.onReset();
        }
    }
}
