/*
 * Untyped Parcelable.Creator installed as CMStatusBarNotification.CREATOR: createFromParcel and
 * newArray return Object and delegate to typed helpers, so callers cast the result.
 */
package com.alterel.ncmanager.ipc;

import android.os.Parcel;
import android.os.Parcelable;

final class CMStatusBarNotificationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public CMStatusBarNotification fromParcel(Parcel parcel) {
        // Reads one CMStatusBarNotification from the parcel's current position.
        return new CMStatusBarNotification(parcel);
    }

    public CMStatusBarNotification[] createArray(int size) {
        // Array elements start as null; the framework fills them when reading typed arrays.
        return new CMStatusBarNotification[size];
    }

}
