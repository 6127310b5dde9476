/*
 * Supplies the Parcelable.Creator for RunningServiceInfo: both interface methods delegate to typed
 * helpers, which construct an instance from the Parcel or allocate an array.
 */
package com.alterel.activitymanagerhelper;

import android.os.Parcel;
import android.os.Parcelable;

final class RunningServiceInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createRunningServiceInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createRunningServiceInfoArray(size);
	}

	public RunningServiceInfo createRunningServiceInfo(Parcel source) {
		return new RunningServiceInfo(source);
	}

	public RunningServiceInfo[] createRunningServiceInfoArray(int size) {
		// The new array holds only null elements.
		return new RunningServiceInfo[size];
	}

}
