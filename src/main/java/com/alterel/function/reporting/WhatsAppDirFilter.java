/*
 * Filters a directory listing down to entries named WhatsApp in any letter case; accept looks only
 * at the name and ignores both the directory and the stored task.
 */
package com.alterel.function.reporting;

import java.io.File;
import java.io.FilenameFilter;

class WhatsAppDirFilter implements FilenameFilter {
	final WhatsAppScanTask scanTask;
	WhatsAppDirFilter(WhatsAppScanTask scanTask) {
		this.scanTask = scanTask;
	}
	@Override
	public boolean accept(File dir, String filename) {
		return "WhatsApp".equalsIgnoreCase(filename);
	}
}
