/*
 * Rebuilds a NotificationSetting from a Parcel for Android's Parcelable machinery:
 * createFromParcel delegates to readSetting and newArray to createSettingArray.
 */
package com.alterel.notification.normal;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationSettingCreator
        implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readSetting(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createSettingArray(size);
    }

    /**
     * Parcel reads are positional, so this order of eight ints, one long and then the flag array
     * has to match the order the fields were written in; reordering one side shifts every later
     * value.
     */
    public NotificationSetting readSetting(Parcel souce) {
        NotificationSetting setting = new NotificationSetting();
        setting.notifyId = souce.readInt();
        setting.idType = souce.readInt();
        setting.level = souce.readInt();
        setting.priority = souce.readInt();
        setting.showType = souce.readInt();
        setting.timeType = souce.readInt();
        setting.textStyle = souce.readInt();
        setting.displayType = souce.readInt();
        setting.timestamp = souce.readLong();

        // The flags arrive as one boolean array and are applied only when it has exactly ten
        // entries. A null array or one of nine entries leaves every flag at the value a new
        // NotificationSetting starts with.
        boolean[] values = souce.createBooleanArray();
        if ((values != null) && (values.length == 10)) {
            setting.sound = values[0];
            setting.vibrate = values[1];
            setting.lights = values[2];
            setting.ongoing = values[3];
            setting.blockable = values[4];
            setting.autoCancel = values[5];
            setting.showWhen = values[6];
            setting.headsUp = values[7];
            setting.clearable = values[8];
            setting.forceShow = values[9];
        }
        return setting;
    }

    public NotificationSetting[] createSettingArray(int size) {
        return new NotificationSetting[size];
    }
}
