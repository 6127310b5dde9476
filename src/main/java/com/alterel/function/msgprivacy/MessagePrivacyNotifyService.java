/*
 * Runs aggregate-notification updates and cancellations away from the caller. The static send
 * methods build an explicit intent carrying one of two action strings and start this service
 * through ServiceLauncher. onHandleIntent then maps the action back to the matching
 * NotificationHelper call. As an IntentService, it queues intents and handles them one at a time
 * on a worker thread.
 */
package com.alterel.function.msgprivacy;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.function.msgprivacy.helper.NotificationHelper;
import com.alterel.service.ServiceLauncher;
import com.ixvatra.security.core.MoSecurityApplication;

public class MessagePrivacyNotifyService extends IntentService {

    private final static String ACTION_CANCEL_NOTIFICATION = "action_cancel_notification";
    private final static String ACTION_UPDATE_NOTIFICATION = "action_update_notification";

    public MessagePrivacyNotifyService() {
        super("MessagePrivacyNotifyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;

        String action = intent.getAction();
        if (TextUtils.isEmpty(action))
            return;

        // Unrecognised actions fall through both branches and are dropped.
        if (action.equals(ACTION_UPDATE_NOTIFICATION)) {
            NotificationHelper.showAggregateSummary();
        } else if (action.equals(ACTION_CANCEL_NOTIFICATION)) {
            NotificationHelper.cancelAggregateNotification();
        }
    }

    /**
     * Uses the application context, so callers need no context of their own; the actual cancel
     * happens later in onHandleIntent.
     */
    public static void sendCancelNotification() {
        Context context = MoSecurityApplication.getAppContext();
        Intent intent = new Intent();
        intent.setClass(context, MessagePrivacyNotifyService.class);
        intent.setAction(ACTION_CANCEL_NOTIFICATION);
        ServiceLauncher.startService(context, intent);
    }

    public static void sendUpdateNotification() {
        Context context = MoSecurityApplication.getAppContext();
        Intent intent = new Intent();
        intent.setClass(context, MessagePrivacyNotifyService.class);
        intent.setAction(ACTION_UPDATE_NOTIFICATION);
        ServiceLauncher.startService(context, intent);
    }
}
