package com.alterel.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.reflect.Field;

/**
 * Puts a notification built without a builder on a channel (needed from Android 8), creating the
 * channel on first use under its id.
 */
public class NotificationChannelHelper {

    @TargetApi(26)
    public static void setChannelId(Notification notification, String channelId) {
        Context context = MoSecurityApplication.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        try {
            Field field = Notification.class.getDeclaredField("mChannelId");
            field.setAccessible(true);
            field.set(notification, channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
