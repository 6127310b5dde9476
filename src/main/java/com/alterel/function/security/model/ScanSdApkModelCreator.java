/*
 * Restores ScanSdApkModel objects from a Parcel. An empty instance is made and filled by the
 * inherited readFieldsFromParcel, so the parcel must hold the ScanMalApkModel layout, with the
 * base fields first.
 */
package com.alterel.function.security.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ScanSdApkModelCreator implements Parcelable.Creator<ScanSdApkModel> {
    ScanSdApkModelCreator() {

    }

    public ScanSdApkModel fromParcel(Parcel parcel) {
        ScanSdApkModel model = new ScanSdApkModel();
        model.readFieldsFromParcel(parcel);
        return model;
    }

    public ScanSdApkModel[] newArrayOf(int size) {
        return new ScanSdApkModel[size];
    }

    @Override
    public ScanSdApkModel createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public ScanSdApkModel[] newArray(int size) {
        return newArrayOf(size);
    }
}
