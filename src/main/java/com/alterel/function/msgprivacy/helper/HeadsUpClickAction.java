/*
 * Handles a tap on the heads-up banner. It closes the banner with the CLICK cancel type and drops
 * the package's stored notifications. It then opens the original notification's content intent, or
 * the app's launch intent when there is none, and finally sends an ActiveReport.
 */
package com.alterel.function.msgprivacy.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alterel.function.msgprivacy.report.ActiveReport;
import com.alterel.ncmanager.core.store.NotifyStoreManager;
import com.alterel.ncmanager.util.IntentResolver;
import com.alterel.util.AppUtils;

final class HeadsUpClickAction implements HeadsUp.ClickListener {
    final Context context;
    final String packageName;
    final HeadsUpConfig info;

    HeadsUpClickAction(Context context, String packageName, HeadsUpConfig info) {
        this.context = context;
        this.packageName = packageName;
        this.info = info;
    }

    @Override
    public void onClick() {
        HeadsUpLauncher.cancel(context, HeadsUp.CancelType.CLICK);
        NotifyStoreManager.getInstance().removeByPackage(packageName);
        // The content intent is the one copied from the source notification in showHeadsUp. If its
        // sender has cancelled it, send throws, the error is only printed, and nothing is opened.
        if (info.contentIntent != null) {
            try {
                info.contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = AppUtils.getLaunchIntent(context, packageName);
            if (intent != null) {
                // Starting an activity from a non-Activity context such as the application context
                // needs NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentResolver.startIntent(context, intent);
            }
        }

        new ActiveReport().setScenario((byte) 3).setAction((byte) 2).send();
    }
}
