/*
 * Decides whether to post the junk-cache push notification. If every gate passes, it builds the
 * click intent, the dismiss broadcast and a rotating title, then posts a ShowNotificationTask to
 * the main looper 1.5 seconds later. The gates read CmConfigPrefs: the clean-cache switch comes
 * first. Users who never used junk must wait 24 hours after install and after the last popup.
 * Users who did are held by a per-user interval in days, counted from the last push and from the
 * last junk use. A flat 24 hours since the last push applies to everyone. ShowNotificationTask
 * writes the gate timestamps only when showing succeeds.
 */
package com.alterel.function.junk.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alterel.function.junk.ui.activity.JunkManagerActivity;
import com.alterel.notification.normal.NotificationContent;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.AppFilter;
import com.alterel.util.LogUtil;
import com.cmcm.lite.R;

public class JunkPushNotifier {

    public void showPushNotification() {
        Context context = AppFilter.getAppContext();
        final CmConfigPrefs settings = CmConfigPrefs.getInstance(context);

        if (!settings.isCleanCacheSwitchOn()) {
            LogUtil.logNotification("[CacheScanPush]show failed - switch off");
            return;
        }

        long now = System.currentTimeMillis();

        // A used time of 0 marks a user who never opened junk clean; 86400000 ms is one day.
        if (settings.getFeatureUsedTime("JUNK") == 0) {
            long current = now - settings.getCmFirstInstallTime();
            if (current < 86400000L) {
                LogUtil.logNotification("[CacheScanPush]show failed - not used junk & time limit " +
                        "current:" + current);
                return;
            }
            // A popup time of 0 means no popup has been shown yet, so only the install-age gate
            // applies.
            long lastShowTime = settings.getJunkUsedNotificationPopupTime();
            if (lastShowTime > 0) {
                current = now - lastShowTime;
                if (current < 86400000L) {
                    LogUtil.logNotification("[CacheScanPush]show failed - not used junk & " +
                            "action time limit current:"+current);
                    return;
                }
            }
        } else {
            int intervalDays = settings.getJunkCacheNotifyShowInterval();

            long current = now - settings.getCacheScanIntervalTime();
            // intervalDays is widened to long before the multiply, so large day counts cannot
            // overflow int; example: 3 days gives 259200000 ms, so a push sent 2 days ago fails
            // here.
            long limit = intervalDays * 86400000L;

            if (current < limit) {
                LogUtil.logNotification("[CacheScanPush]show failed - push interval limit " +
                        "current:" + current / 86400000L
                         + " limit:" + intervalDays);
                return;
            }

            // The same limit is measured again from the last time the user opened junk clean, so
            // recent use also suppresses the push.
            current = now - settings.getFeatureUsedTime("JUNK");

            if (current < limit) {
                LogUtil.logNotification("[CacheScanPush]show failed - used interval limit " +
                        "current:" + current / 86400000L +
                         " limit:" + intervalDays);
                return;
            }
        }

        // Applies to both branches; for users of junk it only adds anything when the interval is
        // below one day, since a limit of a day or more already covers it.
        if ((now - settings.getCacheScanIntervalTime()) <
                86400000L) {
            LogUtil.logNotification("[CacheScanPush]show failed - push too frequently in 24h");
            return;
        }

        // Tapping opens JunkManagerActivity with from type 1 as a byte, which onCreate reads as a
        // notification launch, reports a click and adjusts the interval with 2.
        final Intent intent = new Intent(context, JunkManagerActivity.class);
        intent.putExtra(JunkManagerActivity.EXTRA_FROM_TYPE, (byte)1);
        intent.putExtra("extra_from", 1);

        // The dismiss broadcast carries exactly the extras JunkNotificationReceiver checks: from 1
        // and notification id 4.
        Intent mIntent = new Intent(context, JunkNotificationReceiver.class);
        mIntent.putExtra("extra_from", 1);
        mIntent.putExtra("extra_notifyid", 4);

        final NotificationContent notification = new NotificationContent();
        setNotificationTitle(context, notification);

        // Request code 0 with FLAG_ONE_SHOT lets the dismiss broadcast fire once.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 0, mIntent, PendingIntent.FLAG_ONE_SHOT);

        // The delayed task runs on the main looper whichever thread calls this method, and nothing
        // is recorded until it runs.
        Handler handler = new Handler(context.getMainLooper());
        handler.postDelayed(new ShowNotificationTask(this, notification, intent, pendingIntent,
                context, settings),
                1500L);
    }

    // rotates through the three title texts on each push
    private void setNotificationTitle(Context context, NotificationContent content) {
        if (CmConfigPrefs.getInstance(context).getNotifyJunkCacheForDays() == 0) {
            content.title = context.getString(R.string.junk_notify_new_title1);
            content.subText = context.getString(R.string.junk_notify_new_title1);
            CmConfigPrefs.getInstance(context).setNotifyJunkCacheForDays(1);
        } else if (CmConfigPrefs.getInstance(context).getNotifyJunkCacheForDays() == 1) {
            content.title = context.getString(R.string.junk_notify_new_title2);
            content.subText = context.getString(R.string.junk_notify_new_title2);
            CmConfigPrefs.getInstance(context).setNotifyJunkCacheForDays(2);
        } else {
            content.title = context.getString(R.string.junk_notify_new_title3);
            content.subText = context.getString(R.string.junk_notify_new_title3);
            CmConfigPrefs.getInstance(context).setNotifyJunkCacheForDays(0);
        }
    }
}
