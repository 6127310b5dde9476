package com.alterel.entity;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

/**
 * The fields of a posted notification that the cleaner keeps: its texts from the extras, its
 * intent and, unless textOnly, its bitmaps.
 */
public class NotificationInfo {
    public CharSequence packageName;
    public CharSequence tag;
    public int id;
    public CharSequence title;
    public CharSequence description;
    public CharSequence label;
    public CharSequence realKey;
    public long time;
    public PendingIntent pendingIntent;
    public Bitmap bitmap;
    public Bitmap largeIcon;
    /** A group summary: its messages arrive as their own notifications. */
    public boolean ignored;

    public NotificationInfo(StatusBarNotification sbn, boolean textOnly) {
        Notification notification = sbn.getNotification();
        packageName = sbn.getPackageName();
        tag = sbn.getTag();
        id = sbn.getId();
        realKey = sbn.getKey();
        time = notification.when > 0 ? notification.when : sbn.getPostTime();
        pendingIntent = notification.contentIntent;
        ignored = (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0;
        Bundle extras = notification.extras;
        if (extras == null) {
            return;
        }
        title = extras.getCharSequence(Notification.EXTRA_TITLE);
        description = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        if (description == null) {
            description = extras.getCharSequence(Notification.EXTRA_TEXT);
        }
        label = extras.getCharSequence(Notification.EXTRA_SUB_TEXT);
        if (!textOnly) {
            Object picture = extras.get(Notification.EXTRA_PICTURE);
            bitmap = picture instanceof Bitmap ? (Bitmap) picture : null;
            Object icon = extras.get(Notification.EXTRA_LARGE_ICON);
            largeIcon = icon instanceof Bitmap ? (Bitmap) icon : null;
        }
    }
}
