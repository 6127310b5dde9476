package com.alterel.util;

import com.ixvatra.security.core.MoSecurityApplication;

public class DbPathUtils {

	/**
	 * The local path rule database, in the app's database folder.
	 */
	public static String getLocalPathDbPath() {
		return MoSecurityApplication.getAppContext().getDatabasePath("localpath.db").getAbsolutePath();
	}
}
