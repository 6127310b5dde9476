/*
 * Posted to the background thread on a digest click. enabled holds the state before the click, so
 * the runnable calls setSwitch with the negated value and 2.
 */
package com.alterel.ncmanager.ui.notifysettings;

import com.alterel.ncmanager.core.NotificationServiceClient;

class ToggleCoreRunnable implements Runnable {
    final NCDisturbSettingsActivity activity;
    final boolean enabled;

    ToggleCoreRunnable(NCDisturbSettingsActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        NotificationServiceClient.getInstance().setSwitch(!enabled, 2);
    }
}
