package com.alterel.activitymanagerhelper;

import android.os.Parcel;
import android.os.Parcelable;

/** Memory figures of the device, as ActivityManager.MemoryInfo holds them. */
public class MemoryInfo implements Parcelable {
	public static final MemoryInfoCreator CREATOR = new MemoryInfoCreator();

	public long availMem;
	public long totalMem;
	public long threshold;
	public boolean lowMemory;

	MemoryInfo(Parcel source) {
		availMem = source.readLong();
		totalMem = source.readLong();
		threshold = source.readLong();
		lowMemory = source.readInt() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(availMem);
		dest.writeLong(totalMem);
		dest.writeLong(threshold);
		dest.writeInt(lowMemory ? 1 : 0);
	}
}
