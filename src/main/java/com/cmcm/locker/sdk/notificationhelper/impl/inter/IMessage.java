/*
 * Message contract combining Parcelable, ordering among messages and a long timestamp accessor.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.inter;

import android.os.Parcelable;

public interface IMessage extends Parcelable, Comparable<IMessage> {
    long getTimestamp();
}
