/*
 * Checks connectivity and the SIM's country code through ConnectivityManager, TelephonyManager and
 * WifiManager, and reads the app's network-permission setting. isNetworkConnected treats a mobile
 * or Wi-Fi network that is connected or connecting as online, and isMobileOnly joins it with
 * isWifiConnected. The MCC helpers use the application context instead of a Context passed in.
 */
package com.alterel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.core.AppInfo;
import com.ixvatra.security.core.MoSecurityApplication;

public class NetworkUtil {
	/**
	 * Return if the device connected only by cellular network.
	 */
	public static boolean isMobileOnly(Context context) {
		boolean netEnable = isNetworkConnected(context);
		if (!netEnable) {
			return false;
		}
		
		// Example: mobile connected and Wi-Fi connecting gives true from both checks, so this
		// returns false.
		return (!isWifiConnected(context));
	}

	
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			return false;
		}
		NetworkInfo active = null;
		try {
			active = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		} catch (Exception e) {
			return false;
		}
		if (active == null) {
			return false;
		}
		State status = active.getState();
		// A network that is still CONNECTING counts as connected here and in isNetworkConnected.
		return ((status == State.CONNECTED) || (status == State.CONNECTING));
	}

	/**
	 * Return if the device connected any network.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager == null) {
			return false;
		}

		// Errors from the mobile lookup are swallowed so that the Wi-Fi check still runs.
		try {
			NetworkInfo activeMobile = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (activeMobile != null) {
				State status = activeMobile.getState();
				if ((status == State.CONNECTED)
						|| (status == State.CONNECTING)) {
					return true;
				}
			}
		} catch (Exception e) {
		}

		try {
			NetworkInfo activeWifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (activeWifi != null) {
				State status = activeWifi.getState();
				// When Wi-Fi info exists its state decides the result; with no Wi-Fi info the
				// result is false.
				return ((status == State.CONNECTED) || (status == State.CONNECTING));
			}
		} catch (Exception e) {
		}

		return false;
	}
	
	/**
	 * has available network
	 */
	public static boolean hasAvailableNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// isAvailable means a network could be connected, not that it is; a null manager or
			// array throws and is caught, which gives false.
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			for (NetworkInfo i : infos) {
				if (i.isAvailable()) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 获得MCC编码
	 */
	public static String getMccCode() {
		String mcc = null;
		Context mContext = MoSecurityApplication.getAppContext();
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = tm.getSimOperator();
		if(simOperator != null && simOperator.length() >= 3) {
			// The SIM operator string starts with the three-digit MCC, followed by the MNC; for
			// example "12345" gives "123", and anything shorter than three characters gives null.
			mcc = simOperator.substring(0, 3);
		}
		return mcc;
	}
	public static int getMccValue() {
		String mcc = getMccCode();
		if (TextUtils.isEmpty(mcc)){
			// Returns -1 both for a missing code and for one that is not a number.
			return -1;
		}
		int mccNum = -1;
		try{
			mccNum  = Integer.parseInt(mcc);
		}catch(NumberFormatException e){
			return -1;
		}
		return mccNum;
	}
	
	/**
	 * @return true if update checks are skipped or network access is allowed in the config
	 */
	public static boolean isProUser(Context context){	
		// A null context returns false before either check runs.
		if (context == null)
			return false;
		
		if (AppInfo.shouldSkipUpdate())
			return true;
		
		if (CmConfigPrefs.getInstance(context).isAllowAccessNetwork())
			return true; 
		
		return false;		
	}

	/**
	 * Turns Wi-Fi on; false when the platform refuses (apps may not switch it from API 29 on).
	 */
	@SuppressWarnings("deprecation")
	public static boolean enableWifi(Context context) {
		android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wm != null && wm.setWifiEnabled(true);
	}

	/**
	 * The user allowed the app to use the network (settings).
	 */
	public static boolean isAllowAccessNetwork(Context context) {
		return com.alterel.prefs.CmConfigPrefs.getInstance(context).isAllowAccessNetwork();
	}
}
