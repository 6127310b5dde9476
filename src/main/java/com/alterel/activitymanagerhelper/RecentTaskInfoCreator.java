/*
 * Supplies the Parcelable.Creator for RecentTaskInfo: the untyped interface methods delegate to
 * typed helpers, which construct from the Parcel or allocate an array of the requested size.
 */
package com.alterel.activitymanagerhelper;

import android.os.Parcel;
import android.os.Parcelable;

final class RecentTaskInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createRecentTaskInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createRecentTaskInfoArray(size);
	}

	public RecentTaskInfo createRecentTaskInfo(Parcel source) {
		return new RecentTaskInfo(source);
	}

	public RecentTaskInfo[] createRecentTaskInfoArray(int size) {
		// Every element of the new array is null.
		return new RecentTaskInfo[size];
	}

}
