package com.alterel.cleancloud.core;

import android.content.Context;

/**
 * The residual engine's settings: its local database, and the address its cloud queries go to
 * (preferences "cleancloud", key "residual_query_url"; none set means no query leaves the device).
 */
public class CloudSettingsProvider {

	public static class Settings {
		public String dbName = "residual.db";
		public String queryUrl;
	}

	private static final CloudSettingsProvider instance = new CloudSettingsProvider();

	public static CloudSettingsProvider getInstance() {
		return instance;
	}

	public Settings getSettings() {
		Settings settings = new Settings();
		Context context = CleanCloudApp.getContext();
		if (context != null) {
			settings.queryUrl = context.getSharedPreferences("cleancloud", Context.MODE_PRIVATE)
					.getString("residual_query_url", null);
		}
		return settings;
	}
}
