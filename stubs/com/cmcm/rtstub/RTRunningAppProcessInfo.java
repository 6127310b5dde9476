// Stand-in for the root service's process record (com.cmcm.rtstub): wraps the framework's record.
package com.cmcm.rtstub;

import android.app.ActivityManager;

public class RTRunningAppProcessInfo {
	private final ActivityManager.RunningAppProcessInfo info;

	public RTRunningAppProcessInfo(ActivityManager.RunningAppProcessInfo info) {
		this.info = info;
	}

	public ActivityManager.RunningAppProcessInfo getProcessInfo() {
		return info;
	}
}
