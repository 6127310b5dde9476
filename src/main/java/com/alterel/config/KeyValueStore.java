/*
 * Typed string-keyed storage with int, long, String and boolean getters taking defaults and
 * matching setters; NotificationCenter wraps the panel's store in NotifySettings.
 */
package com.alterel.config;

public interface KeyValueStore {
	
	public int getInt(String key, int defValue);
	
	public long getLong(String key, long defValue);
	
	public String getString(String key, String defValue);
	
	public boolean getBoolean(String key, boolean defValue);
	
	public void putInt(String key, int value);
	
	public void putLong(String key, long value);
	
	public void putString(String key, String value);
	
	public void putBoolean(String key, boolean value);
	
}
