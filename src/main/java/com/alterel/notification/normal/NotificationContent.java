package com.alterel.notification.normal;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Plain holder of notification fields; notifyId -1 means no id was assigned.
 */
public class NotificationContent {
    public int mode = 2;
    public int iconId;
    public CharSequence text;
    public CharSequence title;
    public Bitmap largeIcon;
    public CharSequence ticker;
    public int largeIconId;
    public Uri soundUri;
    public int actionType;
    public int repeatCount = 0;
    public PendingIntent contentIntent;
    public Intent clickIntent;
    public PendingIntent deleteAction;
    public Intent deleteIntent;
    public CharSequence subText;
    public CharSequence contentText;
    public Bitmap bigPicture;
    public int notifyId = -1;
    public String tag;
    // Logo type for NotificationCenter's small icon: 1 the normal logo, 2 the warning one.
    public int iconType = 1;
    // Read by NotificationCenter's layouts and by the notify manager's plain notification.
    public Uri iconUri;
    public Bitmap appIcon;
    public CharSequence buttonText;
    public int buttonIcon;
    public int centerIcon;
    public int requestCode;
    public CharSequence notifyTitle;
    public int notifyContent;
    public String notifyExtra;
}
