/*
 * Rebuilds HighRiskInfo objects from a Parcel by reading values in exactly the order writeToParcel
 * wrote them, and allocates typed arrays for the Parcelable framework.
 */
package com.alterel.function.security.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class HighRiskInfoCreator implements Parcelable.Creator<HighRiskInfo> {
    @Override
    public HighRiskInfo createFromParcel(Parcel source) {
        return readHighRiskInfo(source);
    }

    @Override
    public HighRiskInfo[] newArray(int size) {
        return newHighRiskInfoArray(size);
    }

    public HighRiskInfo readHighRiskInfo(Parcel in) {
        HighRiskInfo riskInfo = new HighRiskInfo();

        riskInfo.setFilePath(in.readString());
        riskInfo.setTitle(in.readString());
        riskInfo.setMd5(in.readString());
        riskInfo.setSha1(in.readString());
        riskInfo.setCertificate(in.readString());
        // A null digest from the parcel becomes an empty string through setDigest, so a null
        // digest does not survive the round trip.
        riskInfo.setDigest(in.readString());
        riskInfo.setPackageName(in.readString());
        // Any int other than 1 yields false.
        riskInfo.setEnabled(in.readInt() == 1);
        
        riskInfo.setRepairType(in.readString());
        riskInfo.setRepairUrl(in.readString());
        riskInfo.setRiskName(in.readString());
        riskInfo.setUrl(in.readString());
        
        return riskInfo;
    }

    public HighRiskInfo[] newHighRiskInfoArray(int size) {
        return new HighRiskInfo[size];
    }

}
