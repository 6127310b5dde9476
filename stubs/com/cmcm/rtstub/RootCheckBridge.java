// Stand-in for the maker's root service bridge (com.cmcm.rtstub), which is not served. It never
// connects: no root, no root-side process list or battery stats, so callers take their own paths.
package com.cmcm.rtstub;

import android.content.Context;

import java.util.List;

public class RootCheckBridge {
	private static final RootCheckBridge INSTANCE = new RootCheckBridge();

	public static RootCheckBridge getInstance() {
		return INSTANCE;
	}

	public void init(Object params, Context context) {
	}

	public boolean isConnected() {
		return false;
	}

	public boolean isReady() {
		return false;
	}

	public boolean isSkeyRoot() {
		return false;
	}

	public boolean isSkeyValid() {
		return false;
	}

	public List<RTRunningAppProcessInfo> getRunningAppProcesses() {
		return null;
	}

	public RTBatteryStats getBatteryStats() {
		return null;
	}
}
