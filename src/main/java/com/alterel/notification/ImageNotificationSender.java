package com.alterel.notification;

import android.content.Context;
import android.graphics.Bitmap;

import com.alterel.notification.normal.ResultCallback;

/**
 * Posts the notify manager's notifications that carry a picture.
 */
public class ImageNotificationSender extends NotificationSender {

    public ImageNotificationSender(Context context) {
        super(context, "image");
    }

    public boolean show(int notifyId, CharSequence title, Bitmap picture, ResultCallback callback) {
        return post(notifyId, builder().setContentTitle(title).setLargeIcon(picture), callback);
    }
}
