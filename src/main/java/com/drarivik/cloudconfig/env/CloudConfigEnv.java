/*
 * Holds process-wide static settings for the cloud config code (app id, token, debug and test
 * flags, application context) and offers two connectivity checks. init fills the settings through
 * the same setters that callers can use directly. Once the app id holds non-empty text, or a
 * context has been stored, later calls leave them unchanged. The network checks never throw: a
 * null context, a missing ConnectivityManager or any exception gives false.
 */
package com.drarivik.cloudconfig.env;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class CloudConfigEnv {
	private static String appId = "";
	private static String token;

	private static boolean enabled = true;
	private static int mode;

	private static boolean debugMode;
	private static boolean testMode;

	private static Context appContext;

	private static volatile boolean ready = true;

	private static volatile boolean forced = false;

	public static void init(String appId, String token,
			boolean debugMode, boolean testMode) {
		setAppId(appId);
		setToken(token);
		CloudConfigEnv.debugMode = debugMode;
		CloudConfigEnv.testMode = testMode;
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		CloudConfigEnv.token = token;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static void setContext(Context context) {
		// Only the first non-null context is kept; passing null while none is stored leaves the
		// field null, so a later call can still set it.
		if (appContext == null) {
			appContext = context;
		}

	}

	public static Context getContext() {
		return appContext;
	}

	public static void setAppId(String appId) {
		// Writes only while the stored id is null or empty, so the first non-empty id wins.
		if (TextUtils.isEmpty(CloudConfigEnv.appId)) {
			CloudConfigEnv.appId = appId;
		}
	}

	public static String getAppId() {
		return appId;
	}


	public static void markForced() {
		forced = true;
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		} else {
			try {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (manager == null) {
					return false;
				}
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				// An active network that reports itself not available still counts as offline.
				if (networkinfo == null || !networkinfo.isAvailable()) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
			return true;
		}
	}

	public static boolean isWifiConnected(Context context) {
		if (context == null) {
			return false;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			}
			// Checks the Wi-Fi network by type rather than the active network; only the CONNECTED
			// state gives true.
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi == null) {
				return false;
			}
			return NetworkInfo.State.CONNECTED == wifi.getState();
		} catch (Exception e) {
			return false;
		}

	}

}
