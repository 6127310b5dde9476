/*
 * Converts the animated remaining size into scan bar progress that only moves forward. For
 * example, cleanSize 500 and value 200 give 1000 - 400 = 600. A zero cleanSize or missing bar
 * skips the update, avoiding division by zero.
 */
package com.alterel.function.junk.ui.fragment;

import com.alterel.function.junk.ui.widget.AnimatedNumberController;

class JunkProgressUpdater implements AnimatedNumberController.ProgressListener {
    final JunkCleanFragment fragment;

    JunkProgressUpdater(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(long value) {
        if (this.fragment.scanProgress != null && this.fragment.cleanSize != 0) {
            int progress = 1000 - ((int) ((1000 * value) / this.fragment.cleanSize));
            if (progress > this.fragment.scanProgress.getProgress()) {
                this.fragment.scanProgress.setProgress(progress);
            }
        }
    }
}
