/*
 * Filename filter for ScanThread that accepts only entries named WhatsApp, ignoring letter case;
 * the parent directory is not checked.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import java.io.File;
import java.io.FilenameFilter;

class WhatsAppDirFilter implements FilenameFilter {
    final ScanThread owner;

    WhatsAppDirFilter(ScanThread scanthread) {
        owner = scanthread;
    }

    @Override
    public boolean accept(File file, String s) {
        return "WhatsApp".equalsIgnoreCase(s);
    }
}
