/*
 * Records one cleaned MediaFile by adding it to photoStats and also to mediaStats. mediaStats is
 * shared with MediaFileSecondaryTask, so it covers both kinds of media.
 */
package com.alterel.junk.report;

import com.alterel.junk.bean.MediaFile;

class MediaFileTask implements Runnable {
    final MediaFile mediaFile;
    final JunkCleanReport owner;

    MediaFileTask(JunkCleanReport junkCleanReport, MediaFile mediaFile) {
        this.owner = junkCleanReport;
        this.mediaFile = mediaFile;
    }

    @Override
    public void run() {
        this.owner.markCleanStarted();
        this.owner.photoStats.addCount(1);
        this.owner.photoStats.addSize(this.mediaFile.getSize());
        this.owner.mediaStats.addCount(1);
        this.owner.mediaStats.addSize(this.mediaFile.getSize());
    }
}
