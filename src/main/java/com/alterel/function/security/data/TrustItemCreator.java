/*
 * Rebuilds a TrustItem from a Parcel, acting as a Parcelable.Creator. Parcel reads go by position,
 * so the parcel must hold exactly type, key, state, name, description, value and timestamp, in
 * that order and with these int, string and long types.
 */
package com.alterel.function.security.data;

import android.os.Parcel;
import android.os.Parcelable;

final class TrustItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readTrustItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTrustItemArray(size);
    }

    public TrustItem readTrustItem(Parcel in) {
        TrustItem result = new TrustItem();
        result.type = in.readInt();
        result.key = in.readString();
        result.state = in.readInt();
        result.name = in.readString();
        result.description = in.readString();
        result.value = in.readString();
        result.timestamp = in.readLong();
        return result;
    }

    public TrustItem[] newTrustItemArray(int size) {
        return new TrustItem[size];
    }
}
