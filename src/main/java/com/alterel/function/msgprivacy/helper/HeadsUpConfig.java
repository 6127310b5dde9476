/*
 * Holds the options for one heads-up. HeadsUpLauncher.show copies them into a HeadsUp, and id
 * becomes the key that a later heads-up with the same id replaces. iconRes goes in as the count,
 * which HeadsUpManager later uses as the system notification's icon.
 */
package com.alterel.function.msgprivacy.helper;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.view.View;

public class HeadsUpConfig {
    public int id;
    public String title;
    public CharSequence content;
    public int iconRes;
    public long timeout;
    public Bitmap largeIcon;
    public PendingIntent contentIntent;
    public View contentView;
    public HeadsUp.ClickListener clickListener;
    public HeadsUp.CancelListener cancelListener;
    public HeadsUp.TouchListener touchListener;

    public boolean dismissible = false;
    public boolean expanded = false;//展开
    public boolean sticky;
    public boolean shown = true;
    public boolean clickable = false;
}
