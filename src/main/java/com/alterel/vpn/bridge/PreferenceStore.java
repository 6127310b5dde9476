/*
 * Preference storage contract: typed get/put pairs for strings, booleans and longs, each getter
 * taking a default, plus login, premium and user-id queries.
 */
package com.alterel.vpn.bridge;

public interface PreferenceStore {
	boolean isLoggedIn();

	boolean isPremium();

	String getUserId();

	String getString(String key, String defValue);

	void putString(String key, String value);

	boolean getBoolean(String key, boolean defValue);

	void putBoolean(String key, boolean value);

	long getLong(String key, long defValue);

	void putLong(String key, long value);
}
