/*
 * Shared base for the VPN notifications. The constructor gets the notification manager and, from
 * Android O, creates a low-importance channel. Subclasses build from the base builder and the
 * custom layout. show and cancel post or remove the notification under one fixed static id, so
 * showing any notifier replaces whatever was posted before, and cancel removes whatever is shown.
 */
package com.alterel.vpn.background.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.alterel.vpn.R;

/**
 * 管理Vpn通知栏显示
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseNotifier implements VpnNotifier {

    protected Context context;
    protected NotificationManager notificationManager;
    protected NotificationChannel channel;
    /**
     * Static and shared by every notifier and by VpnService.startForeground, so all of them use
     * one notification slot.
     */
    public static int notificationId = 0x200000;

    @SuppressLint("WrongConstant")
    public BaseNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a second one, so each
            // new notifier can call this.
            channel = new NotificationChannel("notification_vpn_safe", "notification_vpn_safe",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 构建一个基本的通知栏，设置icon
     */
    protected Notification buildBaseNotification() {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one created in the constructor, or Android O and later
            // will not show the notification.
            builder = new NotificationCompat.Builder(context, "notification_vpn_safe");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        // Title and text are left empty because subclasses replace the content view with the
        // custom layout.
        builder.setSmallIcon(R.drawable.main_icon_36_white)
                .setContentTitle("")
                .setContentText("");
        Notification n = builder.build();
        return n;
    }

    protected RemoteViews createRemoteViews() {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_vpn);
        return remoteViews;
    }


    @Override
    public void show() {
        Notification notification = buildNotification();
        try {
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        try {
            notificationManager.cancel(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a ConnectedNotifier; VpnManager uses it only to cancel, which works on the
     * shared id whatever the subclass.
     */
    public static BaseNotifier createNotifier(Context context) {
        return new ConnectedNotifier(context);
    }

}
