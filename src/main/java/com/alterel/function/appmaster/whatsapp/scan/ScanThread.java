/*
 * Runs one MediaScanner pass: it resets totalSize, takes the first external storage entry returned
 * whose name is WhatsApp in any case, and walks it with scanFile. onProgress then receives the
 * final total, 0 when no such folder exists, before the scanning flag is cleared.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import android.os.Environment;

import java.io.File;

class ScanThread extends Thread {

    final MediaScanner owner;
    final MediaScanner.ScanCallback callback;

    ScanThread(MediaScanner mediascanner, String s, MediaScanner.ScanCallback scancallback) {
        super(s);
        owner = mediascanner;
        callback = scancallback;
    }

    @Override
    public void run() {
        owner.scanning = true;
        owner.totalSize = 0L;
        String s = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(s);
        if (file.exists()) {
            File file1 = null;
            File afile[] = file.listFiles(new WhatsAppDirFilter(this));
            if (afile != null && afile.length > 0) {
                file1 = afile[0];
            }
            if (file1 != null) {
                owner.scanFile(file1, callback);
            }
        }
        callback.onProgress(owner.totalSize);
        owner.scanning = false;
    }
}
