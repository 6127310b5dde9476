package com.alterel.activitymanagerhelper;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A running process as the collector reports it, whichever source it came from (the system list,
 * running services or the process table).
 */
public class RunningAppProcessInfo implements Parcelable {
	public static final RunningAppProcessInfoCreator CREATOR = new RunningAppProcessInfoCreator();

	public String processName;
	public int pid;
	public int uid;
	public String[] pkgList;
	public int lastTrimLevel;
	public int importance;
	public int lru;
	public int importanceReasonCode;
	public int importanceReasonPid;
	public ComponentName importanceReasonComponent;
	public int processState = -1;

	public RunningAppProcessInfo() {
	}

	RunningAppProcessInfo(Parcel source) {
		processName = source.readString();
		pid = source.readInt();
		uid = source.readInt();
		pkgList = source.createStringArray();
		lastTrimLevel = source.readInt();
		importance = source.readInt();
		lru = source.readInt();
		importanceReasonCode = source.readInt();
		importanceReasonPid = source.readInt();
		importanceReasonComponent = ComponentName.readFromParcel(source);
		processState = source.readInt();
	}

	/** Maps a kernel oom_adj value to the ActivityManager importance levels. */
	public static int importanceFromOomAdj(int oomAdj) {
		if (oomAdj >= 15) {
			return android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
		} else if (oomAdj >= 9) {
			return android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		} else if (oomAdj >= 5) {
			return android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
		} else if (oomAdj >= 2) {
			return android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE;
		} else if (oomAdj >= 1) {
			return android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
		}
		return android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(processName);
		dest.writeInt(pid);
		dest.writeInt(uid);
		dest.writeStringArray(pkgList);
		dest.writeInt(lastTrimLevel);
		dest.writeInt(importance);
		dest.writeInt(lru);
		dest.writeInt(importanceReasonCode);
		dest.writeInt(importanceReasonPid);
		ComponentName.writeToParcel(importanceReasonComponent, dest);
		dest.writeInt(processState);
	}
}
