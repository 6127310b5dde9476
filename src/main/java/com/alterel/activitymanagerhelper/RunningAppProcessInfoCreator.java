/*
 * Supplies the Parcelable.Creator for RunningAppProcessInfo: createFromParcel and newArray return
 * Object types and forward to typed helpers, which call the Parcel constructor or allocate an
 * array.
 */
package com.alterel.activitymanagerhelper;

import android.os.Parcel;
import android.os.Parcelable;

final class RunningAppProcessInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createRunningAppProcessInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createRunningAppProcessInfoArray(size);
	}

	public RunningAppProcessInfo createRunningAppProcessInfo(Parcel source) {
		return new RunningAppProcessInfo(source);
	}

	public RunningAppProcessInfo[] createRunningAppProcessInfoArray(int size) {
		// Every element of the new array starts as null.
		return new RunningAppProcessInfo[size];
	}

}
