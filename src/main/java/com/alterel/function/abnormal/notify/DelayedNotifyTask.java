/*
 * Runs on the background handler after a call ends and sends the cached payload through
 * NotifyUtils.sendNotification. Style 1 gives it id 0x101, so it replaces any current style 1
 * notification.
 */
package com.alterel.function.abnormal.notify;

import com.ixvatra.security.core.MoSecurityApplication;

/*
    Shows a notification that was cached during a phone call.
 */
class DelayedNotifyTask implements Runnable {

    final AbnormalScenePhoneListener listener;

    final AbnormalScenePhoneListener.NotifyPayload data;

    DelayedNotifyTask(AbnormalScenePhoneListener listener, AbnormalScenePhoneListener.NotifyPayload data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        MoSecurityApplication context = MoSecurityApplication.getInstance();

        boolean danger = this.data.danger;

        // Only the intent, title and content come from the payload; type, package and count keep
        // their NotificationParams defaults.
        NotificationParams p = new NotificationParams();
        p.context = context;
        p.intent = this.data.intent;
        p.title   = this.data.title;
        p.content = this.data.content;
        p.style = 1;
        p.ongoing = false;
        p.icon = null;
        p.dismissible = false;

        AbnormalNotificationManager.NotifyUtils.sendNotification(p);
    }
}
