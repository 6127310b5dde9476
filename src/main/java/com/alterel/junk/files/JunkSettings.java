package com.alterel.junk.files;

import android.content.Context;
import android.content.SharedPreferences;

import com.alterel.junk.base.JunkHostRegistry;
import com.alterel.junk.host.ConfigReader;

/**
 * The junk engine's stored settings and marks (preferences file "junk_settings").
 */
public class JunkSettings {

	private static JunkSettings instance;

	private final SharedPreferences prefs;

	private JunkSettings(Context context) {
		prefs = context.getSharedPreferences("junk_settings", Context.MODE_PRIVATE);
	}

	public static synchronized JunkSettings getInstance() {
		if (instance == null) {
			instance = new JunkSettings(JunkConfig.getContext());
		}
		return instance;
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void setBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public long getLong(String key, long def) {
		return prefs.getLong(key, def);
	}

	public void setLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public void setString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public boolean isFastScanEnabled() {
		return getBoolean("fast_scan", false);
	}

	/**
	 * Whether the secondary SD cards are scanned too.
	 */
	public boolean isSdCardEnabled() {
		return getBoolean("sdcard_scan", true);
	}

	public boolean isPermissionChecked() {
		return getBoolean("permission_checked", false);
	}

	public void setPermissionChecked(boolean value) {
		setBoolean("permission_checked", value);
	}

	/**
	 * The scan mask the rubbish scan runs with (all kinds by default).
	 */
	public int getSettingsValue() {
		return (int) getLong("scan_mask", 0xFF);
	}

	public long getCleanSize() {
		return getLong("clean_size", 0);
	}

	public long getScanSize() {
		return getLong("scan_size", 0);
	}

	public boolean isJunkCleaned() {
		return getBoolean("junk_cleaned", false);
	}

	public void setJunkCleaned(Boolean value) {
		setBoolean("junk_cleaned", value.booleanValue());
	}

	public boolean isFirstClean() {
		return getBoolean("first_clean", true);
	}

	public void setFirstClean(Boolean value) {
		setBoolean("first_clean", value.booleanValue());
	}

	public long getLastScanReportTime() {
		return getLong("last_scan_report_time", 0);
	}

	public boolean isFirstScan(int scanPointId) {
		return !getBoolean("scanned_" + scanPointId, false);
	}

	public void markScanned(int scanPointId) {
		setBoolean("scanned_" + scanPointId, true);
	}

	public boolean isCloudEnabled() {
		return getBoolean("cloud_enabled", true);
	}

	public void setCleanStarted(boolean value) {
		setBoolean("clean_started", value);
	}

	public void flush() {
		prefs.edit().commit();
	}

	/**
	 * Switches of the scans by number (2: system cache on the SD cards, 4: image thumbnails in the
	 * advanced scan), from the host's config; on by default.
	 */
	public static boolean isEnabled(int id) {
		ConfigReader config = JunkHostRegistry.getConfigReader();
		return config == null || config.getBoolConfig("junk_scan_eng_switch", "switch_" + id, true);
	}
}
