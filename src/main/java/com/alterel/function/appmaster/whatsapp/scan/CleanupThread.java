/*
 * Background pass that drops files which no longer exist from the watcher's path-to-size map and
 * subtracts them from its counters. It holds the watcher lock throughout, the same lock
 * ScanCallback takes when adding files, and keeps bottomShowing raised for the duration.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import java.io.File;
import java.util.ArrayList;

class CleanupThread extends Thread {
	final AppLaunchListener listener;

	CleanupThread(AppLaunchListener listener, String arg0) {
		super(arg0);

		this.listener = listener;
	}	
	
    @Override
    public void run() {
        synchronized (this.listener.watcher.lock) {
        	this.listener.watcher.bottomShowing = true;
            // Removals are collected first and applied after the loop, because removing from a
            // standard map while iterating its keySet throws ConcurrentModificationException.
            ArrayList<String> faileds = new ArrayList<>();
            for (String path : this.listener.watcher.fileSizes.keySet()) {
                File file = new File(path);
                if (!file.exists()) {
                	this.listener.watcher.fileCount --;
                	// Each missing file's recorded size comes off both fileSize and totalSize; a
                	// deleted 2 MB photo lowers both by 2 MB and photoCount by 1.
                	this.listener.watcher.fileSize -= this.listener.watcher.fileSizes.get(path);
                	this.listener.watcher.totalSize -= this.listener.watcher.fileSizes.get(path);
                    // The type is inferred from the folder name in the path here, while
                    // ScanCallback uses the file's type field.
                    if (path.contains("WhatsApp Images")) {
                    	this.listener.watcher.photoCount--;
                    } else if (path.contains("WhatsApp Video")) {
                    	this.listener.watcher.videoCount--;
                    }
                    faileds.add(path);
                }
            }
            for (String path : faileds) {
            	this.listener.watcher.fileSizes.remove(path);
            }
            this.listener.watcher.bottomShowing = false;
        }
    }
}
