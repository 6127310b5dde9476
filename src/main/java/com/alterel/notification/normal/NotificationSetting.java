package com.alterel.notification.normal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How one of the app's notifications is shown: its id and id range type, its queue level and
 * priority, timing and style, and its flags. It crosses the notify manager's binder, so the
 * parcel order is the one NotificationSettingCreator reads.
 */
public class NotificationSetting implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<NotificationSetting> CREATOR = new NotificationSettingCreator();

    public int notifyId;
    /** 1: ids 0..4095 (the senders that name no type), 2: ids 12304..12441. */
    public int idType = 1;
    public int level;
    public int priority;
    public int showType;
    public int timeType;
    public int textStyle;
    public int displayType;
    public long timestamp;
    public boolean sound;
    public boolean vibrate;
    public boolean lights;
    public boolean ongoing;
    public boolean blockable;
    public boolean autoCancel;
    public boolean showWhen;
    public boolean headsUp;
    public boolean clearable;
    public boolean forceShow;
    // Read by NotificationCenter on the sending side; they do not cross the binder.
    /** Which of the custom layouts (2..7) shows the notification. */
    public int layoutType;
    public boolean important;
    public boolean showNotify;
    public boolean showPopup;
    public boolean oemExempt;
    public boolean oemAllowed;
    public String packageName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notifyId);
        dest.writeInt(idType);
        dest.writeInt(level);
        dest.writeInt(priority);
        dest.writeInt(showType);
        dest.writeInt(timeType);
        dest.writeInt(textStyle);
        dest.writeInt(displayType);
        dest.writeLong(timestamp);
        dest.writeBooleanArray(new boolean[]{sound, vibrate, lights, ongoing, blockable,
                autoCancel, showWhen, headsUp, clearable, forceShow});
    }
}
