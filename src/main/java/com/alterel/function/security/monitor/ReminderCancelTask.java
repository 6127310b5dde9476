/*
 * Cancels notification id 1281, the fixed id used by InstallMonitorTask.showSafeNotification, when
 * the background handler runs it 10 seconds after that notification is posted.
 */
package com.alterel.function.security.monitor;

import com.alterel.notification.NotificationCenter;

class ReminderCancelTask implements Runnable{
    final InstallMonitorTask owner;

    ReminderCancelTask(InstallMonitorTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NotificationCenter.getInstance().cancelNotification(1281);
    }
}
