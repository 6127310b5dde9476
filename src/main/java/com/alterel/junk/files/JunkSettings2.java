package com.alterel.junk.files;

import com.alterel.junk.base.JunkHostRegistry;
import com.alterel.junk.host.ConfigReader;

/**
 * Switches of the scans by number (2: system cache on the SD cards, 4: image thumbnails in the
 * advanced scan), from the host's config; on by default.
 */
public class JunkSettings2 {

	public static boolean isEnabled(int id) {
		ConfigReader config = JunkHostRegistry.getConfigReader();
		return config == null || config.getBoolConfig("junk_scan_eng_switch", "switch_" + id, true);
	}
}
