/*
 * Rebuilds an ApkResultImpl from a Parcel for IApkResult.CREATOR. Fields are read by position, in
 * the exact order ApkResultImpl.writeToParcel writes them: package name, label, version, hex
 * flags, then the virus, adware and payment records. Changing one side without the other shifts
 * every later read.
 */
package com.alterel.function.security.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ApkResultCreator implements Parcelable.Creator{
    @Override
    public Object createFromParcel(Parcel source) {
        return readApkResult(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newApkResultArray(size);
    }

    public IApkResult readApkResult(Parcel in) {
        ApkResultImpl result = new ApkResultImpl();
        result.packageName = in.readString();
        result.label = in.readString();
        result.version = in.readString();
        result.hexFlags = in.readString();
        result.virusData = VirusDataImpl.readFromParcel(in);
        result.adwareData = AdwareDataImpl.readFromParcel(in);
        result.paymentData = PaymentDataImpl.readFromParcel(in);
        return result;
    }

    public IApkResult[] newApkResultArray(int size) {
        return new IApkResult[size];
    }
}
