/*
 * Rebuilds AbnormalCpuApp objects from a Parcel for Android's Parcelable machinery.
 * createFromParcel delegates to readFromParcel and newArray delegates to createArray, so the
 * framework gets typed objects and arrays.
 */
package com.alterel.function.watcher;

import android.os.Parcel;
import android.os.Parcelable;

final class AbnormalCpuAppCreator implements Parcelable.Creator {
    AbnormalCpuAppCreator() {
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    /**
     * Reads fields strictly in sequence, so the parcel must have been written with the same
     * fields, types and order; a single mismatch shifts every later read. Booleans travel as ints,
     * and only 1 means true.
     */
    public AbnormalCpuApp readFromParcel(Parcel in) {
        AbnormalCpuApp cpuApp = new AbnormalCpuApp();
        cpuApp.packageName = in.readString();
        cpuApp.appName = in.readString();
        cpuApp.cpuUsage = in.readInt();
        cpuApp.averageCpuUsage = in.readInt();
        cpuApp.abnormalDuration = in.readInt();
        cpuApp.firstReportTime = in.readLong();
        cpuApp.lastReportTime = in.readLong();
        cpuApp.reportCount = in.readInt();
        cpuApp.cpuTime = in.readLong();
        cpuApp.abnormal = in.readInt() == 1;
        cpuApp.appType = in.readInt();
        cpuApp.foreground = in.readInt() == 1;
        cpuApp.status = in.readInt();
        cpuApp.source = in.readInt();
        cpuApp.batteryLevel = in.readInt();
        return cpuApp;
    }

    public AbnormalCpuApp[] createArray(int count) {
        return new AbnormalCpuApp[count];
    }
}
