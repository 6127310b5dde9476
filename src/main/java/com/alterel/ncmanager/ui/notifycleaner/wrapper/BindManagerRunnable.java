/*
 * When run, attaches the overlay controller to the wrapper's current activity, passing 1 as the
 * second argument.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import com.alterel.config.OverlayController;

class BindManagerRunnable implements Runnable {
    final JunkNotificationWrapper wrapper;
    final OverlayController manager;

    BindManagerRunnable(JunkNotificationWrapper junkLoaderWrapper, OverlayController controller) {
        this.wrapper = junkLoaderWrapper;
        this.manager = controller;
    }

    @Override
    public void run() {
        // getActivity() is read when the task runs, and it returns null if the fragment has been
        // detached by then.
        this.manager.attachToActivity(this.wrapper.getActivity(), 1);
    }
}
