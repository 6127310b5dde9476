package com.alterel.junk.host;

public interface PrefsStore {

	long getLong(String key, long defaultValue);

	boolean getBoolean(String key, boolean defaultValue);

	String getString(String key, String defaultValue);

	void putBoolean(String key, boolean value);

	void putLong(String key, long value);

	void putString(String key, String value);

	Boolean isEnabled();
}
