/*
 * Asks the activity's autostart service to disable one package, and does nothing when the service
 * is absent.
 */
package com.alterel.function.abnormal.ui;

import android.os.RemoteException;

class RemoteCallTask implements Runnable {
    final AbnormalNotifyActivity activity;
    final String packageName;

    RemoteCallTask(AbnormalNotifyActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (activity.autostartService != null) {
            // A failed remote call is only printed, and the task ends normally.
            try {
                activity.autostartService.disableApp(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
