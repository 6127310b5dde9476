/*
 * Read-only typed settings looked up by category and key with a default; NotificationCenter passes
 * the panel's reader to NotifyCountProvider.
 */
package com.alterel.config;

public interface SettingsReader {

	public int getInt(String category, String key, int defValue);
	
	public long getLong(String category, String key, long defValue);
	
	public String getString(String category, String key, String defValue);
	
	public boolean getBoolean(String category, String key, boolean defValue);
	
}
