package com.alterel.junk.files;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Locale;

/**
 * What the engine itself asks of its host: context, packages and permissions.
 */
public class JunkEnv {

	public static boolean debugMode = false;

	public static Context getContext() {
		return JunkConfig.getContext();
	}

	public static List<PackageInfo> getInstalledPackages() {
		return JunkConfig.getInstalledPackages();
	}

	public static boolean hasPermission(String permission) {
		return getContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isCnVersion() {
		return Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
	}
}
