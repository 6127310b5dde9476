package com.alterel.activitymanagerhelper;

import android.os.Parcel;
import android.os.Parcelable;

/** A running service: its component, process and owner. */
public class RunningServiceInfo implements Parcelable {
	public static final RunningServiceInfoCreator CREATOR = new RunningServiceInfoCreator();

	public android.content.ComponentName service;
	public int pid;
	public int uid;
	public String process;
	public boolean foreground;

	RunningServiceInfo(Parcel source) {
		service = android.content.ComponentName.readFromParcel(source);
		pid = source.readInt();
		uid = source.readInt();
		process = source.readString();
		foreground = source.readInt() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		android.content.ComponentName.writeToParcel(service, dest);
		dest.writeInt(pid);
		dest.writeInt(uid);
		dest.writeString(process);
		dest.writeInt(foreground ? 1 : 0);
	}
}
