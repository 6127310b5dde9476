/*
 * Filename filter accepting only entries named "WhatsApp" in any letter case; accept ignores both
 * the directory and the owner reference.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import java.io.File;
import java.io.FilenameFilter;

class WhatsAppWatcherDirFilter implements FilenameFilter {
	final WhatsAppWatcher owner;

    WhatsAppWatcherDirFilter(WhatsAppWatcher owner) {
    	this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return "WhatsApp".equalsIgnoreCase(filename);
    }
}
