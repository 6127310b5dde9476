/*
 * Lazily creates one process-wide wrapper around a private SharedPreferences file named
 * cloudconfig, opened through the context stored in CloudConfigEnv. CloudConfigEnv.setContext must
 * run before the first getInstance call, because the constructor uses that context directly.
 * Writes use commit, so each put blocks until the value is stored.
 */
package com.drarivik.cloudconfig.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarivik.cloudconfig.env.CloudConfigEnv;

public class CloudConfigPrefs {
	private final String prefsName = "cloudconfig";

	private Context context;
	private SharedPreferences prefs;
	private static CloudConfigPrefs instance;

	private CloudConfigPrefs() {
		context = CloudConfigEnv.getContext();
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static CloudConfigPrefs getInstance() {
		if (instance == null) {
			synchronized (CloudConfigPrefs.class) {
				if (instance == null) {
					instance = new CloudConfigPrefs();
				}
			}
		}
		return instance;
	}

	public void putString(String name, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(name, value);
		editor.commit();
	}

	public String getString(String name, String defaultValue) {
		return prefs.getString(name, defaultValue);
	}

	public void putLong(String name, Long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(name, value);
		editor.commit();
	}

	public long getLong(String name, long defaultValue) {
		return prefs.getLong(name, defaultValue);
	}
}
