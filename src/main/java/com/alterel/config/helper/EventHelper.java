package com.alterel.config.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alterel.config.EventLogger;
import com.alterel.config.NotificationCenter;
import com.alterel.config.NotificationPanel;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.cmcm.lite.R;

/**
 * The cleaner's summary notification, which shows how many notifications are held and opens the
 * cleaner's list, and the cleaner's events, which go to the host's event logger.
 */
public class EventHelper {
    private static final String CATEGORY = "notification_cleaner";
    private static final String CHANNEL = "notification_cleaner";
    /** A resident id of this app, which NotificationBlocker never takes off the shade. */
    static final int SUMMARY_ID = 525;
    private final NotificationPanel host;

    public EventHelper(NotificationPanel host) {
        this.host = host;
    }

    private void log(String action) {
        EventLogger logger = host.getReporter();
        if (logger != null) logger.logEvent(CATEGORY, action);
    }

    public void reportEvent(int event) {
        log("event_" + event);
    }

    public void recordEvent(int mode) {
        log("record_" + mode);
    }

    /** The held list changed. */
    public void postEvent() {
        log("list_changed");
    }

    /** Notifications of this type were added or replaced: shows their count. */
    public void clearNotify(int type) {
        Context context = host.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int count = NotificationServiceClient.getInstance().getSize(type);
        if (count <= 0) {
            manager.cancel(SUMMARY_ID);
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.tools_avoid_bother_new), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = NotificationCenter.createBlackListIntent(context, 7, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(R.drawable.cm_logo_notification_normal_white)
                .setContentTitle(context.getResources().getQuantityString(R.plurals.nc_summary_title, count, count))
                .setContentIntent(PendingIntent.getActivity(context, SUMMARY_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        manager.notify(SUMMARY_ID, builder.build());
    }

    /** The held list was emptied or released: removes the summary. */
    public void cancelEvent(int event) {
        NotificationManager manager = (NotificationManager) host.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(SUMMARY_ID);
        log("cancel_" + event);
    }
}
