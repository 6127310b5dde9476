/*
 * Writes one debug line with the notify-enabled flag and the show and handle lists, reading them
 * from the activity's settings when it runs, not when it is posted.
 */
package com.alterel.ncmanager.ui.notifysettings;

import com.alterel.ncmanager.data.report.DataLogger;

class LogStateRunnable implements Runnable {
    final NCDisturbSettingsActivity activity;

    LogStateRunnable(NCDisturbSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean enable = activity.settings.isNotifyEnabled();
        String allowList = activity.settings.getShowList();
        String handleList = activity.settings.getHandleList();
        DataLogger.logDebug(NCDisturbSettingsActivity.TAG, "[Quiet Notifications] notificationEnable: " + enable + ", notificationShowList: " + allowList + ", notificationHandleList: " + handleList);
    }
}
