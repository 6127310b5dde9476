/*
 * Dismiss callback for the swipeable list that turns a finished row animation into adapter
 * changes. Positions arrive in list coordinates and are shifted by the header count before the
 * adapter is indexed. A swipe-back removes the row and queues message 1 while the cleaner is busy.
 * A swipe-out removes the row, dismisses status 0 notifications, may refresh status, checks auto
 * loading, finishes the screen when the list empties and reports analytics.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import com.alterel.entity.NotifyEntry;
import com.alterel.ncmanager.data.report.NcAnalytics;
import com.alterel.ncmanager.ui.notifycleaner.view.swipe.NCSwipeableListView;

class SwipeDismissListener implements NCSwipeableListView.DismissCallback {
    final JunkNotificationWrapper wrapper;

    SwipeDismissListener(JunkNotificationWrapper junkLoaderWrapper) {
        this.wrapper = junkLoaderWrapper;
    }

    /**
     * Every row may be dismissed.
     */
    @Override
    public boolean canDismiss(int i) {
        return true;
    }

    @Override
    public void onDismiss(int i, boolean z) {
        // Example: with one header view, list position 3 maps to adapter index 2.
        int adjustedPosition = i - this.wrapper.listView.getHeaderViewsCount();
        if (!z) {
            this.wrapper.listAdapter.removeItem(adjustedPosition);
            if (this.wrapper.isCleanerBusy()) {
                this.wrapper.messageHandler.sendEmptyMessageDelayed(1, 0);
            }
            return;
        }
        // A null entry at that index leaves the list untouched and reports nothing.
        NotifyEntry notifyEntry = this.wrapper.listAdapter.getItem(adjustedPosition);
        if (notifyEntry != null) {
            this.wrapper.setCleanerEnabled();
            this.wrapper.listAdapter.removeItem(adjustedPosition);
            if (notifyEntry.status == 0) {
                this.wrapper.dismissNotification(notifyEntry.notification);
                // Status is refreshed only while message 2001 is still queued on the handler.
                if (hasPendingClear()) {
                    this.wrapper.refreshNotifyStatus();
                }
                this.wrapper.checkAutoLoad();
            }
            // Once the last row is gone, the wrapper finishes with its exit animation.
            if (this.wrapper.listAdapter.isEmpty()) {
                this.wrapper.finishWithAnimation(false, true, (byte) 2, 1);
            }
            reportDismissed(notifyEntry);
        }
    }

    private void reportDismissed(NotifyEntry notifyEntry) {
        // A package name is reported only for status 0 entries; every other entry reports null.
        String packageName = notifyEntry.status == 0 ? String.valueOf(notifyEntry.notification.packageName) : null;
        NcAnalytics.reportDismiss(this.wrapper.notifyMode, (byte) 4, packageName);
    }

    private boolean hasPendingClear() {
        return this.wrapper.messageHandler.hasMessages(2001);
    }
}
