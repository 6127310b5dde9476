/*
 * Counts recent WhatsApp photos and videos into the main activity during a media scan. Once either
 * count reaches 8, it asks the activity to show a WhatsApp card, unless a boost card is to be
 * shown instead.
 */
package com.alterel.function.main;

import com.alterel.function.appmaster.whatsapp.scan.MediaFile;
import com.alterel.function.appmaster.whatsapp.scan.MediaScanner;
import com.alterel.function.appmaster.whatsapp.ui.main.WhatsAppMasterActivity;

// WhatsApp media scan callback for MainActivity
class WhatsAppScanObserver implements MediaScanner.ScanCallback {

    final MainActivity activity;

    WhatsAppScanObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileFound(MediaFile file) {
        // Only count files from the last three days
        if (System.currentTimeMillis() - file.modifiedTime < 259200000) {
            if (file.type == 1) {
                activity.recentPhotoCount++;
            } else if (file.type == 2) {
                activity.recentVideoCount++;
            }
        }
    }

    @Override
    public void onProgress(long scanningMediaSize) {
        if (!WhatsAppMasterActivity.shouldShowBoostCard()) {
            // Photos take priority when both counts reach 8, and the check repeats on every
            // progress update.
            if (activity.recentPhotoCount >= 8) {
                activity.showWhatsAppCard(1);
            } else if (activity.recentVideoCount >= 8) {
                activity.showWhatsAppCard(2);
            }
        }
    }
}
