package com.alterel.func.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * LabelNameModel's parcel creator.
 */
final class LabelNameModelCreator implements Parcelable.Creator<LabelNameModel> {
    @Override
    public LabelNameModel createFromParcel(Parcel in) {
        return new LabelNameModel(in);
    }

    @Override
    public LabelNameModel[] newArray(int size) {
        return new LabelNameModel[size];
    }
}
