/*
 * Supplies the Parcelable.Creator for MemoryInfo: the untyped createFromParcel and newArray
 * overrides forward to typed helpers, which build from a Parcel or allocate an array.
 */
package com.alterel.activitymanagerhelper;

import android.os.Parcel;
import android.os.Parcelable;

final class MemoryInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createMemoryInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createMemoryInfoArray(size);
	}

	public MemoryInfo createMemoryInfo(Parcel source) {
		return new MemoryInfo(source);
	}

	public MemoryInfo[] createMemoryInfoArray(int size) {
		// The array's elements all start as null.
		return new MemoryInfo[size];
	}

}
