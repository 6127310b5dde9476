/*
 * Parcelable wrapper that lets a StatusBarNotification cross the Binder interfaces in this
 * package. Writing delegates to the notification's own writeToParcel. Reading rebuilds it with
 * StatusBarNotification's parcel constructor through CREATOR, so both sides share the platform's
 * layout. A wrapper holding no notification writes nothing. The proxies therefore write a presence
 * flag of their own first.
 */
package com.alterel.ncmanager.ipc;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;

public class CMStatusBarNotification implements Parcelable {
    /**
     * Null when built with the no-argument constructor; getNotification then returns null.
     */
    StatusBarNotification notification;

    public CMStatusBarNotification() {}

    public CMStatusBarNotification(StatusBarNotification notification) {
        this.notification = notification;
    }

    public StatusBarNotification getNotification() {
        return notification;
    }

    public static final Parcelable.Creator<CMStatusBarNotification> CREATOR = new CMStatusBarNotificationCreator();

    /**
     * Reads exactly what writeToParcel wrote through StatusBarNotification's own format; CREATOR
     * reaches it via CMStatusBarNotificationCreator.
     */
    @TargetApi(18)
    public CMStatusBarNotification(Parcel parcel) {
        notification = new StatusBarNotification(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @TargetApi(18)
    public void writeToParcel(Parcel dest, int flags) {
        if (null != notification) {
            // On API 24+ writing may throw IllegalArgumentException; it is caught and logged
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    notification.writeToParcel(dest, flags);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                notification.writeToParcel(dest, flags);
            }
        }
    }
}
