/*
 * Mutable parameter bundle filled by callers and passed to NotifyUtils.sendNotification, which
 * reads its context, intent, title, icon and style.
 */
package com.alterel.function.abnormal.notify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class NotificationParams {

    public Context context;

    public Intent intent;

    public CharSequence title;

    public CharSequence content;

    /**
     * The default of -1 selects notification id 0x102 in sendNotification; both callers here set
     * 1.
     */
    public short style = -1;

    public int count = -1;

    public Bitmap icon;

    public boolean ongoing = false;

    public String extra;

    public short type;

    public String packageName;

    public String appLabel;

    public boolean dismissible = true;
}
