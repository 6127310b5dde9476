/*
 * Runnable that asks the activity's autostart service to reload. It does nothing when the service
 * is null and prints any RemoteException instead of rethrowing it.
 */
package com.alterel.function.abnormal.ui;

import android.os.RemoteException;

class ServiceDisconnectTask implements Runnable {
    final AbnormalNotifyActivity activity;

    ServiceDisconnectTask(AbnormalNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.autostartService == null) {
        } else {
            try {
                activity.autostartService.reload();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
