/*
 * Walks the WhatsApp folder on external storage on a ScanThread, reports each recognised media
 * file to a callback and sums their sizes in totalSize. The scanning flag is shared with
 * ScanThread, which sets it, and with stop, which clears it so the recursion returns at its next
 * step.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import java.io.File;

public class MediaScanner {

    boolean scanning;
    long totalSize;
    private String whatsAppPackage;

    public MediaScanner() {
        scanning = false;
        totalSize = 0L;
        whatsAppPackage = "com.whatsapp";
    }

    /**
     * A null callback is rejected before any thread starts, since ScanThread calls it without a
     * null check.
     */
    public void scan(ScanCallback scancallback) {
        if (scancallback == null) {
            throw new NullPointerException("callback must exist");
        } else {
            (new ScanThread(this, MediaScanner.class.getName(), scancallback)).start();
            return;
        }
    }

    public void stop() {
        scanning = false;
    }

    public boolean isScanning() {
        return scanning;
    }

    final void scanFile(File file, ScanCallback scancallback) {
        // Checked at every call, so clearing scanning from stop cuts the walk short at the next
        // file or folder.
        if (file == null || !scanning) {
            return;
        }
        int i;
        if (file.isFile()) {
            if (file.isHidden()) {
                return;
            }
            String s = file.getAbsolutePath();
            // The type comes from the first matching folder name in the path: 4 voice notes, 2
            // video, 1 images, 3 audio. For example, .../WhatsApp Video/a.mp4 gets 2, and a file
            // outside these folders is skipped.
            if (s.contains("WhatsApp Voice Notes")) {
                i = 4;
            } else if (s.contains("WhatsApp Video")) {
                i = 2;
            } else if (s.contains("WhatsApp Images")) {
                i = 1;
            } else if (s.contains("WhatsApp Audio")) {
                i = 3;
            } else {
                i = -1;
            }
            if (i == -1) {
                return;
            }
            MediaFile mediafile2 = new MediaFile();
            mediafile2.title = whatsAppPackage;
            mediafile2.summary = file.getName();
            mediafile2.path = s;
            mediafile2.size = file.length();
            mediafile2.modifiedTime = file.lastModified();
            mediafile2.type = (byte) i;
            totalSize = totalSize + mediafile2.size;
            scancallback.onFileFound(mediafile2);
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        File afile[] = file.listFiles();
        if (afile != null) {
            int j = afile.length;
            for (i = 0; i < j; i++) {
                File file1 = afile[i];
                scanFile(file1, scancallback);
            }

        }
    }

    public interface ScanCallback {

        public abstract void onFileFound(MediaFile mediafile2);

        public abstract void onProgress(long l);
    }
}
