/*
 * Posts the prepared junk notification when run on the main thread. It fills in id 4, auto-cancel,
 * forced display, layout 7, the click and delete intents, the body text, a clean button label and
 * an icon. Only when NotificationCenter reports success does it stamp the last-push and last-popup
 * times that JunkPushNotifier's gates read, and report a show statistic.
 */
package com.alterel.function.junk.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alterel.function.reporting.PushStat;
import com.alterel.notification.normal.NotificationContent;
import com.alterel.notification.normal.NotificationSetting;
import com.alterel.notification.NotificationCenter;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.LogUtil;
import com.cmcm.lite.R;

class ShowNotificationTask implements Runnable {

    final JunkPushNotifier owner;
    final NotificationContent notification;
    final Intent intent;
    final PendingIntent pendingIntent;
    final Context context;
    final CmConfigPrefs settings;

    ShowNotificationTask(JunkPushNotifier notifier, NotificationContent content, Intent intent,
            PendingIntent pendingIntent, Context context, CmConfigPrefs settings) {

        this.owner = notifier;
        this.notification = content;
        this.intent = intent;
        this.pendingIntent = pendingIntent;
        this.context = context;
        this.settings = settings;

    }

    @Override
    public void run() {
        NotificationSetting setting = new NotificationSetting();
        // Id 4 ties this notification to the dismiss broadcast, to JunkNotificationReceiver's
        // check and to the cancel in JunkManagerActivity.onCreate.
        setting.notifyId = 4;
        setting.autoCancel = true;
        // 7 is the layout: the text, a right-hand button text and a centre icon.
        setting.layoutType = 7;
        setting.forceShow = true;

        notification.mode = 2;
        notification.clickIntent = intent;
        notification.deleteAction = pendingIntent;
        // The body repeats the subText chosen by the title rotation.
        notification.text = notification.subText;
        notification.buttonText = context
                .getString(R.string.notification_clean);
        notification.centerIcon = R.drawable.notifications_ico_junk;

        boolean success = NotificationCenter.getInstance().showNotification(setting,
                notification);
        // On failure no time is stamped, so the next showPushNotification call is not held back by
        // the 24-hour gates on account of this attempt.
        if (success) {
            LogUtil.logNotification("[CacheScanPush]show success");
            settings.setCacheScanIntervalTime(System.currentTimeMillis());
            settings.setJunkUsedNotificationPopupTime(System.currentTimeMillis());
            PushStat.forShowType((byte) 2).report();
        }
    }

}
