package com.alterel.junk.files;

import com.alterel.junk.base.JunkHostRegistry;
import com.alterel.junk.host.ConfigReader;

public class JunkThreshold {

	/**
	 * The size that a type's results may reach before the scan of that type stops (0: no limit).
	 */
	public static long getSizeThreshold() {
		ConfigReader config = JunkHostRegistry.getConfigReader();
		return config == null ? 0 : config.getLongConfig("junk_scan_eng_switch", "size_threshold", 0);
	}
}
