/*
 * When run, it turns the client switch off with setSwitch(false, 1); the activity holds a single
 * static instance of it.
 */
package com.alterel.ncmanager.ui.notifysettings;

import com.alterel.ncmanager.core.NotificationServiceClient;

final class ResetStateRunnable implements Runnable {
    ResetStateRunnable() {
    }

    @Override
    public void run() {
        NotificationServiceClient.getInstance().setSwitch(false, 1);
    }
}
