/*
 * Supplies the Parcelable.Creator for RunningTaskInfo: the untyped interface methods forward to
 * typed helpers, which read from a Parcel or allocate an array.
 */
package com.alterel.activitymanagerhelper;

import android.os.Parcel;
import android.os.Parcelable;

final class RunningTaskInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createRunningTaskInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createRunningTaskInfoArray(size);
	}

	public RunningTaskInfo createRunningTaskInfo(Parcel source) {
		return new RunningTaskInfo(source);
	}

	public RunningTaskInfo[] createRunningTaskInfoArray(int size) {
		// The new array's elements start as null.
		return new RunningTaskInfo[size];
	}

}
