/*
 * Shows a decoded bitmap in a junk item's image view, or logs a decode failure when the bitmap is
 * null. As a Runnable, the view update can be posted to the thread that owns the view.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.graphics.Bitmap;

import com.alterel.ncmanager.data.report.DataLogger;

class BitmapSetRunnable implements Runnable {
    final JunkItemHolder holder;
    final Bitmap bitmap;

    BitmapSetRunnable(JunkItemHolder junkItemHolder, Bitmap bitmap) {
        this.holder = junkItemHolder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap leaves whatever image the view already had.
        if (this.bitmap != null) {
            this.holder.imageView.setImageBitmap(this.bitmap);
        } else {
            DataLogger.log("NCBlackListActivity", "Decode Junk Cloud Image Fail");
        }
    }
}
