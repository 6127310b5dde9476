package com.alterel.function.boost.util;

import android.os.Parcel;

/** The device's available and total memory, with the used share in percent. */
public class PhoneMemoryInfo implements IPhoneMemoryInfo {
    long availableMemory;
    long totalMemory;
    int usedPercent;
    int lowMemoryFlag;
    long reserved;

    PhoneMemoryInfo() {
    }

    public PhoneMemoryInfo(long availableMemory, long totalMemory) {
        this.availableMemory = availableMemory;
        this.totalMemory = totalMemory;
        this.usedPercent = totalMemory > 0 ? (int) ((totalMemory - availableMemory) * 100 / totalMemory) : 0;
    }

    @Override
    public int getUsedPercent() {
        return usedPercent;
    }

    @Override
    public long getAvailableMemory() {
        return availableMemory;
    }

    @Override
    public long getTotalMemory() {
        return totalMemory;
    }

    @Override
    public int getLowMemoryFlag() {
        return lowMemoryFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(availableMemory);
        dest.writeLong(totalMemory);
        dest.writeInt(usedPercent);
        dest.writeInt(lowMemoryFlag);
        dest.writeLong(reserved);
    }
}
