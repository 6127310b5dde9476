/*
 * Looks up an installed package's user-visible label through the package manager, and returns null
 * when the package is not found.
 */
package com.alterel.ncmanager.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
	public static String getAppLabel(Context context, String pkgName) {
		try {
			return context
					.getPackageManager()
					.getPackageInfo(pkgName, 0)
					.applicationInfo
					.loadLabel(context.getPackageManager())
					.toString();
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

}
