package com.alterel.junk.files;

import com.alterel.junk.base.JunkHostRegistry;
import com.alterel.junk.host.ConfigReader;

/**
 * Cloud-config values by section and key, from the host's config reader; def when there is none.
 */
public class CloudSettings {

	public static boolean getBoolean(String section, String key, boolean def) {
		ConfigReader config = JunkHostRegistry.getConfigReader();
		return config == null ? def : config.getBoolConfig(section, key, def);
	}

	public static boolean getBooleanValue(String section, String key, boolean def) {
		return getBoolean(section, key, def);
	}

	public static int getInt(String section, String key, int def) {
		ConfigReader config = JunkHostRegistry.getConfigReader();
		return config == null ? def : config.getIntConfig(section, key, def);
	}

	public static long getLong(String section, String key, long def) {
		ConfigReader config = JunkHostRegistry.getConfigReader();
		return config == null ? def : config.getLongConfig(section, key, def);
	}
}
