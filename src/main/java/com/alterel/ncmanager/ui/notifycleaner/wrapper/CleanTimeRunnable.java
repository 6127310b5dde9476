/*
 * Stores the current wall-clock time, in milliseconds, for the wrapper's notify mode through
 * NotificationServiceClient.setInterval.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import com.alterel.ncmanager.core.NotificationServiceClient;

class CleanTimeRunnable implements Runnable {
    final JunkNotificationWrapper wrapper;

    CleanTimeRunnable(JunkNotificationWrapper junkLoaderWrapper) {
        this.wrapper = junkLoaderWrapper;
    }

    @Override
    public void run() {
        // The time is taken when the task runs, not when it is posted, so a delayed post stores
        // the later time.
        long cleanTime = System.currentTimeMillis();
        NotificationServiceClient.getInstance().setInterval(this.wrapper.notifyMode, cleanTime);
    }
}
