/*
 * Stores a EULA consent flag in CmConfigPrefs and reads the Android ID.
 */
package com.alterel.device;

import android.content.Context;
import android.provider.Settings;

import com.alterel.prefs.CmConfigPrefs;

public class DeviceSettings {
	private static boolean eulaAllowed;

	public static void setEulaAllowed(boolean allowed) {
		CmConfigPrefs.getInstance().putBooleanPref("service_user_has_allow_eula", allowed);
	}

	public static boolean isEulaAllowed() {
		// Only a true result is cached in the static field; a false result is read from the
		// preferences again on each call.
		if (eulaAllowed) 
			return true;
		
		return (eulaAllowed = CmConfigPrefs.getInstance().getBooleanPref("service_user_has_allow_eula", false));
	}
	
	public static String getAndroidId(Context context) {
		String androidId = "";
		// Any exception during the lookup is swallowed, and the empty default is returned.
		try {
			androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			// ignore
		}
		
		return androidId;
	}
}
