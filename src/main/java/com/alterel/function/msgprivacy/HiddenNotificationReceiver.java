/*
 * Handles notification click and cancel broadcasts, but only those whose "extra_from" is 1. A
 * click sends the notification's attached content intent, or else starts the package's launch
 * intent. It then clears that package's count and records a report. A cancel only clears the
 * count. Other actions, and null or empty actions, are ignored.
 */
package com.alterel.function.msgprivacy;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.commons.CMBaseReceiver;
import com.alterel.function.msgprivacy.helper.NotificationHelper;
import com.alterel.function.msgprivacy.report.ActiveReport;
import com.alterel.util.ActivityUtil;
import com.alterel.util.AppUtils;
import com.ixvatra.security.core.MoSecurityApplication;

public class HiddenNotificationReceiver extends CMBaseReceiver {

    @Override
    public void onPreReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        String action = intent.getAction();
        if (TextUtils.isEmpty(action))
            return;

        // A missing extra yields -1, so such intents match neither branch and nothing happens.
        int from = intent.getIntExtra("extra_from", -1);

        switch (action) {
            case "action_notification_click":
                if (from == 1) {
                    String pkg = intent.getStringExtra("extra_package_name");
                    // Sending a cancelled pending intent throws, so the whole launch is guarded
                    // and any failure is only logged.
                    try {
                        PendingIntent contentIntent
                                = (PendingIntent) intent.getParcelableExtra("extra_content_intent");
                        if (contentIntent != null) {
                            contentIntent.send();
                        } else {
                            // No content intent attached: fall back to launching the app itself
                            Intent nIntent = AppUtils.getLaunchIntentForPackage(MoSecurityApplication.getAppContext(), pkg);
                            if (nIntent != null) {
                                ActivityUtil.startActivitySafely(MoSecurityApplication.getAppContext(),
                                        nIntent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This sits outside the try, so the count is cleared even when the launch
                    // failed.
                    NotificationHelper.resetCount(pkg);

                    // Every handled click is reported, whether or not the launch succeeded.
                    new ActiveReport()
                            .setScenario((byte) 2)
                            .setAction((byte) 2)
                            .report();
                }
                break;

            case "action_notification_cancel":
                if (from == 1) {
                    String pkg = intent.getStringExtra("extra_package_name");
                    NotificationHelper.resetCount(pkg);
                }
                break;
        }
    }

    @Override
    public void onAsyncReceive(Context context, Intent intent) {
    }
}
