/*
 * Rebuilds ScanMalApkModel objects from a Parcel for Android's Parcelable machinery.
 * createFromParcel makes an empty model through the no-argument constructor and lets
 * readFieldsFromParcel fill it, so no tip refresh or package query runs during the restore.
 */
package com.alterel.function.security.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ScanMalApkModelCreator implements Parcelable.Creator<ScanMalApkModel> {
    ScanMalApkModelCreator() {

    }

    public ScanMalApkModel fromParcel(Parcel parcel) {
        ScanMalApkModel model = new ScanMalApkModel();
        model.readFieldsFromParcel(parcel);
        return model;
    }

    public ScanMalApkModel[] newArrayOf(int size) {
        return new ScanMalApkModel[size];
    }

    @Override
    public ScanMalApkModel createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public ScanMalApkModel[] newArray(int size) {
        return newArrayOf(size);
    }
}
