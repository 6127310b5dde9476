package com.alterel.activitymanagerhelper;

import android.os.Parcel;
import android.os.Parcelable;

/** A recent task: its id and the activity it started from. */
public class RecentTaskInfo implements Parcelable {
	public static final RecentTaskInfoCreator CREATOR = new RecentTaskInfoCreator();

	public int id;
	public int persistentId;
	public android.content.ComponentName origActivity;

	RecentTaskInfo(Parcel source) {
		id = source.readInt();
		persistentId = source.readInt();
		origActivity = android.content.ComponentName.readFromParcel(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(persistentId);
		android.content.ComponentName.writeToParcel(origActivity, dest);
	}
}
