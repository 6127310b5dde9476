package com.alterel.activitymanagerhelper;

import android.os.Parcel;
import android.os.Parcelable;

/** A running task: its id, base and top activities. */
public class RunningTaskInfo implements Parcelable {
	public static final RunningTaskInfoCreator CREATOR = new RunningTaskInfoCreator();

	public int id;
	public android.content.ComponentName baseActivity;
	public android.content.ComponentName topActivity;
	public int numActivities;

	RunningTaskInfo(Parcel source) {
		id = source.readInt();
		baseActivity = android.content.ComponentName.readFromParcel(source);
		topActivity = android.content.ComponentName.readFromParcel(source);
		numActivities = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		android.content.ComponentName.writeToParcel(baseActivity, dest);
		android.content.ComponentName.writeToParcel(topActivity, dest);
		dest.writeInt(numActivities);
	}
}
