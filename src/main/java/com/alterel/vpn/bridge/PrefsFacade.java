/*
 * Static entry point to a PreferenceStore installed through setStore. Each accessor forwards to
 * that store when one is set, and otherwise returns a fixed fallback or does nothing. The VPN
 * helpers only bind fixed keys to the generic boolean and string accessors, so anything else using
 * the same store and keys sees the same values. setStore must run before reads can return stored
 * values.
 */
package com.alterel.vpn.bridge;

public class PrefsFacade {

	private static PreferenceStore sPreferenceStore;

	public static void setStore(PreferenceStore store) {
		PrefsFacade.sPreferenceStore = store;
	}

	public static String getString(String key, String defValue) {
		if (sPreferenceStore != null) {
			return sPreferenceStore.getString(key, defValue);
		}
		// With no store installed the result is null whatever defValue is, so getVpnCountry and
		// getVpnCountrySub then yield null instead of their default.
		return null;
	}

	public static void putString(String key, String value) {
		if (sPreferenceStore != null) {
			sPreferenceStore.putString(key, value);
		}
	}

	public static boolean getBoolean(String key, boolean defValue) {
		if (sPreferenceStore != null) {
			return sPreferenceStore.getBoolean(key, defValue);
		}
		// Falls back to false rather than defValue when no store is set; both boolean helpers
		// below pass false anyway.
		return false;
	}

	public static void putBoolean(String key, boolean value) {
		if (sPreferenceStore != null) {
			sPreferenceStore.putBoolean(key, value);
		}
	}

	public static boolean isLoggedIn() {
		if (sPreferenceStore != null) {
			return sPreferenceStore.isLoggedIn();
		}
		return false;
	}

	public static boolean isPremium() {
		if (sPreferenceStore != null) {
			return sPreferenceStore.isPremium();
		}
		return false;
	}

	public static String getUserId() {
		if (sPreferenceStore != null) {
			return sPreferenceStore.getUserId();
		}
		return null;
	}

	/**
	 * Switch state is kept under a fixed key and reads as false until set or while no store
	 * exists.
	 */
	public static boolean isVpnSwitchOn() {
		return getBoolean("key_vpn_switch_state", false);
	}

	public static void setVpnSwitchOn(boolean on) {
		putBoolean("key_vpn_switch_state", on);
	}

	public static String getVpnCountry() {
		return getString("key_vpn_country", "");
	}

	public static void setVpnCountry(String name){
		putString("key_vpn_country", name);
	}

	public static void setAutoConnect(boolean on){
		putBoolean("key_vpn_auto_connect", on);
	}

	public static boolean isAutoConnect() {
		return getBoolean("key_vpn_auto_connect", false);
	}

	public static long getLong(String key, long defaultValue) {
		if (sPreferenceStore != null){
			return sPreferenceStore.getLong(key, defaultValue);
		}
		// Unlike the string and boolean getters, this returns the caller's default when no store
		// is installed.
		return defaultValue;
	}

	public static void putLong(String key, long value) {
		if (sPreferenceStore != null){
			sPreferenceStore.putLong(key, value);
		}
	}

	public static void setConnectStatus(boolean connect) {
		putBoolean("key_vpn_connect_status", connect);
	}

	public static String getVpnCountrySub() {
		return getString("key_vpn_country_sub", "");
	}

	public static void setVpnCountrySub(String name){
		putString("key_vpn_country_sub", name);
	}
}
