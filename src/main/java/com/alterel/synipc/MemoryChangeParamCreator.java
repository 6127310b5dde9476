/*
 * Rebuilds MemoryChangeParam objects from a Parcel for the CREATOR field, with createFromParcel
 * and newArray delegating to typed helpers.
 */
package com.alterel.synipc;

import android.os.Parcel;
import android.os.Parcelable;

final class MemoryChangeParamCreator implements Parcelable.Creator {

    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Reads an int and then a long, the order writeToParcel writes them, and reversing either side
     * would garble both fields.
     */
    public MemoryChangeParam readFromParcel(Parcel source) {
        MemoryChangeParam param=new MemoryChangeParam();
        param.pid = source.readInt();
        param.memorySize = source.readLong();
        return param;
    }

    public MemoryChangeParam[] createArray(int size)
    {
        return new MemoryChangeParam[size];
    }
}
