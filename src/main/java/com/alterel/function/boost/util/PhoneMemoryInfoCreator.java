/*
 * Rebuilds memory info from a Parcel and is the object behind IPhoneMemoryInfo.CREATOR, so every
 * IPhoneMemoryInfo unparceled through it is a PhoneMemoryInfo; the raw Creator methods just
 * forward to the typed ones.
 */
package com.alterel.function.boost.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明 ：手机内存信息序列化创建器。
 */
final class PhoneMemoryInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newInfoArray(size);
    }

    /**
     * 解包。
     *
     * @param parcel 要解包的包裹对象。
     * @return IPhoneMemoryInfo
     */
    public IPhoneMemoryInfo readFromParcel(Parcel parcel) {
        // Values are read in a fixed order (available, total, used percent, low-memory flag,
        // reserved), which must match the order and types used when writing, or values land in the
        // wrong fields.
        final PhoneMemoryInfo info = new PhoneMemoryInfo();
        info.availableMemory = parcel.readLong();
        info.totalMemory = parcel.readLong();
        info.usedPercent = parcel.readInt();
        info.lowMemoryFlag = parcel.readInt();
        info.reserved = parcel.readLong();
        return info;
    }

    /**
     * 创建内存信息数组。
     *
     * @param size 数组长度。
     * @return MemoryInfoArray
     */
    public IPhoneMemoryInfo[] newInfoArray(int size) {
        return new PhoneMemoryInfo[size];
    }
}
