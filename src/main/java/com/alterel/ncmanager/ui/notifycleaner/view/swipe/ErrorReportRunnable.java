/*
 * Passes an error message, its throwable and a fatal flag to the notification host from
 * NotificationCenter when run. Nothing is logged if no host is registered at that moment.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.swipe;

import com.alterel.config.NotificationCenter;
import com.alterel.config.NotificationHost;

class ErrorReportRunnable implements Runnable {
    final String message;
    final Throwable throwable;
    final NCSwipeableListView listView;
    final boolean fatal;

    ErrorReportRunnable(NCSwipeableListView nCSwipeableListView, String str, Throwable th, boolean z) {
        this.listView = nCSwipeableListView;
        this.message = str;
        this.throwable = th;
        this.fatal = z;
    }

    @Override
    public void run() {
        // The host is looked up when the task runs, not when it is built, so a host registered in
        // between still gets the report.
        NotificationHost blackListItem = NotificationCenter.getInstance().getHost().getNotificationHost();
        if (blackListItem != null) {
            blackListItem.logError(this.message, this.throwable, this.fatal);
        }
    }
}
