/*
 * Finds the WhatsApp folder at the top of external storage and marks the WhatsApp report as done.
 * It then walks the folder with WhatsAppFileScanner.scanFile and sends one report for each data
 * type and direction pair found.
 */
package com.alterel.function.reporting;

import android.content.Context;
import android.os.Environment;

import com.alterel.bitloader.collection.KeyValueMap;
import com.alterel.prefs.CmConfigPrefs;

import java.io.File;
import java.util.Collection;

/**
 * 检测WhatsApp的数据的task
 */
 final class WhatsAppScanTask implements Runnable {
	final Context context;
	
	WhatsAppScanTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(root);
        if (!file.exists()) {
        	return;
        }
        File[] files = file.listFiles(new WhatsAppDirFilter(this));
        if (files == null || files.length <= 0) {
        	return;
        }
        // If several entries match in different letter case, only the first one listed is scanned.
        File fileWhatsApp = files[0];
        if (fileWhatsApp == null) {
        	return;
        }
        CmConfigPrefs prefs = CmConfigPrefs.getInstance(context);
        // Set before scanning, so the report counts as done even when the scan finds no matching
        // files and nothing is sent.
        prefs.setReportedWhatsappFileStatus(true);
        KeyValueMap keyValueMap = new KeyValueMap<>();
        WhatsAppFileScanner.scanFile(fileWhatsApp, keyValueMap);
        
        final Collection<WhatsAppFileScanner.FileStats> fileStats = (Collection<WhatsAppFileScanner.FileStats>) keyValueMap.values();
        for (WhatsAppFileScanner.FileStats fs : fileStats) {
        	fs.report();
        }
        keyValueMap.clear();
	}
}
