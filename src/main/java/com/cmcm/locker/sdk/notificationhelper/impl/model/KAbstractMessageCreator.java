/*
 * Rebuilds KAbstractMessage objects from a Parcel for Android's Parcelable machinery, with the
 * untyped creator methods forwarding to the typed helpers.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

import android.os.Parcel;
import android.os.Parcelable;

final class KAbstractMessageCreator implements Parcelable.Creator {
    public KAbstractMessage createMessage(Parcel source) {
        return new KAbstractMessage(source);
    }

    public KAbstractMessage[] createMessageArray(int size) {
        return new KAbstractMessage[size];
    }

    /**
     * Returns a KAbstractMessage array of the given length, filled with nulls; a negative size
     * throws NegativeArraySizeException.
     */
    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createMessage(source);
    }
}
